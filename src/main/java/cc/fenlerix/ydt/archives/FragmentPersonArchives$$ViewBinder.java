/*
 * Wires the archive fragment's views to its fields and to its single click method. bind looks up
 * sixteen views in the source by id and stores each one in the matching field of the target. Nine
 * of them also get a click listener that forwards to target.onClick, so that one method has to
 * tell the views apart by id. unbind sets all sixteen fields back to null, which the fragment
 * relies on to detect that its view is gone.
 */
package cc.fenlerix.ydt.archives;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

// Generated code from Butter Knife. Do not modify!
public class FragmentPersonArchives$$ViewBinder<T extends cc.fenlerix.ydt.archives.FragmentPersonArchives> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws if the layout lacks the id, so the layout given to bind must
   * contain all sixteen ids; the description string is used only in that error message. The single
   * local view is reused for every lookup, so each listener must be attached before view is
   * reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tx_item_1_center, "field 'txItem1Center'");
    target.txItem1Center = finder.castView(view, R.id.tx_item_1_center, "field 'txItem1Center'");
    view = finder.findRequiredView(source, R.id.tx_item_2_center, "field 'txItem2Center'");
    target.txItem2Center = finder.castView(view, R.id.tx_item_2_center, "field 'txItem2Center'");
    view = finder.findRequiredView(source, R.id.tx_item_3_center, "field 'txItem3Center'");
    target.txItem3Center = finder.castView(view, R.id.tx_item_3_center, "field 'txItem3Center'");
    // castView converts the found view to the declared type of the field (here a
    // CustomExpandableListView) and fails with an error naming the field if the types do not
    // match.
    view = finder.findRequiredView(source, R.id.archives_timer_line, "field 'archivesTimerLine'");
    target.archivesTimerLine = finder.castView(view, R.id.archives_timer_line, "field 'archivesTimerLine'");
    view = finder.findRequiredView(source, R.id.tx_archives_name, "field 'txArchivesName'");
    target.txArchivesName = finder.castView(view, R.id.tx_archives_name, "field 'txArchivesName'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'");
    target.ivSex = finder.castView(view, R.id.iv_sex, "field 'ivSex'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    // From here on, each view both fills a field and takes a click listener, which is why the
    // description also names the method.
    view = finder.findRequiredView(source, R.id.item_1, "field 'item1' and method 'onClick'");
    target.item1 = finder.castView(view, R.id.item_1, "field 'item1'");
    // DebouncingOnClickListener drops a click that arrives before its reset has run on the main
    // thread, so a double tap calls onClick once. Its flag is shared by all such listeners, so a
    // near-simultaneous tap on another bound view is dropped too.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Every listener passes the clicked view through unchanged, so target.onClick picks its
          // branch by view.getId().
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_2, "field 'item2' and method 'onClick'");
    target.item2 = finder.castView(view, R.id.item_2, "field 'item2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_3, "field 'item3' and method 'onClick'");
    target.item3 = finder.castView(view, R.id.item_3, "field 'item3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_archives_modify_info, "field 'btnArchivesModifyInfo' and method 'onClick'");
    target.btnArchivesModifyInfo = finder.castView(view, R.id.btn_archives_modify_info, "field 'btnArchivesModifyInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_archives_set_permission, "field 'btnArchivesSetPermission' and method 'onClick'");
    target.btnArchivesSetPermission = finder.castView(view, R.id.btn_archives_set_permission, "field 'btnArchivesSetPermission'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The radio buttons get the same kind of listener as the tiles and buttons, so a real tap
    // reaches onClick but a programmatic setChecked does not.
    view = finder.findRequiredView(source, R.id.radio_0, "field 'radio0' and method 'onClick'");
    target.radio0 = finder.castView(view, R.id.radio_0, "field 'radio0'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.radio_1, "field 'radio1' and method 'onClick'");
    target.radio1 = finder.castView(view, R.id.radio_1, "field 'radio1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.radio_2, "field 'radio2' and method 'onClick'");
    target.radio2 = finder.castView(view, R.id.radio_2, "field 'radio2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.radio_3, "field 'radio3' and method 'onClick'");
    target.radio3 = finder.castView(view, R.id.radio_3, "field 'radio3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the old views.
   */
  @Override public void unbind(T target) {
    target.txItem1Center = null;
    target.txItem2Center = null;
    target.txItem3Center = null;
    target.archivesTimerLine = null;
    target.txArchivesName = null;
    target.ivSex = null;
    target.tvAge = null;
    target.item1 = null;
    target.item2 = null;
    target.item3 = null;
    target.btnArchivesModifyInfo = null;
    target.btnArchivesSetPermission = null;
    target.radio0 = null;
    target.radio1 = null;
    target.radio2 = null;
    target.radio3 = null;
  }
}
