package cc.fenlerix.ydt.archives.tag;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tag list of the sign-tag dialogs (dialog_sign_tag): a TagListView, used there with
 * checking enabled.
 */
public class TestTagList extends TagListView {

    public TestTagList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
