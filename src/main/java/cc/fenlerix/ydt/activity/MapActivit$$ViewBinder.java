/*
 * Wires up the views of a MapActivit after its layout is set. bind looks up each required view by
 * id and stores it in the matching field of the target. For the back icon and the right-hand text,
 * it also attaches a debounced click listener that forwards to the target's onClick. unbind clears
 * the same four fields, and bind must run before the activity reads any of them.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

public class MapActivit$$ViewBinder<T extends cc.fenlerix.ydt.activity.MapActivit> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the string
    // names the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onClick'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText' and method 'onClick'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bmapView, "field 'bmapView'");
    target.bmapView = finder.castView(view, R.id.bmapView, "field 'bmapView'");
  }

  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.bmapView = null;
  }
}
