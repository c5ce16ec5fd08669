/*
 * Fills the ten view fields of MyGroupActivity from its inflated layout and clears them again.
 * bind looks up each id through the ButterKnife Finder on the given source, casts the found view
 * to the field's declared type and stores it on the target, and unbind sets the same fields back
 * to null. The quoted field name only serves as the description in the error raised when a view is
 * missing or has the wrong type.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class MyGroupActivity$$ViewBinder<T extends cc.fenlerix.ydt.activity.MyGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each pair of lines finds the required view
    // and then casts it, so a missing id or a mismatched type stops binding at that field.
    View view;
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.mygroup_search, "field 'mygroupSearch'");
    target.mygroupSearch = finder.castView(view, R.id.mygroup_search, "field 'mygroupSearch'");
    view = finder.findRequiredView(source, R.id.lin_mygroup, "field 'linMygroup'");
    target.linMygroup = finder.castView(view, R.id.lin_mygroup, "field 'linMygroup'");
    view = finder.findRequiredView(source, R.id.lin_myjoingroup, "field 'linMyjoingroup'");
    target.linMyjoingroup = finder.castView(view, R.id.lin_myjoingroup, "field 'linMyjoingroup'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
    target.rightImg = finder.castView(view, R.id.right_img, "field 'rightImg'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.my_group_num, "field 'myGroupNum'");
    target.myGroupNum = finder.castView(view, R.id.my_group_num, "field 'myGroupNum'");
    view = finder.findRequiredView(source, R.id.join_group_num, "field 'joinGroupNum'");
    target.joinGroupNum = finder.castView(view, R.id.join_group_num, "field 'joinGroupNum'");
  }

  @Override
  public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.mygroupSearch = null;
    target.linMygroup = null;
    target.linMyjoingroup = null;
    target.rightImg = null;
    target.rightBtn = null;
    target.myGroupNum = null;
    target.joinGroupNum = null;
  }
}
