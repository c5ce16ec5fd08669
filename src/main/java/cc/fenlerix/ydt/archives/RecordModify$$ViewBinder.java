/*
 * Wires the views of the RecordModify screen to that activity's fields and routes clicks back to
 * it. ButterKnife.bind finds this class by the target's class name plus the $$ViewBinder suffix
 * and calls bind. bind looks up each view by id in the source, casts it to the field's widget type
 * and stores it on the target. Five of the views get a debouncing listener that forwards to the
 * single target.onClick, which has to tell them apart by view id. unbind clears the same fields,
 * so the target stops holding the views.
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

public class RecordModify$$ViewBinder<T extends RecordModify> implements ButterKnife.ViewBinder<T> {

  /**
   * target is final so the anonymous listeners below can capture it. Lookups run in a fixed order,
   * and findRequiredView throws as soon as an id is missing from the source, naming the field in
   * its message. A layout without one of these ids therefore fails the whole bind and leaves the
   * later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click handler, and the description names both, so
    // an error reports every use of the id.
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onClick'");
    // castView throws if the found view is not an ImageView, instead of storing a reference of the
    // wrong type.
    target.leftBack = (ImageView) finder.castView(view, R.id.left_back, "field 'leftBack'");
    // DebouncingOnClickListener ignores clicks that follow one another too closely, so a fast
    // double tap on the back arrow reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = (TextView) finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = (TextView) finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = (TextView) finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = (TextView) finder.castView(view, R.id.author, "field 'author'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.info_title, "field 'infoTitle'");
    target.infoTitle = (RelativeLayout) finder.castView(view, R.id.info_title, "field 'infoTitle'");
    view = finder.findRequiredView(source, R.id.info_title_input, "field 'infoTitleInput'");
    // infoTitleInput, infoHospitalInput and infoDoctorInput are cast to EditText, while
    // infoSignInput and infoTimeInput are cast to TextView. Each cast type must match the widget
    // in the layout, or castView throws.
    target.infoTitleInput = (EditText) finder.castView(view, R.id.info_title_input, "field 'infoTitleInput'");
    view = finder.findRequiredView(source, R.id.info_sign_input, "field 'infoSignInput'");
    target.infoSignInput = (TextView) finder.castView(view, R.id.info_sign_input, "field 'infoSignInput'");
    // info_sign, info_time, btn_delete and btn_modify take the same path as the back arrow: every
    // click goes to the one onClick with the tapped view, so that method has to distinguish them
    // by getId().
    view = finder.findRequiredView(source, R.id.info_sign, "field 'infoSign' and method 'onClick'");
    target.infoSign = (RelativeLayout) finder.castView(view, R.id.info_sign, "field 'infoSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.info_time, "field 'infoTime' and method 'onClick'");
    target.infoTime = (RelativeLayout) finder.castView(view, R.id.info_time, "field 'infoTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.info_time_input, "field 'infoTimeInput'");
    target.infoTimeInput = (TextView) finder.castView(view, R.id.info_time_input, "field 'infoTimeInput'");
    view = finder.findRequiredView(source, R.id.info_hospital, "field 'infoHospital'");
    target.infoHospital = (RelativeLayout) finder.castView(view, R.id.info_hospital, "field 'infoHospital'");
    view = finder.findRequiredView(source, R.id.info_hospital_input, "field 'infoHospitalInput'");
    target.infoHospitalInput = (EditText) finder.castView(view, R.id.info_hospital_input, "field 'infoHospitalInput'");
    view = finder.findRequiredView(source, R.id.info_doctor, "field 'infoDoctor'");
    target.infoDoctor = (RelativeLayout) finder.castView(view, R.id.info_doctor, "field 'infoDoctor'");
    view = finder.findRequiredView(source, R.id.info_doctor_input, "field 'infoDoctorInput'");
    target.infoDoctorInput = (EditText) finder.castView(view, R.id.info_doctor_input, "field 'infoDoctorInput'");
    view = finder.findRequiredView(source, R.id.add_recordData, "field 'addRecordData'");
    target.addRecordData = (LinearLayout) finder.castView(view, R.id.add_recordData, "field 'addRecordData'");
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = (Button) finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_modify, "field 'btnModify' and method 'onClick'");
    target.btnModify = (Button) finder.castView(view, R.id.btn_modify, "field 'btnModify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are fields only and get no listener here, so any click handling for them
    // has to be set up by the activity itself.
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = (Button) finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
    target.rightImg = (ImageView) finder.castView(view, R.id.right_img, "field 'rightImg'");
    view = finder.findRequiredView(source, R.id.t1, "field 't1'");
    target.t1 = (TextView) finder.castView(view, R.id.t1, "field 't1'");
    view = finder.findRequiredView(source, R.id.t3, "field 't3'");
    target.t3 = (TextView) finder.castView(view, R.id.t3, "field 't3'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = (ImageView) finder.castView(view, R.id.right, "field 'right'");
    view = finder.findRequiredView(source, R.id.t2, "field 't2'");
    target.t2 = (TextView) finder.castView(view, R.id.t2, "field 't2'");
    view = finder.findRequiredView(source, R.id.operation_layout, "field 'operationLayout'");
    target.operationLayout = (LinearLayout) finder.castView(view, R.id.operation_layout, "field 'operationLayout'");
  }

  /**
   * Nulls every field that bind set, in the same order, but leaves the click listeners on the
   * views. The target must not use these fields afterwards without binding again.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.type = null;
    target.author = null;
    target.time = null;
    target.infoTitle = null;
    target.infoTitleInput = null;
    target.infoSignInput = null;
    target.infoSign = null;
    target.infoTime = null;
    target.infoTimeInput = null;
    target.infoHospital = null;
    target.infoHospitalInput = null;
    target.infoDoctor = null;
    target.infoDoctorInput = null;
    target.addRecordData = null;
    target.btnDelete = null;
    target.btnModify = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.t1 = null;
    target.t3 = null;
    target.right = null;
    target.t2 = null;
    target.operationLayout = null;
  }
}
