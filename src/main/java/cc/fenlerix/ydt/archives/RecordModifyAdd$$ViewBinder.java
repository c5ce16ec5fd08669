/*
 * Binds the six views of RecordModifyAdd's layout to the activity's fields and sends clicks on the
 * back arrow and on the right-hand text to its onClick, matching the ids listed in its @OnClick.
 * Each view is required, so a missing id or a wrong widget type throws during bind; unbind nulls
 * the same six fields.
 */
package cc.fenlerix.ydt.archives;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

public class RecordModifyAdd$$ViewBinder<T extends RecordModifyAdd> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onClick'");
    target.leftBack = (ImageView) finder.castView(view, R.id.left_back, "field 'leftBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = (TextView) finder.castView(view, R.id.center_text, "field 'centerText'");
    // Unlike in RecordModify's binder, right_text here also gets a debouncing listener.
    // RecordModifyAdd labels it with the save text and shows it only when editing is allowed.
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText' and method 'onClick'");
    target.rightText = (TextView) finder.castView(view, R.id.right_text, "field 'rightText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = (Button) finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
    target.rightImg = (ImageView) finder.castView(view, R.id.right_img, "field 'rightImg'");
    // addContent is the container that RecordModifyAdd fills with the rows it builds from the
    // record's children.
    view = finder.findRequiredView(source, R.id.add_content, "field 'addContent'");
    target.addContent = (LinearLayout) finder.castView(view, R.id.add_content, "field 'addContent'");
  }

  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.addContent = null;
  }
}
