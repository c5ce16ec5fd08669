/*
 * Connects SearchGroupActivity's nine view fields to the views in its layout and later releases
 * them. bind finds each view by resource id on the given source, casts it to the field's declared
 * type and stores it on the target. unbind sets the same nine fields back to null. bind must run
 * before the activity touches any of these fields, and after unbind they are null again.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.xlistView.XListView;

public class SearchGroupActivity$$ViewBinder<T extends SearchGroupActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of these ids fails at bind time
   * instead of leaving a null field. The quoted field name goes into that error message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_search_group, "field 'imgSearchGroup'");
    target.imgSearchGroup = finder.castView(view, R.id.img_search_group, "field 'imgSearchGroup'");
    view = finder.findRequiredView(source, R.id.search_group, "field 'searchGroup'");
    target.searchGroup = finder.castView(view, R.id.search_group, "field 'searchGroup'");
    view = finder.findRequiredView(source, R.id.btn_search_group, "field 'btnSearchGroup'");
    target.btnSearchGroup = finder.castView(view, R.id.btn_search_group, "field 'btnSearchGroup'");
    view = finder.findRequiredView(source, R.id.search_group_list, "field 'searchGroupList'");
    target.searchGroupList = finder.castView(view, R.id.search_group_list, "field 'searchGroupList'");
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
  }

  /**
   * Clears exactly the fields that bind set, so the activity no longer holds references to its
   * views.
   */
  @Override public void unbind(T target) {
    target.imgSearchGroup = null;
    target.searchGroup = null;
    target.btnSearchGroup = null;
    target.searchGroupList = null;
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightBtn = null;
    target.rightImg = null;
  }
}
