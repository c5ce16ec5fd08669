/*
 * Stand-in for RongCloud IMKit's ConversationFragment (the RongCloud SDK is not served here):
 * a plain support Fragment, placed by the app's conversation layout, that keeps the
 * rong://<package>/conversation/<type>?targetId=.. Uri given to it. It shows an empty view (no
 * message list exists here).
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ConversationFragment extends Fragment {

    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // a fragment placed by a <fragment> tag must make a view
        return new FrameLayout(inflater.getContext());
    }
}
