/*
 * Binds the user-center fragment's views to its fields and clears them again. bind takes each view
 * from the source by resource id, casts it to the type of the target field and assigns it. unbind
 * sets the same fields back to null, so the fragment may touch these fields only between the two
 * calls. Because unbind clears them, Tab5Fragment's network callbacks check a bound view for null
 * before using it.
 */
package cc.fenlerix.ydt.fragements;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.CircleImageView;

/**
 * T is bounded by Tab5Fragment, so a subclass of the fragment can be bound as well. The binder
 * writes the fields directly, so they must stay non-private in a class of the same package.
 */
public class Tab5Fragment$$ViewBinder<T extends cc.fenlerix.ydt.fragements.Tab5Fragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Source is the root view that Tab5Fragment.onCreateView passes to ButterKnife.bind. Each
   * required lookup fails with an error if the id is absent or the view has the wrong type. The
   * quoted description names the field in that error. Every field is resolved before any listener
   * is set in the fragment.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // A single local holds each found view until it is cast and stored, so the bind steps are
    // independent pairs.
    View view;
    view = finder.findRequiredView(source, R.id.person_center_xin_img, "field 'personCenterXinImg'");
    // castView's type parameter comes from the assigned field. Here the field is an ImageView, so
    // a view of another type at this id fails at bind time rather than later.
    target.personCenterXinImg = finder.castView(view, R.id.person_center_xin_img, "field 'personCenterXinImg'");
    view = finder.findRequiredView(source, R.id.person_center_grage_txt, "field 'personCenterGrageTxt'");
    target.personCenterGrageTxt = finder.castView(view, R.id.person_center_grage_txt, "field 'personCenterGrageTxt'");
    view = finder.findRequiredView(source, R.id.btn_exit_login, "field 'btnExitLogin'");
    target.btnExitLogin = finder.castView(view, R.id.btn_exit_login, "field 'btnExitLogin'");
    view = finder.findRequiredView(source, R.id.img_uc_nickname, "field 'imgUcNickname'");
    target.imgUcNickname = finder.castView(view, R.id.img_uc_nickname, "field 'imgUcNickname'");
    view = finder.findRequiredView(source, R.id.txt_uc_grade, "field 'txtUcGrade'");
    target.txtUcGrade = finder.castView(view, R.id.txt_uc_grade, "field 'txtUcGrade'");
    view = finder.findRequiredView(source, R.id.rel_uc_grade, "field 'relUcGrade'");
    target.relUcGrade = finder.castView(view, R.id.rel_uc_grade, "field 'relUcGrade'");
    view = finder.findRequiredView(source, R.id.lin_uc_userinfo, "field 'linUcUserinfo'");
    target.linUcUserinfo = finder.castView(view, R.id.lin_uc_userinfo, "field 'linUcUserinfo'");
    view = finder.findRequiredView(source, R.id.lin_uc_dhfw, "field 'linUcDhfw'");
    target.linUcDhfw = finder.castView(view, R.id.lin_uc_dhfw, "field 'linUcDhfw'");
    view = finder.findRequiredView(source, R.id.lin_uc_nzfw, "field 'linUcNzfw'");
    target.linUcNzfw = finder.castView(view, R.id.lin_uc_nzfw, "field 'linUcNzfw'");
    view = finder.findRequiredView(source, R.id.lin_uc_tjfw, "field 'linUcTjfw'");
    target.linUcTjfw = finder.castView(view, R.id.lin_uc_tjfw, "field 'linUcTjfw'");
    view = finder.findRequiredView(source, R.id.lin_uc_zzfw, "field 'linUcZzfw'");
    target.linUcZzfw = finder.castView(view, R.id.lin_uc_zzfw, "field 'linUcZzfw'");
    view = finder.findRequiredView(source, R.id.lin_uc_wdewm, "field 'linUcWdewm'");
    target.linUcWdewm = finder.castView(view, R.id.lin_uc_wdewm, "field 'linUcWdewm'");
    view = finder.findRequiredView(source, R.id.lin_uc_tjghy, "field 'linUcTjghy'");
    target.linUcTjghy = finder.castView(view, R.id.lin_uc_tjghy, "field 'linUcTjghy'");
    view = finder.findRequiredView(source, R.id.lin_uc_gyysf, "field 'linUcGyysf'");
    target.linUcGyysf = finder.castView(view, R.id.lin_uc_gyysf, "field 'linUcGyysf'");
    view = finder.findRequiredView(source, R.id.lin_uc_syzn, "field 'linUcSyzn'");
    target.linUcSyzn = finder.castView(view, R.id.lin_uc_syzn, "field 'linUcSyzn'");
    view = finder.findRequiredView(source, R.id.lin_uc_jcgx, "field 'linUcJcgx'");
    target.linUcJcgx = finder.castView(view, R.id.lin_uc_jcgx, "field 'linUcJcgx'");
    view = finder.findRequiredView(source, R.id.lin_uc_yjfk, "field 'linUcYjfk'");
    target.linUcYjfk = finder.castView(view, R.id.lin_uc_yjfk, "field 'linUcYjfk'");
    view = finder.findRequiredView(source, R.id.fra05_head, "field 'fra05Head'");
    target.fra05Head = finder.castView(view, R.id.fra05_head, "field 'fra05Head'");
    view = finder.findRequiredView(source, R.id.lin_uc_wdxx, "field 'linUcWdxx'");
    target.linUcWdxx = finder.castView(view, R.id.lin_uc_wdxx, "field 'linUcWdxx'");
    view = finder.findRequiredView(source, R.id.num_meg_fra5, "field 'numMegFra5'");
    target.numMegFra5 = finder.castView(view, R.id.num_meg_fra5, "field 'numMegFra5'");
    view = finder.findRequiredView(source, R.id.person_center_jzl_img, "field 'personCenterJzlImg'");
    target.personCenterJzlImg = finder.castView(view, R.id.person_center_jzl_img, "field 'personCenterJzlImg'");
    view = finder.findRequiredView(source, R.id.person_center_jzl_txt, "field 'personCenterJzlTxt'");
    target.personCenterJzlTxt = finder.castView(view, R.id.person_center_jzl_txt, "field 'personCenterJzlTxt'");
    view = finder.findRequiredView(source, R.id.txt_uc_jzl, "field 'txtUcJzl'");
    target.txtUcJzl = finder.castView(view, R.id.txt_uc_jzl, "field 'txtUcJzl'");
    view = finder.findRequiredView(source, R.id.rel_uc_jiezhenliang, "field 'relUcJiezhenliang'");
    target.relUcJiezhenliang = finder.castView(view, R.id.rel_uc_jiezhenliang, "field 'relUcJiezhenliang'");
    // The description and field name keep the capital L of LinUcSettime. The fragment uses this
    // exact name.
    view = finder.findRequiredView(source, R.id.lin_uc_settime, "field 'LinUcSettime'");
    target.LinUcSettime = finder.castView(view, R.id.lin_uc_settime, "field 'LinUcSettime'");
    // fra5_nologin and fra5_login are the two panels that the fragment swaps between on its stored
    // login state. Both must exist in the layout even though only one is visible.
    view = finder.findRequiredView(source, R.id.fra5_nologin, "field 'fra5_nologin'");
    target.fra5_nologin = finder.castView(view, R.id.fra5_nologin, "field 'fra5_nologin'");
    view = finder.findRequiredView(source, R.id.lin_uc_jifen, "field 'linUcJifen'");
    target.linUcJifen = finder.castView(view, R.id.lin_uc_jifen, "field 'linUcJifen'");
    view = finder.findRequiredView(source, R.id.fra5_login, "field 'fra5_login'");
    target.fra5_login = finder.castView(view, R.id.fra5_login, "field 'fra5_login'");
    view = finder.findRequiredView(source, R.id.fra5_btn_login, "field 'fra5_btn_login'");
    target.fra5_btn_login = finder.castView(view, R.id.fra5_btn_login, "field 'fra5_btn_login'");
    view = finder.findRequiredView(source, R.id.h_uc_settime, "field 'hUcSettime'");
    target.hUcSettime = finder.castView(view, R.id.h_uc_settime, "field 'hUcSettime'");
    view = finder.findRequiredView(source, R.id.fra05_point_show, "field 'fra05_point_show'");
    target.fra05_point_show = finder.castView(view, R.id.fra05_point_show, "field 'fra05_point_show'");
  }

  /**
   * Called from Tab5Fragment.onDestroyView. Each of the 31 fields bound above is nulled here, so
   * the views can be released with the view hierarchy. A field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.personCenterXinImg = null;
    target.personCenterGrageTxt = null;
    target.btnExitLogin = null;
    target.imgUcNickname = null;
    target.txtUcGrade = null;
    target.relUcGrade = null;
    target.linUcUserinfo = null;
    target.linUcDhfw = null;
    target.linUcNzfw = null;
    target.linUcTjfw = null;
    target.linUcZzfw = null;
    target.linUcWdewm = null;
    target.linUcTjghy = null;
    target.linUcGyysf = null;
    target.linUcSyzn = null;
    target.linUcJcgx = null;
    target.linUcYjfk = null;
    target.fra05Head = null;
    target.linUcWdxx = null;
    target.numMegFra5 = null;
    target.personCenterJzlImg = null;
    target.personCenterJzlTxt = null;
    target.txtUcJzl = null;
    target.relUcJiezhenliang = null;
    target.LinUcSettime = null;
    target.fra5_nologin = null;
    target.linUcJifen = null;
    target.fra5_login = null;
    target.fra5_btn_login = null;
    target.hUcSettime = null;
    target.fra05_point_show = null;
  }
}
