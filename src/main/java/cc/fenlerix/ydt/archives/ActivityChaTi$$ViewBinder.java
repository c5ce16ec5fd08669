/*
 * Connects an ActivityChaTi's four view fields to views found by id in the given source, and sends
 * clicks on the back icon and the right-hand text to the target's onClick. bind has to run before
 * the activity touches those fields, and unbind clears them so the target stops holding the views.
 */
package cc.fenlerix.ydt.archives;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

public class ActivityChaTi$$ViewBinder<T extends ActivityChaTi> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onClick'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    // Both clickable views share one target method, which tells them apart by view id, and the
    // debouncing wrapper suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText' and method 'onClick'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chati_add_content, "field 'chatiAddContent'");
    target.chatiAddContent = finder.castView(view, R.id.chati_add_content, "field 'chatiAddContent'");
  }

  /**
   * Nulls every field set in bind and leaves the click listeners on the views themselves.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.chatiAddContent = null;
  }
}
