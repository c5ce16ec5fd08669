/*
 * Connects the activity's view fields to the inflated layout and wires its clickable views, for
 * use by ButterKnife.bind and unbind. bind looks up each id in turn through the finder, casts the
 * view to the field's type and stores it on the target. Four of the views also get a click
 * listener that forwards to the target's single onClick method, which then branches on the view
 * id. unbind later clears the same twenty fields so the activity stops holding the views.
 */
package cc.fenlerix.ydt.archives;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

/**
 * The binder writes the target's fields directly. This works because those fields have package
 * access and the binder sits in the same package as the activity.
 */
public class ActivityAddCaseP$$ViewBinder<T extends ActivityAddCaseP> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the quoted text when the id is absent from
    // the layout. A renamed or removed view therefore breaks binding as soon as the screen is
    // created, instead of surfacing later as a null field.
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onClick'");
    // castView casts the found view to the declared field type. A layout view of a different class
    // makes this cast fail, and that failure is also reported with the quoted field name.
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap on the back arrow runs onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Views without a method binding only get their field set; what they show and do is decided
    // entirely by the activity.
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
    target.rightImg = finder.castView(view, R.id.right_img, "field 'rightImg'");
    view = finder.findRequiredView(source, R.id.add_content, "field 'addContent'");
    target.addContent = finder.castView(view, R.id.add_content, "field 'addContent'");
    view = finder.findRequiredView(source, R.id.btn_upload_permission, "field 'btnUploadPermission' and method 'onClick'");
    target.btnUploadPermission = finder.castView(view, R.id.btn_upload_permission, "field 'btnUploadPermission'");
    // Debouncing matters most here because onClick for this button can start image uploads and the
    // record post. A rapid double tap does not start two submissions.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.addcase_sign_layout, "field 'addcaseSignLayout' and method 'onClick'");
    target.addcaseSignLayout = finder.castView(view, R.id.addcase_sign_layout, "field 'addcaseSignLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.input_addcase_sign, "field 'inputAddcaseSign'");
    target.inputAddcaseSign = finder.castView(view, R.id.input_addcase_sign, "field 'inputAddcaseSign'");
    view = finder.findRequiredView(source, R.id.addcase_checktime_layout, "field 'addcaseChecktimeLayout' and method 'onClick'");
    target.addcaseChecktimeLayout = finder.castView(view, R.id.addcase_checktime_layout, "field 'addcaseChecktimeLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.input_addcase_time, "field 'inputAddcaseTime'");
    target.inputAddcaseTime = finder.castView(view, R.id.input_addcase_time, "field 'inputAddcaseTime'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_require, "field 'tvRequire'");
    target.tvRequire = finder.castView(view, R.id.tv_require, "field 'tvRequire'");
    view = finder.findRequiredView(source, R.id.input_addcase_title, "field 'inputAddcaseTitle'");
    target.inputAddcaseTitle = finder.castView(view, R.id.input_addcase_title, "field 'inputAddcaseTitle'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'");
    target.tvSign = finder.castView(view, R.id.tv_sign, "field 'tvSign'");
    view = finder.findRequiredView(source, R.id.tv_sing_require, "field 'tvSingRequire'");
    target.tvSingRequire = finder.castView(view, R.id.tv_sing_require, "field 'tvSingRequire'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_time_require, "field 'tvTimeRequire'");
    target.tvTimeRequire = finder.castView(view, R.id.tv_time_require, "field 'tvTimeRequire'");
    view = finder.findRequiredView(source, R.id.input_addcase_hospital, "field 'inputAddcaseHospital'");
    target.inputAddcaseHospital = finder.castView(view, R.id.input_addcase_hospital, "field 'inputAddcaseHospital'");
    view = finder.findRequiredView(source, R.id.input_addcase_doctor, "field 'inputAddcaseDoctor'");
    target.inputAddcaseDoctor = finder.castView(view, R.id.input_addcase_doctor, "field 'inputAddcaseDoctor'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.addContent = null;
    target.btnUploadPermission = null;
    target.addcaseSignLayout = null;
    target.inputAddcaseSign = null;
    target.addcaseChecktimeLayout = null;
    target.inputAddcaseTime = null;
    target.tvTitle = null;
    target.tvRequire = null;
    target.inputAddcaseTitle = null;
    target.tvSign = null;
    target.tvSingRequire = null;
    target.tvTime = null;
    target.tvTimeRequire = null;
    target.inputAddcaseHospital = null;
    target.inputAddcaseDoctor = null;
  }
}
