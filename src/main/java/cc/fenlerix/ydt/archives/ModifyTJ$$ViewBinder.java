/*
 * Binds the three title-bar views of ModifyTJ by id into its fields and clears them again in
 * unbind. Unlike the archive list binder, it attaches no click handler; ModifyTJ sets the back
 * listener itself.
 */
package cc.fenlerix.ydt.archives;

import android.view.View;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class ModifyTJ$$ViewBinder<T extends ModifyTJ> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each id is required, so the activity_modify_tj layout must contain left_back, center_text
    // and right_text.
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
  }

  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
  }
}
