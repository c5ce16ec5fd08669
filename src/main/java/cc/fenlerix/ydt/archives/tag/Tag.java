/*
 * Serializable value object for a selectable tag: an id and title plus background, left and right
 * drawable resource ids and a checked flag, each read and written through plain getters and
 * setters.
 */
package cc.fenlerix.ydt.archives.tag;

import java.io.Serializable;

public class Tag implements Serializable {

    /**
     * A fixed serialVersionUID keeps data serialized earlier readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 2684657309332033242L;
    private int id;
    private String title;
    private int backgroundResId;
    private int leftDrawableResId;
    private int rightDrawableResId;
    private boolean isChecked;

    public Tag() {
    }

    /**
     * Resource ids stay 0 and the checked flag false until their setters are called.
     */
    public Tag(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getId() {
        return id;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeftDrawableResId(int leftDrawableResId) {
        this.leftDrawableResId = leftDrawableResId;
    }

    public void setRightDrawableResId(int rightDrawableResId) {
        this.rightDrawableResId = rightDrawableResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
