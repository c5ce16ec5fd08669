/*
 * Binds the add-life-record screen's views from a layout source into the target activity's fields,
 * and sends clicks on four of those views to the target's single onClick method. bind must run
 * before the activity reads any of these fields. unbind clears the same twelve fields that bind
 * assigns.
 */
package cc.fenlerix.ydt.archives;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

public class ActivityAddLifeP$$ViewBinder<T extends ActivityAddLifeP> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an exception if the id is not in the layout. The quoted
   * text names the field or method being bound and only goes into that error message. castView
   * then converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onClick'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap on
    // back or upload reaches onClick once. Each of the four clickable views gets its own listener,
    // and every one calls the same target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Title, label and input views are bound as fields only; no click listener is attached to
    // them.
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.life_add_content, "field 'lifeAddContent'");
    target.lifeAddContent = finder.castView(view, R.id.life_add_content, "field 'lifeAddContent'");
    view = finder.findRequiredView(source, R.id.btn_upload_life, "field 'btnUploadLife' and method 'onClick'");
    target.btnUploadLife = finder.castView(view, R.id.btn_upload_life, "field 'btnUploadLife'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.life_sign_layout, "field 'lifeSignLayout' and method 'onClick'");
    target.lifeSignLayout = finder.castView(view, R.id.life_sign_layout, "field 'lifeSignLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.input_sign_title, "field 'inputSignTitle'");
    target.inputSignTitle = finder.castView(view, R.id.input_sign_title, "field 'inputSignTitle'");
    view = finder.findRequiredView(source, R.id.input_life_title, "field 'inputLifeTitle'");
    target.inputLifeTitle = finder.castView(view, R.id.input_life_title, "field 'inputLifeTitle'");
    view = finder.findRequiredView(source, R.id.tv_life_sign, "field 'tvLifeSign'");
    target.tvLifeSign = finder.castView(view, R.id.tv_life_sign, "field 'tvLifeSign'");
    view = finder.findRequiredView(source, R.id.tv_sign_require, "field 'tvSignRequire'");
    target.tvSignRequire = finder.castView(view, R.id.tv_sign_require, "field 'tvSignRequire'");
    view = finder.findRequiredView(source, R.id.input_life_time, "field 'inputLifeTime'");
    target.inputLifeTime = finder.castView(view, R.id.input_life_time, "field 'inputLifeTime'");
    // The date row is the fourth and last clickable view, and its clicks open the date picker
    // through target.onClick.
    view = finder.findRequiredView(source, R.id.add_life_time_layout, "field 'addLifeTimeLayout' and method 'onClick'");
    target.addLifeTimeLayout = finder.castView(view, R.id.add_life_time_layout, "field 'addLifeTimeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the same twelve fields set in bind so the activity no longer holds view references. The
   * click listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.lifeAddContent = null;
    target.btnUploadLife = null;
    target.lifeSignLayout = null;
    target.inputSignTitle = null;
    target.inputLifeTitle = null;
    target.tvLifeSign = null;
    target.tvSignRequire = null;
    target.inputLifeTime = null;
    target.addLifeTimeLayout = null;
  }
}
