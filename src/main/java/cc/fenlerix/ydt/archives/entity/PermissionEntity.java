/*
 * Pairs one doctor friend's authorization state over the user's records with what a list needs to
 * show that friend: name, user id and image path.
 */
package cc.fenlerix.ydt.archives.entity;

/**
 * 医生好友和他看我档案的权限（isAuthorized 为 "1" 表示已授权）
 */
public class PermissionEntity {
    /**
     * Text, not a boolean, so an authorization check must compare strings; it is null until set.
     */
    private String isAuthorized;
    private String realName;
    private String userId;
    private String imgPath;

    public String getIsAuthorized() {
        return isAuthorized;
    }

    public void setIsAuthorized(String isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
