/*
 * Connects the preview activity's thirteen view fields to the inflated layout and sends clicks
 * from six of those views to the activity's single onClick handler. bind finds each view by id,
 * casts it to the field's type and stores it on the target. unbind later clears the same thirteen
 * fields, so the target stops holding references to the views.
 */
package cc.fenlerix.ydt.archives;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

/**
 * Assigns the target's fields directly, so those fields must stay visible to this package and keep
 * exactly these names.
 */
public class ActivityPatientsArchivesPreview$$ViewBinder<T extends ActivityPatientsArchivesPreview> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id fails at bind time, and the quoted text names the
   * field or method in the error. The single view variable is reused, so each listener must be
   * attached right after its own lookup and before the next findRequiredView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onClick'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    // DebouncingOnClickListener drops rapid repeated clicks before forwarding to onClick. The back
    // button, the more-details link and the four radio buttons all share that one handler, which
    // tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title texts and header views below are only stored, with no listener.
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.person_archives_head_image, "field 'personArchivesHeadImage'");
    target.personArchivesHeadImage = finder.castView(view, R.id.person_archives_head_image, "field 'personArchivesHeadImage'");
    view = finder.findRequiredView(source, R.id.person_archives_name, "field 'personArchivesName'");
    target.personArchivesName = finder.castView(view, R.id.person_archives_name, "field 'personArchivesName'");
    view = finder.findRequiredView(source, R.id.person_archives_sex, "field 'personArchivesSex'");
    target.personArchivesSex = finder.castView(view, R.id.person_archives_sex, "field 'personArchivesSex'");
    view = finder.findRequiredView(source, R.id.person_archives_birthday, "field 'personArchivesBirthday'");
    target.personArchivesBirthday = finder.castView(view, R.id.person_archives_birthday, "field 'personArchivesBirthday'");
    view = finder.findRequiredView(source, R.id.person_archives_more, "field 'personArchivesMore' and method 'onClick'");
    target.personArchivesMore = finder.castView(view, R.id.person_archives_more, "field 'personArchivesMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radio_0, "field 'radio0' and method 'onClick'");
    target.radio0 = finder.castView(view, R.id.radio_0, "field 'radio0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radio_1, "field 'radio1' and method 'onClick'");
    target.radio1 = finder.castView(view, R.id.radio_1, "field 'radio1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radio_2, "field 'radio2' and method 'onClick'");
    target.radio2 = finder.castView(view, R.id.radio_2, "field 'radio2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radio_3, "field 'radio3' and method 'onClick'");
    target.radio3 = finder.castView(view, R.id.radio_3, "field 'radio3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The timeline list is bound last. The activity sets its adapter only after bind has returned.
    view = finder.findRequiredView(source, R.id.person_archives_time_line, "field 'personArchivesTimeLine'");
    target.personArchivesTimeLine = finder.castView(view, R.id.person_archives_time_line, "field 'personArchivesTimeLine'");
  }

  /**
   * Clears the same thirteen fields bind set. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.personArchivesHeadImage = null;
    target.personArchivesName = null;
    target.personArchivesSex = null;
    target.personArchivesBirthday = null;
    target.personArchivesMore = null;
    target.radio0 = null;
    target.radio1 = null;
    target.radio2 = null;
    target.radio3 = null;
    target.personArchivesTimeLine = null;
  }
}
