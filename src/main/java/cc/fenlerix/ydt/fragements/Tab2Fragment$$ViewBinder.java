/*
 * Called by ButterKnife: bind looks up fra02_l in the fragment's view and stores it in the
 * target's field, which fails if the id is missing. Unbind clears that field.
 */
package cc.fenlerix.ydt.fragements;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class Tab2Fragment$$ViewBinder<T extends cc.fenlerix.ydt.fragements.Tab2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fra02_l, "field 'fra02_l'");
    target.fra02_l = finder.castView(view, R.id.fra02_l, "field 'fra02_l'");
  }

  @Override public void unbind(T target) {
    target.fra02_l = null;
  }
}
