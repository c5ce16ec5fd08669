/*
 * Connects the six UserIntegration widget fields to their views in the layout and releases them
 * again. bind looks up each view by its resource id and casts it to the field's declared type;
 * unbind sets the same six fields back to null.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.view.NumberTextView;

public class UserIntegration$$ViewBinder<T extends cc.fenlerix.ydt.activity.UserIntegration> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is missing from the layout, findRequiredView fails with an error that includes the
    // quoted field text, so every field below is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.sign_day, "field 'signDay'");
    target.signDay = finder.castView(view, R.id.sign_day, "field 'signDay'");
    view = finder.findRequiredView(source, R.id.integration_available, "field 'integrationAvailable'");
    target.integrationAvailable = finder.castView(view, R.id.integration_available, "field 'integrationAvailable'");
    view = finder.findRequiredView(source, R.id.integration_ok, "field 'integrationOk'");
    target.integrationOk = finder.castView(view, R.id.integration_ok, "field 'integrationOk'");
    view = finder.findRequiredView(source, R.id.integration_layout, "field 'integrationLayout'");
    target.integrationLayout = finder.castView(view, R.id.integration_layout, "field 'integrationLayout'");
    view = finder.findRequiredView(source, R.id.integration_txt, "field 'integrationTxt'");
    target.integrationTxt = finder.castView(view, R.id.integration_txt, "field 'integrationTxt'");
    view = finder.findRequiredView(source, R.id.more_six, "field 'moreSix'");
    target.moreSix = finder.castView(view, R.id.more_six, "field 'moreSix'");
  }

  @Override public void unbind(T target) {
    // Clearing these references lets the activity's views be collected once the activity is
    // unbound.
    target.signDay = null;
    target.integrationAvailable = null;
    target.integrationOk = null;
    target.integrationLayout = null;
    target.integrationTxt = null;
    target.moreSix = null;
  }
}
