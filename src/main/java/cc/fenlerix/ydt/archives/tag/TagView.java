package cc.fenlerix.ydt.archives.tag;

import android.content.Context;
import android.widget.ToggleButton;

/**
 * One tag of a TagListView: a toggle that keeps its title as text. With checking disabled a tap
 * leaves its checked state as it is (it is still clicked).
 */
public class TagView extends ToggleButton {

    private boolean mCheckEnable = true;

    public TagView(Context context) {
        super(context);
        setTextOn(null);
        setTextOff(null);
    }

    public boolean ismCheckEnable() {
        return mCheckEnable;
    }

    public void setCheckEnable(boolean checkEnable) {
        mCheckEnable = checkEnable;
    }

    @Override
    public void setChecked(boolean checked) {
        if (mCheckEnable) {
            super.setChecked(checked);
        }
    }
}
