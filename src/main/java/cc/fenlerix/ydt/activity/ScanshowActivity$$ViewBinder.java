/*
 * Binds the views of ScanshowActivity's layout to that activity's annotated fields, and clears
 * them again. bind looks up each id in the given source, casts the view to the field's declared
 * type and stores it on the target. unbind nulls the same fourteen fields, so the views are no
 * longer reachable through the target. bind has to run after the activity's content view is set,
 * or the lookups will not find the ids.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class ScanshowActivity$$ViewBinder<T extends ScanshowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The cast target comes from the field's declared type. For example, left_back becomes an
    // ImageView and show_group_img becomes a CircleImageView.
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
    target.rightImg = finder.castView(view, R.id.right_img, "field 'rightImg'");
    view = finder.findRequiredView(source, R.id.show_group_img, "field 'showGroupImg'");
    target.showGroupImg = finder.castView(view, R.id.show_group_img, "field 'showGroupImg'");
    view = finder.findRequiredView(source, R.id.show_group_name, "field 'showGroupName'");
    target.showGroupName = finder.castView(view, R.id.show_group_name, "field 'showGroupName'");
    view = finder.findRequiredView(source, R.id.show_groupname_right_img, "field 'showGroupnameRightImg'");
    target.showGroupnameRightImg = finder.castView(view, R.id.show_groupname_right_img, "field 'showGroupnameRightImg'");
    view = finder.findRequiredView(source, R.id.show_group_num, "field 'showGroupNum'");
    target.showGroupNum = finder.castView(view, R.id.show_group_num, "field 'showGroupNum'");
    view = finder.findRequiredView(source, R.id.show_groupinfo_name, "field 'showGroupinfoName'");
    target.showGroupinfoName = finder.castView(view, R.id.show_groupinfo_name, "field 'showGroupinfoName'");
    view = finder.findRequiredView(source, R.id.show_groupzhu_right_img, "field 'showGroupzhuRightImg'");
    target.showGroupzhuRightImg = finder.castView(view, R.id.show_groupzhu_right_img, "field 'showGroupzhuRightImg'");
    view = finder.findRequiredView(source, R.id.show_group_zhu, "field 'showGroupZhu'");
    target.showGroupZhu = finder.castView(view, R.id.show_group_zhu, "field 'showGroupZhu'");
    view = finder.findRequiredView(source, R.id.show_groupinfo_zhu, "field 'showGroupinfoZhu'");
    target.showGroupinfoZhu = finder.castView(view, R.id.show_groupinfo_zhu, "field 'showGroupinfoZhu'");
    view = finder.findRequiredView(source, R.id.show_group_sent, "field 'showGroupSent'");
    target.showGroupSent = finder.castView(view, R.id.show_group_sent, "field 'showGroupSent'");
  }

  @Override
  public void unbind(T target) {
    // Exactly the fields assigned in bind are cleared here, so every field bind sets is covered.
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.showGroupImg = null;
    target.showGroupName = null;
    target.showGroupnameRightImg = null;
    target.showGroupNum = null;
    target.showGroupinfoName = null;
    target.showGroupzhuRightImg = null;
    target.showGroupZhu = null;
    target.showGroupinfoZhu = null;
    target.showGroupSent = null;
  }
}
