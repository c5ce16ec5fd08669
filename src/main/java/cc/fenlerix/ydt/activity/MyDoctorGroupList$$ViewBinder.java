/*
 * Connects MyDoctorGroupList to its layout: bind finds six views by id in the source, casts each
 * to its field's type, stores it on the target and gives the back button its tap handler, while
 * unbind clears the same six fields. bind must run before the activity reads any of these fields.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

public class MyDoctorGroupList$$ViewBinder<T extends cc.fenlerix.ydt.activity.MyDoctorGroupList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so a renamed
    // or removed view breaks binding instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onClick'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    // The debouncing listener ignores taps that follow one just handled, so rapid repeated taps on
    // back call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.my_doctor_list, "field 'myDoctorList'");
    target.myDoctorList = finder.castView(view, R.id.my_doctor_list, "field 'myDoctorList'");
    view = finder.findRequiredView(source, R.id.doctor_txt_dialog, "field 'doctorTxtDialog'");
    target.doctorTxtDialog = finder.castView(view, R.id.doctor_txt_dialog, "field 'doctorTxtDialog'");
    view = finder.findRequiredView(source, R.id.doctor_sild_bar, "field 'doctorSildBar'");
    target.doctorSildBar = finder.castView(view, R.id.doctor_sild_bar, "field 'doctorSildBar'");
  }

  /**
   * Nulling the fields drops the activity's references to the views bound above.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.myDoctorList = null;
    target.doctorTxtDialog = null;
    target.doctorSildBar = null;
  }
}
