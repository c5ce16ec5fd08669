/*
 * Binds the registration screen's views to the matching fields of a RegisterActivity and releases
 * them again. bind looks up each view by its resource id in the given source, casts it to the
 * field's declared type and stores it on the target. unbind sets the same thirteen fields back to
 * null. bind has to run before the activity touches any of these fields, and after unbind they
 * must not be used.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class RegisterActivity$$ViewBinder<T extends cc.fenlerix.ydt.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if the id is missing from the source, and castView fails if the view
   * has the wrong type. The quoted field name is the text those errors report. A single local view
   * variable is reused for each lookup before it is cast and assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reg_spinner, "field 'regSpinner'");
    target.regSpinner = finder.castView(view, R.id.reg_spinner, "field 'regSpinner'");
    view = finder.findRequiredView(source, R.id.reg_person_phone, "field 'regPersonPhone'");
    target.regPersonPhone = finder.castView(view, R.id.reg_person_phone, "field 'regPersonPhone'");
    view = finder.findRequiredView(source, R.id.reg_person_auth, "field 'regPersonAuth'");
    target.regPersonAuth = finder.castView(view, R.id.reg_person_auth, "field 'regPersonAuth'");
    view = finder.findRequiredView(source, R.id.reg_person_getauth, "field 'regPersonGetauth'");
    target.regPersonGetauth = finder.castView(view, R.id.reg_person_getauth, "field 'regPersonGetauth'");
    view = finder.findRequiredView(source, R.id.reg_person_password1, "field 'regPersonPassword1'");
    target.regPersonPassword1 = finder.castView(view, R.id.reg_person_password1, "field 'regPersonPassword1'");
    view = finder.findRequiredView(source, R.id.reg_person_password2, "field 'regPersonPassword2'");
    target.regPersonPassword2 = finder.castView(view, R.id.reg_person_password2, "field 'regPersonPassword2'");
    view = finder.findRequiredView(source, R.id.reg_person_lin, "field 'regPersonLin'");
    target.regPersonLin = finder.castView(view, R.id.reg_person_lin, "field 'regPersonLin'");
    view = finder.findRequiredView(source, R.id.reg_check_remember, "field 'regCheckRemember'");
    target.regCheckRemember = finder.castView(view, R.id.reg_check_remember, "field 'regCheckRemember'");
    view = finder.findRequiredView(source, R.id.reg_btn, "field 'regBtn'");
    target.regBtn = finder.castView(view, R.id.reg_btn, "field 'regBtn'");
    view = finder.findRequiredView(source, R.id.reg_doc_lin, "field 'regDocLin'");
    target.regDocLin = finder.castView(view, R.id.reg_doc_lin, "field 'regDocLin'");
    view = finder.findRequiredView(source, R.id.reg_person_doctor, "field 'regPersonDoctor'");
    target.regPersonDoctor = finder.castView(view, R.id.reg_person_doctor, "field 'regPersonDoctor'");
    view = finder.findRequiredView(source, R.id.reg_xieyi, "field 'regXieyi'");
    target.regXieyi = finder.castView(view, R.id.reg_xieyi, "field 'regXieyi'");
    view = finder.findRequiredView(source, R.id.sure_phone_isexist, "field 'surePhoneIsexist'");
    target.surePhoneIsexist = finder.castView(view, R.id.sure_phone_isexist, "field 'surePhoneIsexist'");
  }

  /**
   * Clears exactly the fields that bind set, so the target stops holding the view hierarchy once
   * the views are discarded.
   */
  @Override public void unbind(T target) {
    target.regSpinner = null;
    target.regPersonPhone = null;
    target.regPersonAuth = null;
    target.regPersonGetauth = null;
    target.regPersonPassword1 = null;
    target.regPersonPassword2 = null;
    target.regPersonLin = null;
    target.regCheckRemember = null;
    target.regBtn = null;
    target.regDocLin = null;
    target.regPersonDoctor = null;
    target.regXieyi = null;
    target.surePhoneIsexist = null;
  }
}
