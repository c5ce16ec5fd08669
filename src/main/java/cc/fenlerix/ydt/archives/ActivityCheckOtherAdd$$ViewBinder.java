/*
 * Connects ActivityCheckOtherAdd to its layout by resource id. bind finds four required views in
 * the source, casts them into the activity's fields, and sends taps on the back icon and on the
 * right-hand title text to the activity's onClick. unbind clears the same four fields so the
 * activity no longer holds those views.
 */
package cc.fenlerix.ydt.archives;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

public class ActivityCheckOtherAdd$$ViewBinder<T extends cc.fenlerix.ydt.archives.ActivityCheckOtherAdd> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout; the description string only
    // names the field and method in that error message.
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onClick'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    // DebouncingOnClickListener ignores a second tap that arrives before the main thread has
    // handled the first, so a quick double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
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
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.other_check_modify_add_content, "field 'otherCheckModifyAddContent'");
    target.otherCheckModifyAddContent = finder.castView(view, R.id.other_check_modify_add_content, "field 'otherCheckModifyAddContent'");
  }

  @Override
  public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.otherCheckModifyAddContent = null;
  }
}
