/*
 * Stand-in for RongCloud IMKit's InputProvider (the RongCloud SDK is not served here).
 * The app subclasses InputProvider.ExtendProvider for the "+" plugins of the chat input bar and
 * sets them with RongIM.resetInputExtensionProvider. No input bar is drawn here: a plugin is
 * "clicked" by calling its onPluginClick.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;

public abstract class InputProvider {

    private final RongContext context;

    public InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    public abstract static class ExtendProvider extends InputProvider {

        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract Drawable obtainPluginDrawable(Context context);

        public abstract CharSequence obtainPluginTitle(Context context);

        public abstract void onPluginClick(View view);

        /**
         * Starts the activity from the SDK's (application) context. No conversation screen of
         * the SDK exists here to take a result, so the request code is not delivered back.
         */
        public void startActivityForResult(Intent intent, int requestCode) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
