/*
 * Binds the three WorkCalendar view fields, wires the back icon's click to the activity's onClick,
 * and clears the fields on unbind.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

public class WorkCalendar$$ViewBinder<T extends cc.fenlerix.ydt.activity.WorkCalendar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onClick'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    // ButterKnife's DebouncingOnClickListener ignores repeated clicks that arrive before it
    // re-enables itself, so a quick double tap reaches target.onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.work_time_arrange, "field 'workTimeArrange'");
    target.workTimeArrange = finder.castView(view, R.id.work_time_arrange, "field 'workTimeArrange'");
  }

  @Override public void unbind(T target) {
    // The click listener stays on the view; only the field references are cleared.
    target.leftBack = null;
    target.centerText = null;
    target.workTimeArrange = null;
  }
}
