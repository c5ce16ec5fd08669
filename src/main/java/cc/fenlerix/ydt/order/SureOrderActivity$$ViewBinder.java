/*
 * Connects each view field of SureOrderActivity to its widget in the inflated layout, and
 * disconnects them again. bind looks up every id in the source through the finder, casts the view
 * to the field's declared widget type and stores it on the target. unbind sets the same sixteen
 * fields back to null. The ids and field types here must match the @Bind annotations on the
 * activity, and bind must run before any of those fields are read.
 */
package cc.fenlerix.ydt.order;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

/**
 * Generic over T so the same binder also works for subclasses of SureOrderActivity; it reaches the
 * fields directly, so they must stay non-private.
 */
public class SureOrderActivity$$ViewBinder<T extends cc.fenlerix.ydt.order.SureOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is cast and stored before the next lookup
    // overwrites it.
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted
    // description names the field in that error.
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    target.leftBack = (ImageView) finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = (TextView) finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = (TextView) finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = (Button) finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
    target.rightImg = (ImageView) finder.castView(view, R.id.right_img, "field 'rightImg'");
    // The seven summary labels, filled from Intent extras by the activity's onCreate.
    view = finder.findRequiredView(source, R.id.sure_order_01, "field 'sureOrder01'");
    target.sureOrder01 = (TextView) finder.castView(view, R.id.sure_order_01, "field 'sureOrder01'");
    view = finder.findRequiredView(source, R.id.sure_order_02, "field 'sureOrder02'");
    target.sureOrder02 = (TextView) finder.castView(view, R.id.sure_order_02, "field 'sureOrder02'");
    view = finder.findRequiredView(source, R.id.sure_order_03, "field 'sureOrder03'");
    target.sureOrder03 = (TextView) finder.castView(view, R.id.sure_order_03, "field 'sureOrder03'");
    view = finder.findRequiredView(source, R.id.sure_order_04, "field 'sureOrder04'");
    target.sureOrder04 = (TextView) finder.castView(view, R.id.sure_order_04, "field 'sureOrder04'");
    view = finder.findRequiredView(source, R.id.sure_order_05, "field 'sureOrder05'");
    target.sureOrder05 = (TextView) finder.castView(view, R.id.sure_order_05, "field 'sureOrder05'");
    view = finder.findRequiredView(source, R.id.sure_order_06, "field 'sureOrder06'");
    target.sureOrder06 = (TextView) finder.castView(view, R.id.sure_order_06, "field 'sureOrder06'");
    view = finder.findRequiredView(source, R.id.sure_order_07, "field 'sureOrder07'");
    target.sureOrder07 = (TextView) finder.castView(view, R.id.sure_order_07, "field 'sureOrder07'");
    // The two checkboxes that the activity keeps in opposite states.
    view = finder.findRequiredView(source, R.id.sure_order_check01, "field 'sureOrderCheck01'");
    target.sureOrderCheck01 = (CheckBox) finder.castView(view, R.id.sure_order_check01, "field 'sureOrderCheck01'");
    view = finder.findRequiredView(source, R.id.sure_order_check02, "field 'sureOrderCheck02'");
    target.sureOrderCheck02 = (CheckBox) finder.castView(view, R.id.sure_order_check02, "field 'sureOrderCheck02'");
    // The phone number and description inputs, validated before an order is submitted.
    view = finder.findRequiredView(source, R.id.sure_order_txt1, "field 'sureOrderTxt1'");
    target.sureOrderTxt1 = (TextView) finder.castView(view, R.id.sure_order_txt1, "field 'sureOrderTxt1'");
    view = finder.findRequiredView(source, R.id.sure_order_txt2, "field 'sureOrderTxt2'");
    target.sureOrderTxt2 = (TextView) finder.castView(view, R.id.sure_order_txt2, "field 'sureOrderTxt2'");
  }

  /**
   * Clearing every field lets the activity stop holding view references; any field read after this
   * is null.
   */
  @Override
  public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.sureOrder01 = null;
    target.sureOrder02 = null;
    target.sureOrder03 = null;
    target.sureOrder04 = null;
    target.sureOrder05 = null;
    target.sureOrder06 = null;
    target.sureOrder07 = null;
    target.sureOrderCheck01 = null;
    target.sureOrderCheck02 = null;
    target.sureOrderTxt1 = null;
    target.sureOrderTxt2 = null;
  }
}
