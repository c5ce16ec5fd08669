/*
 * Stand-in for RongCloud IM's UserInfo (the RongCloud SDK is not served here):
 * a user's id, display name and portrait Uri, as kept in the SDK's user-info cache.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private String userId;
    private String name;
    private Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }
}
