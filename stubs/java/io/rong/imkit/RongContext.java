/*
 * Stand-in for RongCloud IMKit's RongContext (the RongCloud SDK is not served here):
 * the application context that the SDK hands to input providers. Made by RongIM.init.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {

    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        instance = new RongContext(app);
    }

    /** The context made by RongIM.init, or null before it. */
    public static RongContext getInstance() {
        return instance;
    }
}
