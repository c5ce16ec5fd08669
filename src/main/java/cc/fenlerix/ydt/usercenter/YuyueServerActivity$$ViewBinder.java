/*
 * Looks up each view that YuyueServerActivity keeps in a field, by its resource id, and stores it
 * in that field; unbind later sets the same fields back to null. ButterKnife calls bind with a
 * Finder and a source (the activity or a root view), and calls unbind when the target is released.
 * Both methods must cover the same 31 fields so that no view reference outlives the binding. By
 * their names the fields form a title bar, a person group of four buttons, bottom images and
 * lists, a doctor group of three of each, and a two-button change group, each group with its own
 * container.
 */
package cc.fenlerix.ydt.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

/**
 * The bound on T lets any subclass of YuyueServerActivity reuse this binder. The fields are
 * assigned directly, so none of them can be private.
 */
public class YuyueServerActivity$$ViewBinder<T extends cc.fenlerix.ydt.usercenter.YuyueServerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused: each lookup overwrites it before the cast that follows.
    View view;
    // If the id is missing from source, findRequiredView throws an exception whose message
    // includes the quoted description. A layout that lacks any of these ids therefore fails when
    // bind runs, not later. The quoted text serves only that message.
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    // castView casts to the declared type of the field being assigned. If the layout uses another
    // widget type for this id, the error names the same field.
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
    target.rightImg = finder.castView(view, R.id.right_img, "field 'rightImg'");
    // The 01–04 suffixes match a button to the bottom image and list with the same number only by
    // name. This method itself links none of them.
    view = finder.findRequiredView(source, R.id.btn_yuyue_01, "field 'btnYuyue01'");
    target.btnYuyue01 = finder.castView(view, R.id.btn_yuyue_01, "field 'btnYuyue01'");
    view = finder.findRequiredView(source, R.id.btn_yuyue_02, "field 'btnYuyue02'");
    target.btnYuyue02 = finder.castView(view, R.id.btn_yuyue_02, "field 'btnYuyue02'");
    view = finder.findRequiredView(source, R.id.btn_yuyue_03, "field 'btnYuyue03'");
    target.btnYuyue03 = finder.castView(view, R.id.btn_yuyue_03, "field 'btnYuyue03'");
    view = finder.findRequiredView(source, R.id.btn_yuyue_04, "field 'btnYuyue04'");
    target.btnYuyue04 = finder.castView(view, R.id.btn_yuyue_04, "field 'btnYuyue04'");
    view = finder.findRequiredView(source, R.id.yuyue_bottom_img01, "field 'yuyueBottomImg01'");
    target.yuyueBottomImg01 = finder.castView(view, R.id.yuyue_bottom_img01, "field 'yuyueBottomImg01'");
    view = finder.findRequiredView(source, R.id.yuyue_bottom_img02, "field 'yuyueBottomImg02'");
    target.yuyueBottomImg02 = finder.castView(view, R.id.yuyue_bottom_img02, "field 'yuyueBottomImg02'");
    view = finder.findRequiredView(source, R.id.yuyue_bottom_img03, "field 'yuyueBottomImg03'");
    target.yuyueBottomImg03 = finder.castView(view, R.id.yuyue_bottom_img03, "field 'yuyueBottomImg03'");
    view = finder.findRequiredView(source, R.id.yuyue_bottom_img04, "field 'yuyueBottomImg04'");
    target.yuyueBottomImg04 = finder.castView(view, R.id.yuyue_bottom_img04, "field 'yuyueBottomImg04'");
    view = finder.findRequiredView(source, R.id.xlist_yuyue_01, "field 'xlistYuyue01'");
    target.xlistYuyue01 = finder.castView(view, R.id.xlist_yuyue_01, "field 'xlistYuyue01'");
    view = finder.findRequiredView(source, R.id.xlist_yuyue_02, "field 'xlistYuyue02'");
    target.xlistYuyue02 = finder.castView(view, R.id.xlist_yuyue_02, "field 'xlistYuyue02'");
    view = finder.findRequiredView(source, R.id.xlist_yuyue_03, "field 'xlistYuyue03'");
    target.xlistYuyue03 = finder.castView(view, R.id.xlist_yuyue_03, "field 'xlistYuyue03'");
    view = finder.findRequiredView(source, R.id.xlist_yuyue_04, "field 'xlistYuyue04'");
    target.xlistYuyue04 = finder.castView(view, R.id.xlist_yuyue_04, "field 'xlistYuyue04'");
    // The container for the person group is bound after its parts. This order does not matter,
    // because each lookup searches source independently.
    view = finder.findRequiredView(source, R.id.lin_yuyue_person, "field 'linYuyuePerson'");
    target.linYuyuePerson = finder.castView(view, R.id.lin_yuyue_person, "field 'linYuyuePerson'");
    // The doctor group has only three buttons, images and lists, so there are no 04 doctor ids to
    // look up.
    view = finder.findRequiredView(source, R.id.btn_yuyue_01_doctor, "field 'btnYuyue01Doctor'");
    target.btnYuyue01Doctor = finder.castView(view, R.id.btn_yuyue_01_doctor, "field 'btnYuyue01Doctor'");
    view = finder.findRequiredView(source, R.id.btn_yuyue_02_doctor, "field 'btnYuyue02Doctor'");
    target.btnYuyue02Doctor = finder.castView(view, R.id.btn_yuyue_02_doctor, "field 'btnYuyue02Doctor'");
    view = finder.findRequiredView(source, R.id.btn_yuyue_03_doctor, "field 'btnYuyue03Doctor'");
    target.btnYuyue03Doctor = finder.castView(view, R.id.btn_yuyue_03_doctor, "field 'btnYuyue03Doctor'");
    view = finder.findRequiredView(source, R.id.yuyue_bottom_img01_doctor, "field 'yuyueBottomImg01Doctor'");
    target.yuyueBottomImg01Doctor = finder.castView(view, R.id.yuyue_bottom_img01_doctor, "field 'yuyueBottomImg01Doctor'");
    view = finder.findRequiredView(source, R.id.yuyue_bottom_img02_doctor, "field 'yuyueBottomImg02Doctor'");
    target.yuyueBottomImg02Doctor = finder.castView(view, R.id.yuyue_bottom_img02_doctor, "field 'yuyueBottomImg02Doctor'");
    view = finder.findRequiredView(source, R.id.yuyue_bottom_img03_doctor, "field 'yuyueBottomImg03Doctor'");
    target.yuyueBottomImg03Doctor = finder.castView(view, R.id.yuyue_bottom_img03_doctor, "field 'yuyueBottomImg03Doctor'");
    view = finder.findRequiredView(source, R.id.xlist_yuyue_01_doctor, "field 'xlistYuyue01Doctor'");
    target.xlistYuyue01Doctor = finder.castView(view, R.id.xlist_yuyue_01_doctor, "field 'xlistYuyue01Doctor'");
    view = finder.findRequiredView(source, R.id.xlist_yuyue_02_doctor, "field 'xlistYuyue02Doctor'");
    target.xlistYuyue02Doctor = finder.castView(view, R.id.xlist_yuyue_02_doctor, "field 'xlistYuyue02Doctor'");
    view = finder.findRequiredView(source, R.id.xlist_yuyue_03_doctor, "field 'xlistYuyue03Doctor'");
    target.xlistYuyue03Doctor = finder.castView(view, R.id.xlist_yuyue_03_doctor, "field 'xlistYuyue03Doctor'");
    view = finder.findRequiredView(source, R.id.lin_yuyue_doctor, "field 'linYuyueDoctor'");
    target.linYuyueDoctor = finder.castView(view, R.id.lin_yuyue_doctor, "field 'linYuyueDoctor'");
    // The last group is two change buttons and their container. The same pattern applies: adding a
    // field here means adding a matching null in unbind.
    view = finder.findRequiredView(source, R.id.btn_yuyue_change1, "field 'btnYuyueChange1'");
    target.btnYuyueChange1 = finder.castView(view, R.id.btn_yuyue_change1, "field 'btnYuyueChange1'");
    view = finder.findRequiredView(source, R.id.btn_yuyue_change2, "field 'btnYuyueChange2'");
    target.btnYuyueChange2 = finder.castView(view, R.id.btn_yuyue_change2, "field 'btnYuyueChange2'");
    view = finder.findRequiredView(source, R.id.lin_yuyue_change, "field 'linYuyueChange'");
    target.linYuyueChange = finder.castView(view, R.id.lin_yuyue_change, "field 'linYuyueChange'");
  }

  /**
   * Undoes bind for the target. Code that touches these fields must run between bind and unbind.
   */
  @Override
  public void unbind(T target) {
    // After unbind every bound field is null, so a late callback that reads one of them gets a
    // NullPointerException rather than a detached view. Clearing the fields also stops the
    // activity from holding views it no longer shows.
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.btnYuyue01 = null;
    target.btnYuyue02 = null;
    target.btnYuyue03 = null;
    target.btnYuyue04 = null;
    target.yuyueBottomImg01 = null;
    target.yuyueBottomImg02 = null;
    target.yuyueBottomImg03 = null;
    target.yuyueBottomImg04 = null;
    target.xlistYuyue01 = null;
    target.xlistYuyue02 = null;
    target.xlistYuyue03 = null;
    target.xlistYuyue04 = null;
    target.linYuyuePerson = null;
    target.btnYuyue01Doctor = null;
    target.btnYuyue02Doctor = null;
    target.btnYuyue03Doctor = null;
    target.yuyueBottomImg01Doctor = null;
    target.yuyueBottomImg02Doctor = null;
    target.yuyueBottomImg03Doctor = null;
    target.xlistYuyue01Doctor = null;
    target.xlistYuyue02Doctor = null;
    target.xlistYuyue03Doctor = null;
    target.linYuyueDoctor = null;
    target.btnYuyueChange1 = null;
    target.btnYuyueChange2 = null;
    target.linYuyueChange = null;
  }
}
