/*
 * Wires the permission screen's views into an ActivityPermission: bind looks up each required view
 * by id in the source and casts it into the matching field, and unbind clears those same fields.
 */
package cc.fenlerix.ydt.archives;

import android.view.View;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class ActivityPermission$$ViewBinder<T extends ActivityPermission> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from the
   * layout, so all five views must exist before any listener in the activity runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.permission_select_all, "field 'permissionSelectAll'");
    target.permissionSelectAll = finder.castView(view, R.id.permission_select_all, "field 'permissionSelectAll'");
    view = finder.findRequiredView(source, R.id.set_doctor_permission, "field 'setDoctorPermission'");
    target.setDoctorPermission = finder.castView(view, R.id.set_doctor_permission, "field 'setDoctorPermission'");
  }

  /**
   * Nulls the same five fields so the target no longer holds references to the inflated views.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.permissionSelectAll = null;
    target.setDoctorPermission = null;
  }
}
