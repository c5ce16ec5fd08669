/*
 * ButterKnife binder for ChoiceActivity. bind finds the doctor and person buttons by id and
 * assigns them to the target, throwing if either view is absent from the layout. unbind sets both
 * fields back to null.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class ChoiceActivity$$ViewBinder<T extends ChoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choice_btn_doctor, "field 'choiceBtnDoctor'");
    target.choiceBtnDoctor = finder.castView(view, R.id.choice_btn_doctor, "field 'choiceBtnDoctor'");
    view = finder.findRequiredView(source, R.id.choice_btn_person, "field 'choiceBtnPerson'");
    target.choiceBtnPerson = finder.castView(view, R.id.choice_btn_person, "field 'choiceBtnPerson'");
  }

  @Override public void unbind(T target) {
    target.choiceBtnDoctor = null;
    target.choiceBtnPerson = null;
  }
}
