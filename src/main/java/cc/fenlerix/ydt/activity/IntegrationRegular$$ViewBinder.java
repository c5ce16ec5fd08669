/*
 * Binds IntegrationRegular's views: it looks up left_back and center_text, assigns them to the
 * target's fields, and makes a debounced click on left_back call target.onClick. unbind clears
 * both fields.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

public class IntegrationRegular$$ViewBinder<T extends IntegrationRegular> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent; the description string names the field and
        // method in that error.
        view = (View) finder.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onClick'");
        target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
        target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    }

    @Override
    public void unbind(T target) {
        target.leftBack = null;
        target.centerText = null;
    }
}
