/*
 * Connects the login screen's widgets to LoginActivity's fields for ButterKnife. bind finds each
 * required view by its resource id in the given source and casts it into the matching field of the
 * target, and unbind sets those same fields back to null. Both methods list the same fields as
 * LoginActivity's @Bind declarations, so adding or removing a bound widget means editing both
 * methods in step.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view with findRequiredView, which reports the quoted field
   * description if the id is absent from the source, then casts it to the field's declared type.
   * Every field is looked up as required, so a layout lacking any of these ids fails the whole
   * bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et1, "field 'et1'");
    target.et1 = finder.castView(view, R.id.et1, "field 'et1'");
    view = finder.findRequiredView(source, R.id.et2, "field 'et2'");
    target.et2 = finder.castView(view, R.id.et2, "field 'et2'");
    view = finder.findRequiredView(source, R.id.lin_login, "field 'linLogin'");
    target.linLogin = finder.castView(view, R.id.lin_login, "field 'linLogin'");
    view = finder.findRequiredView(source, R.id.login_check_remember, "field 'loginCheckRemember'");
    target.loginCheckRemember = finder.castView(view, R.id.login_check_remember, "field 'loginCheckRemember'");
    view = finder.findRequiredView(source, R.id.login_forgetpw, "field 'loginForgetpw'");
    target.loginForgetpw = finder.castView(view, R.id.login_forgetpw, "field 'loginForgetpw'");
    view = finder.findRequiredView(source, R.id.bt1, "field 'bt1'");
    target.bt1 = finder.castView(view, R.id.bt1, "field 'bt1'");
    view = finder.findRequiredView(source, R.id.other_login_qq, "field 'otherLoginQq'");
    target.otherLoginQq = finder.castView(view, R.id.other_login_qq, "field 'otherLoginQq'");
    view = finder.findRequiredView(source, R.id.other_login_weixin, "field 'otherLoginWeixin'");
    target.otherLoginWeixin = finder.castView(view, R.id.other_login_weixin, "field 'otherLoginWeixin'");
    view = finder.findRequiredView(source, R.id.login_register, "field 'loginRegister'");
    target.loginRegister = finder.castView(view, R.id.login_register, "field 'loginRegister'");
    view = finder.findRequiredView(source, R.id.login_practice, "field 'loginPractice'");
    target.loginPractice = finder.castView(view, R.id.login_practice, "field 'loginPractice'");
    view = finder.findRequiredView(source, R.id.login_remember, "field 'loginRemember'");
    target.loginRemember = finder.castView(view, R.id.login_remember, "field 'loginRemember'");
    view = finder.findRequiredView(source, R.id.other_login_sinaweibo, "field 'otherLoginSinaweibo'");
    target.otherLoginSinaweibo = finder.castView(view, R.id.other_login_sinaweibo, "field 'otherLoginSinaweibo'");
    view = finder.findRequiredView(source, R.id.other_login_tentweibo, "field 'otherLoginTentweibo'");
    target.otherLoginTentweibo = finder.castView(view, R.id.other_login_tentweibo, "field 'otherLoginTentweibo'");
    view = finder.findRequiredView(source, R.id.login_tomain, "field 'loginTomain'");
    target.loginTomain = finder.castView(view, R.id.login_tomain, "field 'loginTomain'");
  }

  /**
   * Clears the same fourteen fields that bind filled, so the activity keeps no references to the
   * views after unbinding. Listeners set on those views are not touched here.
   */
  @Override public void unbind(T target) {
    target.et1 = null;
    target.et2 = null;
    target.linLogin = null;
    target.loginCheckRemember = null;
    target.loginForgetpw = null;
    target.bt1 = null;
    target.otherLoginQq = null;
    target.otherLoginWeixin = null;
    target.loginRegister = null;
    target.loginPractice = null;
    target.loginRemember = null;
    target.otherLoginSinaweibo = null;
    target.otherLoginTentweibo = null;
    target.loginTomain = null;
  }
}
