/*
 * Binds Tab3Fragment's views for ButterKnife. For each id it finds the required view in source and
 * casts it into the matching target field. It puts debounced click listeners on the two archive
 * buttons, and these forward to target.onClick. unbind clears the same four fields.
 */
package cc.fenlerix.ydt.fragements;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

public class Tab3Fragment$$ViewBinder<T extends Tab3Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the click method, so an error for a missing
    // view says which binding needs it.
    view = finder.findRequiredView(source, R.id.btn_archives_wdjkda, "field 'btnArchivesWdjkda' and method 'onClick'");
    target.btnArchivesWdjkda = finder.castView(view, R.id.btn_archives_wdjkda, "field 'btnArchivesWdjkda'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // DebouncingOnClickListener drops repeat clicks fired in quick succession, so one tap cannot
      // start two tab switches.
      @Override
      public void doClick(
        View p0
      ) {
        // Both buttons call the same onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_archives_hzjkda, "field 'btnArchivesHzjkda' and method 'onClick'");
    target.btnArchivesHzjkda = finder.castView(view, R.id.btn_archives_hzjkda, "field 'btnArchivesHzjkda'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The two containers are only stored in fields; they get no listeners.
    view = finder.findRequiredView(source, R.id.distinguishUserTypeLay, "field 'distinguishUserTypeLay'");
    target.distinguishUserTypeLay = finder.castView(view, R.id.distinguishUserTypeLay, "field 'distinguishUserTypeLay'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  /**
   * Only the fields are cleared here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.btnArchivesWdjkda = null;
    target.btnArchivesHzjkda = null;
    target.distinguishUserTypeLay = null;
    target.content = null;
  }
}
