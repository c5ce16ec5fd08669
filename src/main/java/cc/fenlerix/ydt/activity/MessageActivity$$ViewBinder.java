/*
 * Wires up the seven views of a MessageActivity. bind finds each required view by id in the
 * source, casts it to the field's type, and stores it in the matching target field. unbind sets
 * the same seven fields back to null. No click listeners are attached here, so the activity sets
 * its own back-icon listener after binding.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class MessageActivity$$ViewBinder<T extends cc.fenlerix.ydt.activity.MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
    target.rightImg = finder.castView(view, R.id.right_img, "field 'rightImg'");
    view = finder.findRequiredView(source, R.id.mymessage_list, "field 'mymessageList'");
    target.mymessageList = finder.castView(view, R.id.mymessage_list, "field 'mymessageList'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
  }

  /**
   * Clearing the fields drops the activity's references to the views. The fields are unusable
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.mymessageList = null;
    target.noData = null;
  }
}
