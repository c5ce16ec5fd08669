/*
 * Binds SetRemind's single WebView field to the set_remind view, failing if that id is missing,
 * and unbind clears the field to null.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class SetRemind$$ViewBinder<T extends SetRemind> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.set_remind, "field 'setRemind'");
    target.setRemind = finder.castView(view, R.id.set_remind, "field 'setRemind'");
  }

  @Override public void unbind(T target) {
    target.setRemind = null;
  }
}
