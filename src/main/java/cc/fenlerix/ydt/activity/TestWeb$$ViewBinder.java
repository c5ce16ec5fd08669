/*
 * Binds the seven views a TestWeb screen uses, including the WebView, by looking each up by
 * resource id and casting it to its field's type; unbind clears the same fields. No listeners are
 * attached here, because TestWeb wires its own after binding.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class TestWeb$$ViewBinder<T extends cc.fenlerix.ydt.activity.TestWeb> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order, and the first id that is absent or of the wrong type ends binding
   * with an error naming that field, so textWebview is set whenever bind returns normally.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.text_webview, "field 'textWebview'");
    target.textWebview = finder.castView(view, R.id.text_webview, "field 'textWebview'");
  }

  /**
   * Nulling the fields, including the WebView, stops the target from referencing these views.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightImgAdd = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.textWebview = null;
  }
}
