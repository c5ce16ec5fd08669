/*
 * Copies the views of a PayActivity's layout into its fifteen bound fields, and clears them again.
 * bind looks up each resource id in source with findRequiredView and casts the result to the
 * field's declared type with castView. unbind sets the same fields to null. Both methods must list
 * the same fields, so a new @Bind field in PayActivity needs a line in each.
 */
package cc.fenlerix.ydt.order;

import android.view.View;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

/**
 * Typed on T so the same binder serves PayActivity and any subclass of it. ButterKnife.bind(this)
 * in PayActivity.onCreate is what leads to bind being called.
 */
public class PayActivity$$ViewBinder<T extends cc.fenlerix.ydt.order.PayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds one view and stores it in its field. If the id is absent from source
   * or the view has another type, ButterKnife reports an error using the quoted description, and
   * binding stops at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.sure_order_01, "field 'sureOrder01'");
    target.sureOrder01 = finder.castView(view, R.id.sure_order_01, "field 'sureOrder01'");
    view = finder.findRequiredView(source, R.id.sure_order_02, "field 'sureOrder02'");
    target.sureOrder02 = finder.castView(view, R.id.sure_order_02, "field 'sureOrder02'");
    view = finder.findRequiredView(source, R.id.sure_order_03, "field 'sureOrder03'");
    target.sureOrder03 = finder.castView(view, R.id.sure_order_03, "field 'sureOrder03'");
    view = finder.findRequiredView(source, R.id.sure_order_04, "field 'sureOrder04'");
    target.sureOrder04 = finder.castView(view, R.id.sure_order_04, "field 'sureOrder04'");
    view = finder.findRequiredView(source, R.id.sure_order_05, "field 'sureOrder05'");
    target.sureOrder05 = finder.castView(view, R.id.sure_order_05, "field 'sureOrder05'");
    view = finder.findRequiredView(source, R.id.sure_order_06, "field 'sureOrder06'");
    target.sureOrder06 = finder.castView(view, R.id.sure_order_06, "field 'sureOrder06'");
    view = finder.findRequiredView(source, R.id.sure_order_07, "field 'sureOrder07'");
    target.sureOrder07 = finder.castView(view, R.id.sure_order_07, "field 'sureOrder07'");
    view = finder.findRequiredView(source, R.id.sure_order_08, "field 'sureOrder08'");
    target.sureOrder08 = finder.castView(view, R.id.sure_order_08, "field 'sureOrder08'");
    view = finder.findRequiredView(source, R.id.sure_order_09, "field 'sureOrder09'");
    target.sureOrder09 = finder.castView(view, R.id.sure_order_09, "field 'sureOrder09'");
    view = finder.findRequiredView(source, R.id.sure_order_10, "field 'sureOrder10'");
    target.sureOrder10 = finder.castView(view, R.id.sure_order_10, "field 'sureOrder10'");
  }

  /**
   * Drops every reference that bind set, in the same order, so the target no longer holds on to
   * its views after it is unbound.
   */
  @Override public void unbind(T target) {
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
    target.sureOrder08 = null;
    target.sureOrder09 = null;
    target.sureOrder10 = null;
  }
}
