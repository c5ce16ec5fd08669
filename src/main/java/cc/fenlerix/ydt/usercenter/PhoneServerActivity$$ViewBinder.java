/*
 * Connects the activity's view fields to the views of its inflated layout, then releases them
 * again. bind looks up each view by resource id in source through the Finder, casts it to the
 * field's declared type and stores it on target. unbind sets the same seventeen fields back to
 * null. Calling ButterKnife.bind(this) in the activity runs bind, so the layout must already be
 * set as content when that call happens.
 */
package cc.fenlerix.ydt.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.xlistView.XListView;

public class PhoneServerActivity$$ViewBinder<T extends PhoneServerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids fails at bind time,
   * with the quoted field name in the error message. castView fails the same way when the view's
   * class does not match the field type, for example if right_btn is not a Button.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Header views come first: the back arrow, title, right-hand text, right button and right
    // image.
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
    // These are the four tab buttons. The activity attaches click listeners to them once binding
    // is done.
    view = finder.findRequiredView(source, R.id.btn_phone_01, "field 'btnPhone01'");
    target.btnPhone01 = finder.castView(view, R.id.btn_phone_01, "field 'btnPhone01'");
    view = finder.findRequiredView(source, R.id.btn_phone_02, "field 'btnPhone02'");
    target.btnPhone02 = finder.castView(view, R.id.btn_phone_02, "field 'btnPhone02'");
    view = finder.findRequiredView(source, R.id.btn_phone_03, "field 'btnPhone03'");
    target.btnPhone03 = finder.castView(view, R.id.btn_phone_03, "field 'btnPhone03'");
    view = finder.findRequiredView(source, R.id.btn_phone_04, "field 'btnPhone04'");
    target.btnPhone04 = finder.castView(view, R.id.btn_phone_04, "field 'btnPhone04'");
    // These are the four underline images under the tabs, whose background colour marks the
    // selected tab.
    view = finder.findRequiredView(source, R.id.phone_bottom_img01, "field 'phoneBottomImg01'");
    target.phoneBottomImg01 = finder.castView(view, R.id.phone_bottom_img01, "field 'phoneBottomImg01'");
    view = finder.findRequiredView(source, R.id.phone_bottom_img02, "field 'phoneBottomImg02'");
    target.phoneBottomImg02 = finder.castView(view, R.id.phone_bottom_img02, "field 'phoneBottomImg02'");
    view = finder.findRequiredView(source, R.id.phone_bottom_img03, "field 'phoneBottomImg03'");
    target.phoneBottomImg03 = finder.castView(view, R.id.phone_bottom_img03, "field 'phoneBottomImg03'");
    view = finder.findRequiredView(source, R.id.phone_bottom_img04, "field 'phoneBottomImg04'");
    target.phoneBottomImg04 = finder.castView(view, R.id.phone_bottom_img04, "field 'phoneBottomImg04'");
    // These are the four XListView lists, one per tab, each of which later gets its own adapter.
    view = finder.findRequiredView(source, R.id.xlist_phone_01, "field 'xlistPhone01'");
    target.xlistPhone01 = finder.castView(view, R.id.xlist_phone_01, "field 'xlistPhone01'");
    view = finder.findRequiredView(source, R.id.xlist_phone_02, "field 'xlistPhone02'");
    target.xlistPhone02 = finder.castView(view, R.id.xlist_phone_02, "field 'xlistPhone02'");
    view = finder.findRequiredView(source, R.id.xlist_phone_03, "field 'xlistPhone03'");
    target.xlistPhone03 = finder.castView(view, R.id.xlist_phone_03, "field 'xlistPhone03'");
    view = finder.findRequiredView(source, R.id.xlist_phone_04, "field 'xlistPhone04'");
    target.xlistPhone04 = finder.castView(view, R.id.xlist_phone_04, "field 'xlistPhone04'");
  }

  /**
   * After this runs, any code that reads these fields, such as a click listener still attached to
   * a view, sees null in place of the view.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.btnPhone01 = null;
    target.btnPhone02 = null;
    target.btnPhone03 = null;
    target.btnPhone04 = null;
    target.phoneBottomImg01 = null;
    target.phoneBottomImg02 = null;
    target.phoneBottomImg03 = null;
    target.phoneBottomImg04 = null;
    target.xlistPhone01 = null;
    target.xlistPhone02 = null;
    target.xlistPhone03 = null;
    target.xlistPhone04 = null;
  }
}
