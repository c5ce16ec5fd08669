/*
 * Copies the twelve views of a PaySuccessActivity's layout into its bound fields, and clears them
 * again. bind finds each id in source and casts the view to the field's type. unbind sets the same
 * fields to null, so both methods must list the same fields.
 */
package cc.fenlerix.ydt.order;

import android.view.View;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

/**
 * Found and used by ButterKnife.bind(this) in PaySuccessActivity.onCreate. T allows subclasses of
 * that activity as targets.
 */
public class PaySuccessActivity$$ViewBinder<T extends cc.fenlerix.ydt.order.PaySuccessActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One find-and-cast pair per field. If the id is missing from source or the view is of another
   * type, ButterKnife's error names the field through the quoted description, and binding ends at
   * that field.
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
    view = finder.findRequiredView(source, R.id.paysu_img, "field 'paysuImg'");
    target.paysuImg = finder.castView(view, R.id.paysu_img, "field 'paysuImg'");
    view = finder.findRequiredView(source, R.id.paysu_state, "field 'paysuState'");
    target.paysuState = finder.castView(view, R.id.paysu_state, "field 'paysuState'");
    view = finder.findRequiredView(source, R.id.paysu_show, "field 'paysuShow'");
    target.paysuShow = finder.castView(view, R.id.paysu_show, "field 'paysuShow'");
    view = finder.findRequiredView(source, R.id.patsu_btn_sure, "field 'patsuBtnSure'");
    target.patsuBtnSure = finder.castView(view, R.id.patsu_btn_sure, "field 'patsuBtnSure'");
    view = finder.findRequiredView(source, R.id.patsu_btn_pay, "field 'patsuBtnPay'");
    target.patsuBtnPay = finder.castView(view, R.id.patsu_btn_pay, "field 'patsuBtnPay'");
    view = finder.findRequiredView(source, R.id.paysu_show2, "field 'paysuShow2'");
    target.paysuShow2 = finder.castView(view, R.id.paysu_show2, "field 'paysuShow2'");
    view = finder.findRequiredView(source, R.id.paysu_show3, "field 'paysuShow3'");
    target.paysuShow3 = finder.castView(view, R.id.paysu_show3, "field 'paysuShow3'");
  }

  /**
   * Releases every view reference that bind stored, leaving the fields null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.paysuImg = null;
    target.paysuState = null;
    target.paysuShow = null;
    target.patsuBtnSure = null;
    target.patsuBtnPay = null;
    target.paysuShow2 = null;
    target.paysuShow3 = null;
  }
}
