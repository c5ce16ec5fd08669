/*
 * Generated ButterKnife binder that looks up ten views of SelectorDocActivity's layout by id and
 * assigns them to the activity's fields in bind, then sets the same fields back to null in unbind.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class SelectorDocActivity$$ViewBinder<T extends cc.fenlerix.ydt.activity.SelectorDocActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, which throws with the given field description when
   * the id is absent, and is then cast by castView to the field's declared type. A layout missing
   * one of these ids fails at bind time rather than at first use.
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
    view = finder.findRequiredView(source, R.id.sd_doctor_list, "field 'sdDoctorList'");
    target.sdDoctorList = finder.castView(view, R.id.sd_doctor_list, "field 'sdDoctorList'");
    view = finder.findRequiredView(source, R.id.selecto_expandtab_view, "field 'selectoExpandtabView'");
    target.selectoExpandtabView = finder.castView(view, R.id.selecto_expandtab_view, "field 'selectoExpandtabView'");
    view = finder.findRequiredView(source, R.id.iv_find_img, "field 'ivFindImg'");
    target.ivFindImg = finder.castView(view, R.id.iv_find_img, "field 'ivFindImg'");
    view = finder.findRequiredView(source, R.id.search_input, "field 'searchInput'");
    target.searchInput = finder.castView(view, R.id.search_input, "field 'searchInput'");
    view = finder.findRequiredView(source, R.id.search_doctor_layout, "field 'searchDoctorLayout'");
    target.searchDoctorLayout = finder.castView(view, R.id.search_doctor_layout, "field 'searchDoctorLayout'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
    target.rightImg = finder.castView(view, R.id.right_img, "field 'rightImg'");
  }

  /**
   * ButterKnife.unbind in the activity's onDestroy reaches this method, which clears every field
   * bound above so the activity keeps no view references.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightBtn = null;
    target.sdDoctorList = null;
    target.selectoExpandtabView = null;
    target.ivFindImg = null;
    target.searchInput = null;
    target.searchDoctorLayout = null;
    target.rightImg = null;
  }
}
