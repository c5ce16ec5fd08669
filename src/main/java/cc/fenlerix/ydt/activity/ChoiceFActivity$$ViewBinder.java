/*
 * ButterKnife binder for ChoiceFActivity. It wires the two department lists and six title-bar
 * views into the target's fields. Each lookup uses findRequiredView, so the layout must contain
 * every one of these eight ids or bind throws. unbind nulls the same eight fields, so the activity
 * stops referencing its views.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class ChoiceFActivity$$ViewBinder<T extends ChoiceFActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choicef_listview01, "field 'choicefListview01'");
    target.choicefListview01 = finder.castView(view, R.id.choicef_listview01, "field 'choicefListview01'");
    view = finder.findRequiredView(source, R.id.choicef_listview02, "field 'choicefListview02'");
    target.choicefListview02 = finder.castView(view, R.id.choicef_listview02, "field 'choicefListview02'");
    // The remaining six views belong to the shared title bar. ChoiceFActivity uses only leftBack
    // and centerText, yet all six are still required here.
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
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
   * Fields are cleared in the same order bind assigned them, and all eight are cleared.
   */
  @Override public void unbind(T target) {
    target.choicefListview01 = null;
    target.choicefListview02 = null;
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightImgAdd = null;
    target.rightBtn = null;
    target.rightImg = null;
  }
}
