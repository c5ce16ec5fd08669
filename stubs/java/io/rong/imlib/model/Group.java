/*
 * Stand-in for RongCloud IM's Group (the RongCloud SDK is not served here):
 * a group's id, name and portrait Uri, as kept in the SDK's group-info cache.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class Group {
    private String id;
    private String name;
    private Uri portraitUri;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }
}
