/*
 * Binds the seven views a SurePCActivity uses by finding each by resource id and casting it to its
 * field's declared type, and clears them again on unbind. No listeners are attached here; the
 * activity sets its own in onCreate after binding.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class SurePCActivity$$ViewBinder<T extends cc.fenlerix.ydt.activity.SurePCActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong type stops binding at that field with an error naming it,
   * so after a normal return none of the seven fields is null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.surepc_btn, "field 'surepcBtn'");
    target.surepcBtn = finder.castView(view, R.id.surepc_btn, "field 'surepcBtn'");
    view = finder.findRequiredView(source, R.id.surepc_btn2, "field 'surepcBtn2'");
    target.surepcBtn2 = finder.castView(view, R.id.surepc_btn2, "field 'surepcBtn2'");
  }

  /**
   * Sets the same seven fields that bind filled back to null.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.surepcBtn = null;
    target.surepcBtn2 = null;
  }
}
