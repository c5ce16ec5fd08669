/*
 * Finds each view that CheckForUpdate declares, casts it to the field's type and stores it on the
 * target. unbind later nulls the same seven fields. No click listeners are attached here; the
 * activity sets its own in onCreate.
 */
package cc.fenlerix.ydt.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class CheckForUpdate$$ViewBinder<T extends cc.fenlerix.ydt.usercenter.CheckForUpdate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the given description if the id is missing from the layout, so every
    // field is non-null after bind completes.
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
    view = finder.findRequiredView(source, R.id.update_show_version, "field 'updateShowVersion'");
    target.updateShowVersion = finder.castView(view, R.id.update_show_version, "field 'updateShowVersion'");
    view = finder.findRequiredView(source, R.id.update_btn_update, "field 'updateBtnUpdate'");
    target.updateBtnUpdate = finder.castView(view, R.id.update_btn_update, "field 'updateBtnUpdate'");
  }

  /**
   * Drops the view references held by the activity. Nothing else on the views is touched.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.updateShowVersion = null;
    target.updateBtnUpdate = null;
  }
}
