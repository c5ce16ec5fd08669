/*
 * ButterKnife binder for ChangeRemarkActivity. bind finds the remark edit field and button by id
 * in the source and assigns them to the target, throwing if either is missing. unbind clears both
 * fields so the activity no longer holds the views.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class ChangeRemarkActivity$$ViewBinder<T extends ChangeRemarkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.charemark_edit, "field 'charemarkEdit'");
    target.charemarkEdit = finder.castView(view, R.id.charemark_edit, "field 'charemarkEdit'");
    view = finder.findRequiredView(source, R.id.charemark_btn, "field 'charemarkBtn'");
    target.charemarkBtn = finder.castView(view, R.id.charemark_btn, "field 'charemarkBtn'");
  }

  @Override public void unbind(T target) {
    target.charemarkEdit = null;
    target.charemarkBtn = null;
  }
}
