/*
 * Stand-in for RongCloud IMKit's GroupUserInfo (the RongCloud SDK is not served here):
 * a user's nickname inside one group, as kept in the SDK's group-user-info cache.
 */
package io.rong.imkit.model;

public class GroupUserInfo {
    private String groupId;
    private String userId;
    private String nickname;

    public GroupUserInfo(String groupId, String userId, String nickname) {
        this.groupId = groupId;
        this.userId = userId;
        this.nickname = nickname;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }
}
