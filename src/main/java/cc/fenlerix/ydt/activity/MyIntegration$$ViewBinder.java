/*
 * Connects the views of a MyIntegration screen to its fields and clicks, using ButterKnife's
 * Finder to look each id up in the source and cast it to the field's type. bind must run before
 * the activity touches any bound field, and unbind clears the same nine fields so the target no
 * longer holds the views.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.view.NumberTextView;
import cc.fenlerix.ydt.xlistView.XListView;

public class MyIntegration$$ViewBinder<T extends MyIntegration> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so
    // every id looked up here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onClick'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    // Both clickable views, left_back and view2, forward to the single onClick, which dispatches
    // on the view id; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view1 = finder.castView(view, R.id.view1, "field 'view1'");
    view = finder.findRequiredView(source, R.id.view2, "field 'view2' and method 'onClick'");
    target.view2 = finder.castView(view, R.id.view2, "field 'view2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // integration_list is cast to XListView, so the layout must declare that type at this id or
    // the cast fails.
    view = finder.findRequiredView(source, R.id.integration_list, "field 'integrationList'");
    target.integrationList = finder.castView(view, R.id.integration_list, "field 'integrationList'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.right_img_add, "field 'rightImgAdd'");
    target.rightImgAdd = finder.castView(view, R.id.right_img_add, "field 'rightImgAdd'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
    target.rightImg = finder.castView(view, R.id.right_img, "field 'rightImg'");
  }

  /**
   * Nulls only the fields set in bind; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.view1 = null;
    target.view2 = null;
    target.integrationList = null;
    target.rightText = null;
    target.rightImgAdd = null;
    target.rightBtn = null;
    target.rightImg = null;
  }
}
