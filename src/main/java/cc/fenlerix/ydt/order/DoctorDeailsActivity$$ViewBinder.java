/*
 * Connects the eleven view fields of DoctorDeailsActivity to the views in its layout, and later
 * releases them, under ButterKnife's ViewBinder contract. bind looks up each id in the given
 * source with findRequiredView and casts the result to the field's declared type. unbind sets
 * every one of those same fields back to null, so the activity stops holding references to the
 * views.
 */
package cc.fenlerix.ydt.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.CircleImageView;
import cc.fenlerix.ydt.xlistView.XListView;

/**
 * The type parameter lets the same binder serve DoctorDeailsActivity or any subclass of it, since
 * it only writes fields that those classes inherit.
 */
public class DoctorDeailsActivity$$ViewBinder<T extends DoctorDeailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: find the view by id in source, then cast it to the field's type.
   * The quoted text names the field for ButterKnife's error message when a required view is absent
   * or has another class. A layout without one of these ids therefore fails during bind, not later
   * on first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local variable is reused for every lookup. Each pair is independent, so the order
    // of the pairs has no effect on the result.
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
    view = finder.findRequiredView(source, R.id.docdetails_head, "field 'docdetailsHead'");
    target.docdetailsHead = finder.castView(view, R.id.docdetails_head, "field 'docdetailsHead'");
    view = finder.findRequiredView(source, R.id.docdetails_name, "field 'docdetailsName'");
    target.docdetailsName = finder.castView(view, R.id.docdetails_name, "field 'docdetailsName'");
    view = finder.findRequiredView(source, R.id.docdetails_dotortitle, "field 'docdetailsDotortitle'");
    target.docdetailsDotortitle = finder.castView(view, R.id.docdetails_dotortitle, "field 'docdetailsDotortitle'");
    view = finder.findRequiredView(source, R.id.docdetails_mainthreat, "field 'docdetailsMainthreat'");
    target.docdetailsMainthreat = finder.castView(view, R.id.docdetails_mainthreat, "field 'docdetailsMainthreat'");
    view = finder.findRequiredView(source, R.id.docdetails_company, "field 'docdetailsCompany'");
    target.docdetailsCompany = finder.castView(view, R.id.docdetails_company, "field 'docdetailsCompany'");
    view = finder.findRequiredView(source, R.id.docdetails_list, "field 'docdetailsList'");
    target.docdetailsList = finder.castView(view, R.id.docdetails_list, "field 'docdetailsList'");
  }

  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.docdetailsHead = null;
    target.docdetailsName = null;
    target.docdetailsDotortitle = null;
    target.docdetailsMainthreat = null;
    target.docdetailsCompany = null;
    target.docdetailsList = null;
  }
}
