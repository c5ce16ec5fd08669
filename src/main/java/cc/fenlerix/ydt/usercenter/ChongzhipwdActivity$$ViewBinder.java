/*
 * Copies the views of the password-reset screen into the matching fields of a ChongzhipwdActivity
 * and clears them again. bind looks up each view id in the source, casts it to the field's
 * declared type and assigns it. unbind sets each of those same twenty fields back to null. bind
 * must run after the layout is set, because every lookup is required, and unbind leaves the views
 * unreachable through the activity.
 */
package cc.fenlerix.ydt.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

/**
 * Typed on T extends ChongzhipwdActivity so it can write the activity's package-private view
 * fields directly; it keeps no state of its own between calls.
 */
public class ChongzhipwdActivity$$ViewBinder<T extends ChongzhipwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field goes through the same two steps. findRequiredView fails with an error naming the
   * quoted field if the id is absent from source. castView then converts the found view to the
   * field's type, so a view of the wrong type also fails here rather than at its first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup. Each pair of lines is independent, so
    // their order only decides which missing view is reported first.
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
    view = finder.findRequiredView(source, R.id.chapwd02, "field 'chapwd02'");
    target.chapwd02 = finder.castView(view, R.id.chapwd02, "field 'chapwd02'");
    view = finder.findRequiredView(source, R.id.chapwd03, "field 'chapwd03'");
    target.chapwd03 = finder.castView(view, R.id.chapwd03, "field 'chapwd03'");
    view = finder.findRequiredView(source, R.id.btn_pwd_cancel, "field 'btnPwdCancel'");
    target.btnPwdCancel = finder.castView(view, R.id.btn_pwd_cancel, "field 'btnPwdCancel'");
    view = finder.findRequiredView(source, R.id.btn_pwd_sent, "field 'btnPwdSent'");
    target.btnPwdSent = finder.castView(view, R.id.btn_pwd_sent, "field 'btnPwdSent'");
    // The three LinearLayout fields bound here and below are the panels the activity shows and
    // hides between reset steps. They are bound up front, even while hidden, so each must exist in
    // the layout.
    view = finder.findRequiredView(source, R.id.chongzhi_lay04, "field 'chongzhiLay04'");
    target.chongzhiLay04 = finder.castView(view, R.id.chongzhi_lay04, "field 'chongzhiLay04'");
    view = finder.findRequiredView(source, R.id.chongzhi_input_account, "field 'chongzhiInputAccount'");
    target.chongzhiInputAccount = finder.castView(view, R.id.chongzhi_input_account, "field 'chongzhiInputAccount'");
    view = finder.findRequiredView(source, R.id.chongzhi_input_autu, "field 'chongzhiInputAutu'");
    target.chongzhiInputAutu = finder.castView(view, R.id.chongzhi_input_autu, "field 'chongzhiInputAutu'");
    view = finder.findRequiredView(source, R.id.img_chongzhi_auth, "field 'imgChongzhiAuth'");
    target.imgChongzhiAuth = finder.castView(view, R.id.img_chongzhi_auth, "field 'imgChongzhiAuth'");
    view = finder.findRequiredView(source, R.id.btn_sure_account, "field 'btnSureAccount'");
    target.btnSureAccount = finder.castView(view, R.id.btn_sure_account, "field 'btnSureAccount'");
    view = finder.findRequiredView(source, R.id.chongzhi_lay01, "field 'chongzhiLay01'");
    target.chongzhiLay01 = finder.castView(view, R.id.chongzhi_lay01, "field 'chongzhiLay01'");
    view = finder.findRequiredView(source, R.id.chongzhi_showphone, "field 'chongzhiShowphone'");
    target.chongzhiShowphone = finder.castView(view, R.id.chongzhi_showphone, "field 'chongzhiShowphone'");
    view = finder.findRequiredView(source, R.id.uc_chapwd_auth, "field 'ucChapwdAuth'");
    target.ucChapwdAuth = finder.castView(view, R.id.uc_chapwd_auth, "field 'ucChapwdAuth'");
    view = finder.findRequiredView(source, R.id.btn_auth_cancel, "field 'btnAuthCancel'");
    target.btnAuthCancel = finder.castView(view, R.id.btn_auth_cancel, "field 'btnAuthCancel'");
    view = finder.findRequiredView(source, R.id.btn_auth_sent, "field 'btnAuthSent'");
    target.btnAuthSent = finder.castView(view, R.id.btn_auth_sent, "field 'btnAuthSent'");
    view = finder.findRequiredView(source, R.id.chongzhi_lay03, "field 'chongzhiLay03'");
    target.chongzhiLay03 = finder.castView(view, R.id.chongzhi_lay03, "field 'chongzhiLay03'");
  }

  /**
   * Nulls exactly the fields bind assigned, one for one. After this call the activity holds no
   * view references, and any later access to them throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.chapwd02 = null;
    target.chapwd03 = null;
    target.btnPwdCancel = null;
    target.btnPwdSent = null;
    target.chongzhiLay04 = null;
    target.chongzhiInputAccount = null;
    target.chongzhiInputAutu = null;
    target.imgChongzhiAuth = null;
    target.btnSureAccount = null;
    target.chongzhiLay01 = null;
    target.chongzhiShowphone = null;
    target.ucChapwdAuth = null;
    target.btnAuthCancel = null;
    target.btnAuthSent = null;
    target.chongzhiLay03 = null;
  }
}
