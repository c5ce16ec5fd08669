/*
 * Connects ActivityModifyBaseInfo's annotated fields and its single onClick handler to the views
 * of its inflated layout, using ButterKnife. bind looks up each view by resource id, casts it to
 * the field's type and stores it on the target. Clickable rows and the title-bar save text each
 * get a debouncing listener that forwards to target.onClick(View). unbind later clears every field
 * so the activity no longer holds the view tree. bind must run after the layout has been set,
 * because every lookup goes through the source view hierarchy.
 */
package cc.fenlerix.ydt.archives;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

/**
 * Typed on the activity class so that bind and unbind can write the activity's package-visible
 * fields directly, without reflection.
 */
public class ActivityModifyBaseInfo$$ViewBinder<T extends ActivityModifyBaseInfo> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs every lookup in layout order and reuses one local view variable; each listener is
   * attached to the view found just before it, so swapping two blocks would attach a listener to
   * the wrong view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so a
    // layout that drops any of these ids breaks binding at start-up rather than later.
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    // castView checks the found view against the field's declared type, reporting the same field
    // name if the layout uses an incompatible widget.
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    // The description names both the field and the onClick method because this view feeds both;
    // the activity later replaces this listener in initTitle, so the save action does not go
    // through onClick.
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText' and method 'onClick'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    // The debouncing base class drops rapid repeat clicks before doClick runs, so a double tap on
    // one row opens at most one request or dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Every clickable view routes to the same onClick, which tells the rows apart by view
          // id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.input_baseinfo_name, "field 'inputBaseinfoName'");
    target.inputBaseinfoName = finder.castView(view, R.id.input_baseinfo_name, "field 'inputBaseinfoName'");
    view = finder.findRequiredView(source, R.id.input_baseinfo_sex, "field 'inputBaseinfoSex'");
    target.inputBaseinfoSex = finder.castView(view, R.id.input_baseinfo_sex, "field 'inputBaseinfoSex'");
    view = finder.findRequiredView(source, R.id.input_baseinfo_birthday, "field 'inputBaseinfoBirthday'");
    target.inputBaseinfoBirthday = finder.castView(view, R.id.input_baseinfo_birthday, "field 'inputBaseinfoBirthday'");
    view = finder.findRequiredView(source, R.id.input_baseinfo_address, "field 'inputBaseinfoAddress'");
    target.inputBaseinfoAddress = finder.castView(view, R.id.input_baseinfo_address, "field 'inputBaseinfoAddress'");
    view = finder.findRequiredView(source, R.id.input_baseinfo_jiwangbing, "field 'inputBaseinfoJiwangbing'");
    target.inputBaseinfoJiwangbing = finder.castView(view, R.id.input_baseinfo_jiwangbing, "field 'inputBaseinfoJiwangbing'");
    view = finder.findRequiredView(source, R.id.input_baseinfo_mianyi, "field 'inputBaseinfoMianyi'");
    target.inputBaseinfoMianyi = finder.castView(view, R.id.input_baseinfo_mianyi, "field 'inputBaseinfoMianyi'");
    view = finder.findRequiredView(source, R.id.input_baseinfo_guomin, "field 'inputBaseinfoGuomin'");
    target.inputBaseinfoGuomin = finder.castView(view, R.id.input_baseinfo_guomin, "field 'inputBaseinfoGuomin'");
    view = finder.findRequiredView(source, R.id.input_baseinfo_yuejing, "field 'inputBaseinfoYuejing'");
    target.inputBaseinfoYuejing = finder.castView(view, R.id.input_baseinfo_yuejing, "field 'inputBaseinfoYuejing'");
    view = finder.findRequiredView(source, R.id.input_baseinfo_shengyu, "field 'inputBaseinfoShengyu'");
    target.inputBaseinfoShengyu = finder.castView(view, R.id.input_baseinfo_shengyu, "field 'inputBaseinfoShengyu'");
    view = finder.findRequiredView(source, R.id.input_baseinfo_jiazu, "field 'inputBaseinfoJiazu'");
    target.inputBaseinfoJiazu = finder.castView(view, R.id.input_baseinfo_jiazu, "field 'inputBaseinfoJiazu'");
    view = finder.findRequiredView(source, R.id.input_baseinfo_zhiye, "field 'inputBaseinfoZhiye'");
    target.inputBaseinfoZhiye = finder.castView(view, R.id.input_baseinfo_zhiye, "field 'inputBaseinfoZhiye'");
    view = finder.findRequiredView(source, R.id.input_baseinfo_disable, "field 'inputBaseinfoDisable'");
    target.inputBaseinfoDisable = finder.castView(view, R.id.input_baseinfo_disable, "field 'inputBaseinfoDisable'");
    // The history-category rows, the sex, address and birthday rows are bound the same way: field
    // plus forwarded click.
    view = finder.findRequiredView(source, R.id.rl_guomin_record, "field 'rlGuominRecord' and method 'onClick'");
    target.rlGuominRecord = finder.castView(view, R.id.rl_guomin_record, "field 'rlGuominRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // llBaseInfo is bound only as a field and gets no listener.
    view = finder.findRequiredView(source, R.id.ll_base_info, "field 'llBaseInfo'");
    target.llBaseInfo = finder.castView(view, R.id.ll_base_info, "field 'llBaseInfo'");
    // Tapping sexSelectLayout reaches onClick, which opens the sex wheel dialog.
    view = finder.findRequiredView(source, R.id.sex_select_layout, "field 'sexSelectLayout' and method 'onClick'");
    target.sexSelectLayout = finder.castView(view, R.id.sex_select_layout, "field 'sexSelectLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.address_layout, "field 'addressLayout' and method 'onClick'");
    target.addressLayout = finder.castView(view, R.id.address_layout, "field 'addressLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // birthdayDialog is a row, not a dialog; its click makes onClick show the date picker
    // fragment.
    view = finder.findRequiredView(source, R.id.birthday_dialog, "field 'birthdayDialog' and method 'onClick'");
    target.birthdayDialog = finder.castView(view, R.id.birthday_dialog, "field 'birthdayDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_jwbs_record, "field 'rlJwbsRecord' and method 'onClick'");
    target.rlJwbsRecord = finder.castView(view, R.id.rl_jwbs_record, "field 'rlJwbsRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_mys_record, "field 'rlMysRecord' and method 'onClick'");
    target.rlMysRecord = finder.castView(view, R.id.rl_mys_record, "field 'rlMysRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_yjs_record, "field 'rlYjsRecord' and method 'onClick'");
    target.rlYjsRecord = finder.castView(view, R.id.rl_yjs_record, "field 'rlYjsRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_sys_record, "field 'rlSysRecord' and method 'onClick'");
    target.rlSysRecord = finder.castView(view, R.id.rl_sys_record, "field 'rlSysRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_jzs_record, "field 'rlJzsRecord' and method 'onClick'");
    target.rlJzsRecord = finder.castView(view, R.id.rl_jzs_record, "field 'rlJzsRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_zybs_record, "field 'rlZybsRecord' and method 'onClick'");
    target.rlZybsRecord = finder.castView(view, R.id.rl_zybs_record, "field 'rlZybsRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Last bound view; the set of ids given a click listener here matches the ids listed in the
    // activity's @OnClick annotation.
    view = finder.findRequiredView(source, R.id.rl_disable_record, "field 'rlDisableRecord' and method 'onClick'");
    target.rlDisableRecord = finder.castView(view, R.id.rl_disable_record, "field 'rlDisableRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls each bound field so no reference to the destroyed view tree stays on the activity; the
   * listeners themselves stay on the views and are not removed here.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.inputBaseinfoName = null;
    target.inputBaseinfoSex = null;
    target.inputBaseinfoBirthday = null;
    target.inputBaseinfoAddress = null;
    target.inputBaseinfoJiwangbing = null;
    target.inputBaseinfoMianyi = null;
    target.inputBaseinfoGuomin = null;
    target.inputBaseinfoYuejing = null;
    target.inputBaseinfoShengyu = null;
    target.inputBaseinfoJiazu = null;
    target.inputBaseinfoZhiye = null;
    target.inputBaseinfoDisable = null;
    target.rlGuominRecord = null;
    target.llBaseInfo = null;
    target.sexSelectLayout = null;
    target.addressLayout = null;
    target.birthdayDialog = null;
    target.rlJwbsRecord = null;
    target.rlMysRecord = null;
    target.rlYjsRecord = null;
    target.rlSysRecord = null;
    target.rlJzsRecord = null;
    target.rlZybsRecord = null;
    target.rlDisableRecord = null;
  }
}
