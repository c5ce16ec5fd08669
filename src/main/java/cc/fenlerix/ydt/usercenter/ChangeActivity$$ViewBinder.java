/*
 * Finds each view that ChangeActivity declares, casts it to the field's type and stores it on the
 * target. The find-password and bind-phone views also get a click listener that forwards to the
 * target's onClick. unbind clears the same eleven fields. bind has to run before the activity
 * reads any of these fields, since they stay null until then.
 */
package cc.fenlerix.ydt.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

public class ChangeActivity$$ViewBinder<T extends cc.fenlerix.ydt.usercenter.ChangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, rather than returning null, when the id is absent from the layout,
    // so every field is non-null once bind returns. The string only names the field in that
    // failure message.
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
    view = finder.findRequiredView(source, R.id.chapwd01, "field 'chapwd01'");
    target.chapwd01 = finder.castView(view, R.id.chapwd01, "field 'chapwd01'");
    view = finder.findRequiredView(source, R.id.chapwd02, "field 'chapwd02'");
    target.chapwd02 = finder.castView(view, R.id.chapwd02, "field 'chapwd02'");
    view = finder.findRequiredView(source, R.id.chapwd03, "field 'chapwd03'");
    target.chapwd03 = finder.castView(view, R.id.chapwd03, "field 'chapwd03'");
    view = finder.findRequiredView(source, R.id.btn_chapwd, "field 'btnChapwd'");
    target.btnChapwd = finder.castView(view, R.id.btn_chapwd, "field 'btnChapwd'");
    // One lookup serves both the field and the click handler, so the listener is attached to the
    // same view just cast; the description names both for the error message.
    view = finder.findRequiredView(source, R.id.bind_phone, "field 'bindPhone' and method 'onClick'");
    target.bindPhone = finder.castView(view, R.id.bind_phone, "field 'bindPhone'");
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a fast
    // double tap on this link starts one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.find_password, "field 'findPassword' and method 'onClick'");
    target.findPassword = finder.castView(view, R.id.find_password, "field 'findPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields bind set, in the same order. The click listeners stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.chapwd01 = null;
    target.chapwd02 = null;
    target.chapwd03 = null;
    target.btnChapwd = null;
    target.bindPhone = null;
    target.findPassword = null;
  }
}
