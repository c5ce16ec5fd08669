/*
 * Connects a SetWorkTime screen to its layout. bind looks up each view by resource id in the
 * source, casts it to the type of the matching field and stores it on the target; unbind later
 * clears those same fields. Only the addMore and addOne views get click listeners here, and both
 * forward to the target's single onClick method, which must tell the two apart by the view it
 * receives. bind must run after the layout is in place and before the target touches any of these
 * fields, and after unbind every field it set is null again.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

/**
 * The type bound T lets this binder serve SetWorkTime or any subclass of it, because it only reads
 * and writes fields declared on SetWorkTime.
 */
public class SetWorkTime$$ViewBinder<T extends cc.fenlerix.ydt.activity.SetWorkTime> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous click listeners below capture it and call it later.
   * Views are looked up in a fixed order, and the first id that is missing from the layout or has
   * the wrong type makes the finder fail with a message naming the field; the fields before it are
   * left already set.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup, and each value is stored on the target
    // before the next lookup overwrites it.
    View view;
    // findRequiredView does not hand back null: an absent id stops binding with an error instead,
    // so every field below is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    // castView casts to whatever type the leftBack field declares, so if a field's type changes in
    // the activity, the layout view at that id must be compatible with the new type.
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    // The description names both the field and the onClick method because this one view feeds
    // both, and it is the text that appears in the error if the id is absent.
    view = finder.findRequiredView(source, R.id.add_more, "field 'addMore' and method 'onClick'");
    target.addMore = finder.castView(view, R.id.add_more, "field 'addMore'");
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // finished dispatching, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view p0 is passed through unchanged, which lets onClick check its id to tell
        // addMore from addOne.
        target.onClick(p0);
      }
    });
    // Same wiring as addMore, so both views share one onClick entry point on the target.
    view = finder.findRequiredView(source, R.id.add_one, "field 'addOne' and method 'onClick'");
    target.addOne = finder.castView(view, R.id.add_one, "field 'addOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_img_add, "field 'rightImgAdd'");
    target.rightImgAdd = finder.castView(view, R.id.right_img_add, "field 'rightImgAdd'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
    target.rightImg = finder.castView(view, R.id.right_img, "field 'rightImg'");
    view = finder.findRequiredView(source, R.id.settime_one, "field 'settimeOne'");
    target.settimeOne = finder.castView(view, R.id.settime_one, "field 'settimeOne'");
    view = finder.findRequiredView(source, R.id.menu_left, "field 'menuLeft'");
    target.menuLeft = finder.castView(view, R.id.menu_left, "field 'menuLeft'");
    view = finder.findRequiredView(source, R.id.day_time_listview, "field 'dayTimeListview'");
    target.dayTimeListview = finder.castView(view, R.id.day_time_listview, "field 'dayTimeListview'");
    view = finder.findRequiredView(source, R.id.img_settime_one_show, "field 'imgSettimeOneShow'");
    target.imgSettimeOneShow = finder.castView(view, R.id.img_settime_one_show, "field 'imgSettimeOneShow'");
    view = finder.findRequiredView(source, R.id.settime_two, "field 'settimeTwo'");
    target.settimeTwo = finder.castView(view, R.id.settime_two, "field 'settimeTwo'");
    view = finder.findRequiredView(source, R.id.img_settime_two_show, "field 'imgSettimeTwoShow'");
    target.imgSettimeTwoShow = finder.castView(view, R.id.img_settime_two_show, "field 'imgSettimeTwoShow'");
    view = finder.findRequiredView(source, R.id.settime_three, "field 'settimeThree'");
    target.settimeThree = finder.castView(view, R.id.settime_three, "field 'settimeThree'");
    view = finder.findRequiredView(source, R.id.img_settime_three_show, "field 'imgSettimeThreeShow'");
    target.imgSettimeThreeShow = finder.castView(view, R.id.img_settime_three_show, "field 'imgSettimeThreeShow'");
    view = finder.findRequiredView(source, R.id.settime_four, "field 'settimeFour'");
    target.settimeFour = finder.castView(view, R.id.settime_four, "field 'settimeFour'");
    view = finder.findRequiredView(source, R.id.img_settime_four_show, "field 'imgSettimeFourShow'");
    target.imgSettimeFourShow = finder.castView(view, R.id.img_settime_four_show, "field 'imgSettimeFourShow'");
    view = finder.findRequiredView(source, R.id.settime_five, "field 'settimeFive'");
    target.settimeFive = finder.castView(view, R.id.settime_five, "field 'settimeFive'");
    view = finder.findRequiredView(source, R.id.img_settime_five_show, "field 'imgSettimeFiveShow'");
    target.imgSettimeFiveShow = finder.castView(view, R.id.img_settime_five_show, "field 'imgSettimeFiveShow'");
    view = finder.findRequiredView(source, R.id.settime_six, "field 'settimeSix'");
    target.settimeSix = finder.castView(view, R.id.settime_six, "field 'settimeSix'");
    view = finder.findRequiredView(source, R.id.img_settime_six_show, "field 'imgSettimeSixShow'");
    target.imgSettimeSixShow = finder.castView(view, R.id.img_settime_six_show, "field 'imgSettimeSixShow'");
    view = finder.findRequiredView(source, R.id.settime_seven, "field 'settimeSeven'");
    target.settimeSeven = finder.castView(view, R.id.settime_seven, "field 'settimeSeven'");
    view = finder.findRequiredView(source, R.id.img_settime_seven_show, "field 'imgSettimeSevenShow'");
    target.imgSettimeSevenShow = finder.castView(view, R.id.img_settime_seven_show, "field 'imgSettimeSevenShow'");
    view = finder.findRequiredView(source, R.id.lin_show_btn, "field 'linShowBtn'");
    target.linShowBtn = finder.castView(view, R.id.lin_show_btn, "field 'linShowBtn'");
    view = finder.findRequiredView(source, R.id.lin_show_times, "field 'linShowTimes'");
    target.linShowTimes = finder.castView(view, R.id.lin_show_times, "field 'linShowTimes'");
    // addMore2 and addOne2 are bound as plain fields with no listener here, so any click handling
    // for them must be set up by the activity itself.
    view = finder.findRequiredView(source, R.id.add_more2, "field 'addMore2'");
    target.addMore2 = finder.castView(view, R.id.add_more2, "field 'addMore2'");
    view = finder.findRequiredView(source, R.id.add_one2, "field 'addOne2'");
    target.addOne2 = finder.castView(view, R.id.add_one2, "field 'addOne2'");
    view = finder.findRequiredView(source, R.id.lin_show_btn2, "field 'linShowBtn2'");
    target.linShowBtn2 = finder.castView(view, R.id.lin_show_btn2, "field 'linShowBtn2'");
    view = finder.findRequiredView(source, R.id.settime_edit, "field 'settimeEdit'");
    target.settimeEdit = finder.castView(view, R.id.settime_edit, "field 'settimeEdit'");
    view = finder.findRequiredView(source, R.id.settime_copy, "field 'settimeCopy'");
    target.settimeCopy = finder.castView(view, R.id.settime_copy, "field 'settimeCopy'");
    view = finder.findRequiredView(source, R.id.settime_bottom_cancel, "field 'settimeBottomCancel'");
    target.settimeBottomCancel = finder.castView(view, R.id.settime_bottom_cancel, "field 'settimeBottomCancel'");
    view = finder.findRequiredView(source, R.id.settime_bottom_sure, "field 'settimeBottomSure'");
    target.settimeBottomSure = finder.castView(view, R.id.settime_bottom_sure, "field 'settimeBottomSure'");
    view = finder.findRequiredView(source, R.id.settime_bottom_check, "field 'settimeBottomCheck'");
    target.settimeBottomCheck = finder.castView(view, R.id.settime_bottom_check, "field 'settimeBottomCheck'");
    view = finder.findRequiredView(source, R.id.lin_bottom_edit, "field 'linBottomEdit'");
    target.linBottomEdit = finder.castView(view, R.id.lin_bottom_edit, "field 'linBottomEdit'");
  }

  /**
   * Clears exactly the fields that bind assigned, in the same order, so the target stops holding
   * the views. The click listeners set in bind stay on the views themselves and still reference
   * the target.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.addMore = null;
    target.addOne = null;
    target.rightImgAdd = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.settimeOne = null;
    target.menuLeft = null;
    target.dayTimeListview = null;
    target.imgSettimeOneShow = null;
    target.settimeTwo = null;
    target.imgSettimeTwoShow = null;
    target.settimeThree = null;
    target.imgSettimeThreeShow = null;
    target.settimeFour = null;
    target.imgSettimeFourShow = null;
    target.settimeFive = null;
    target.imgSettimeFiveShow = null;
    target.settimeSix = null;
    target.imgSettimeSixShow = null;
    target.settimeSeven = null;
    target.imgSettimeSevenShow = null;
    target.linShowBtn = null;
    target.linShowTimes = null;
    target.addMore2 = null;
    target.addOne2 = null;
    target.linShowBtn2 = null;
    target.settimeEdit = null;
    target.settimeCopy = null;
    target.settimeBottomCancel = null;
    target.settimeBottomSure = null;
    target.settimeBottomCheck = null;
    target.linBottomEdit = null;
  }
}
