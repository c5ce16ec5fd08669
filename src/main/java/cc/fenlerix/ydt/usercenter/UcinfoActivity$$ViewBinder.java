/*
 * Binds the views of UcinfoActivity's layout to that activity's view fields, then clears them
 * again. bind looks up each of 41 fixed resource ids in the given source through the ButterKnife
 * finder, casts the result and assigns it to the matching field of the target. unbind sets those
 * same 41 fields back to null. bind must come before any use of the fields. After unbind, the
 * fields must not be read until bind runs again.
 */
package cc.fenlerix.ydt.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

/**
 * The binder keeps no state of its own. All results live in the target's fields, so those fields
 * cannot be private and must sit where this class in the same package can assign them directly.
 */
public class UcinfoActivity$$ViewBinder<T extends UcinfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the finder searches, such as the activity itself or a view, and target
   * receives the results. The fields are filled one at a time in a fixed order. If a lookup or
   * cast fails partway, the fields before it are already set and the ones after it stay untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. It only carries the found view from the lookup line to
    // the cast line that follows it.
    View view;
    // Each pair works the same way. findRequiredView fails with an error that quotes the
    // description string if the id is not found under source. castView then casts to the declared
    // type of the field being assigned, so a layout widget of the wrong type fails here, at bind
    // time, rather than later.
    view = finder.findRequiredView(source, R.id.txt_uc_doctor, "field 'txtUcDoctor'");
    target.txtUcDoctor = finder.castView(view, R.id.txt_uc_doctor, "field 'txtUcDoctor'");
    view = finder.findRequiredView(source, R.id.rel_ucinfo_doctor, "field 'relUcinfoDoctor'");
    target.relUcinfoDoctor = finder.castView(view, R.id.rel_ucinfo_doctor, "field 'relUcinfoDoctor'");
    // The four title-bar style ids left_back, center_text, right_text and right_btn, plus
    // right_img just below, are bound the same way as the page's own rows. A layout that drops any
    // of them makes bind fail.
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
    view = finder.findRequiredView(source, R.id.img_ucinfo_head, "field 'imgUcinfoHead'");
    target.imgUcinfoHead = finder.castView(view, R.id.img_ucinfo_head, "field 'imgUcinfoHead'");
    view = finder.findRequiredView(source, R.id.rel_ucinfo_head, "field 'relUcinfoHead'");
    target.relUcinfoHead = finder.castView(view, R.id.rel_ucinfo_head, "field 'relUcinfoHead'");
    view = finder.findRequiredView(source, R.id.txt_uc_accountsetting, "field 'txtUcAccountsetting'");
    target.txtUcAccountsetting = finder.castView(view, R.id.txt_uc_accountsetting, "field 'txtUcAccountsetting'");
    view = finder.findRequiredView(source, R.id.rel_ucinfo_accountsetting, "field 'relUcinfoAccountsetting'");
    target.relUcinfoAccountsetting = finder.castView(view, R.id.rel_ucinfo_accountsetting, "field 'relUcinfoAccountsetting'");
    // Only the container relUcinfoPwdsetting is bound for this id. Unlike most of its neighbours,
    // it has no paired text field.
    view = finder.findRequiredView(source, R.id.rel_ucinfo_pwdsetting, "field 'relUcinfoPwdsetting'");
    target.relUcinfoPwdsetting = finder.castView(view, R.id.rel_ucinfo_pwdsetting, "field 'relUcinfoPwdsetting'");
    view = finder.findRequiredView(source, R.id.txt_rel_ucinfo_name, "field 'txtRelUcinfoName'");
    target.txtRelUcinfoName = finder.castView(view, R.id.txt_rel_ucinfo_name, "field 'txtRelUcinfoName'");
    view = finder.findRequiredView(source, R.id.rel_ucinfo_name, "field 'relUcinfoName'");
    target.relUcinfoName = finder.castView(view, R.id.rel_ucinfo_name, "field 'relUcinfoName'");
    // Each of the two sex choices gets two fields, a text and a uc_check view. The shared
    // container rel_ucinfo_sex comes after both, and all five must exist in the layout.
    view = finder.findRequiredView(source, R.id.txt_rel_ucinfo_sex_woman, "field 'txtRelUcinfoSexWoman'");
    target.txtRelUcinfoSexWoman = finder.castView(view, R.id.txt_rel_ucinfo_sex_woman, "field 'txtRelUcinfoSexWoman'");
    view = finder.findRequiredView(source, R.id.uc_check_woman, "field 'ucCheckWoman'");
    target.ucCheckWoman = finder.castView(view, R.id.uc_check_woman, "field 'ucCheckWoman'");
    view = finder.findRequiredView(source, R.id.txt_rel_ucinfo_sex_man, "field 'txtRelUcinfoSexMan'");
    target.txtRelUcinfoSexMan = finder.castView(view, R.id.txt_rel_ucinfo_sex_man, "field 'txtRelUcinfoSexMan'");
    view = finder.findRequiredView(source, R.id.uc_check_man, "field 'ucCheckMan'");
    target.ucCheckMan = finder.castView(view, R.id.uc_check_man, "field 'ucCheckMan'");
    view = finder.findRequiredView(source, R.id.rel_ucinfo_sex, "field 'relUcinfoSex'");
    target.relUcinfoSex = finder.castView(view, R.id.rel_ucinfo_sex, "field 'relUcinfoSex'");
    view = finder.findRequiredView(source, R.id.txt_rel_ucinfo_age, "field 'txtRelUcinfoAge'");
    target.txtRelUcinfoAge = finder.castView(view, R.id.txt_rel_ucinfo_age, "field 'txtRelUcinfoAge'");
    view = finder.findRequiredView(source, R.id.rel_ucinfo_age, "field 'relUcinfoAge'");
    target.relUcinfoAge = finder.castView(view, R.id.rel_ucinfo_age, "field 'relUcinfoAge'");
    view = finder.findRequiredView(source, R.id.txt_rel_ucinfo_brithday, "field 'txtRelUcinfoBrithday'");
    target.txtRelUcinfoBrithday = finder.castView(view, R.id.txt_rel_ucinfo_brithday, "field 'txtRelUcinfoBrithday'");
    view = finder.findRequiredView(source, R.id.rel_ucinfo_brithday, "field 'relUcinfoBrithday'");
    target.relUcinfoBrithday = finder.castView(view, R.id.rel_ucinfo_brithday, "field 'relUcinfoBrithday'");
    // For the QQ, Weixin, mail and phone rows, three views are bound per row, in the order button,
    // text, container. The button ids contain a double underscore, such as btn__ucinfo_qq, while
    // the field names do not, so the id in the lookup and the field name must be kept in step by
    // hand.
    view = finder.findRequiredView(source, R.id.btn__ucinfo_qq, "field 'btnUcinfoQq'");
    target.btnUcinfoQq = finder.castView(view, R.id.btn__ucinfo_qq, "field 'btnUcinfoQq'");
    view = finder.findRequiredView(source, R.id.txt_rel_ucinfo_qq, "field 'txtRelUcinfoQq'");
    target.txtRelUcinfoQq = finder.castView(view, R.id.txt_rel_ucinfo_qq, "field 'txtRelUcinfoQq'");
    view = finder.findRequiredView(source, R.id.rel_ucinfo_qq, "field 'relUcinfoQq'");
    target.relUcinfoQq = finder.castView(view, R.id.rel_ucinfo_qq, "field 'relUcinfoQq'");
    view = finder.findRequiredView(source, R.id.btn__ucinfo_weixin, "field 'btnUcinfoWeixin'");
    target.btnUcinfoWeixin = finder.castView(view, R.id.btn__ucinfo_weixin, "field 'btnUcinfoWeixin'");
    // The id and field here are spelled wexin, while the button above uses weixin. Each lookup
    // must use exactly the id string shown, or it will not match the layout.
    view = finder.findRequiredView(source, R.id.txt_rel_ucinfo_wexin, "field 'txtRelUcinfoWexin'");
    target.txtRelUcinfoWexin = finder.castView(view, R.id.txt_rel_ucinfo_wexin, "field 'txtRelUcinfoWexin'");
    view = finder.findRequiredView(source, R.id.rel_ucinfo_wexin, "field 'relUcinfoWexin'");
    target.relUcinfoWexin = finder.castView(view, R.id.rel_ucinfo_wexin, "field 'relUcinfoWexin'");
    view = finder.findRequiredView(source, R.id.btn__ucinfo_mail, "field 'btnUcinfoMail'");
    target.btnUcinfoMail = finder.castView(view, R.id.btn__ucinfo_mail, "field 'btnUcinfoMail'");
    view = finder.findRequiredView(source, R.id.txt_rel_ucinfo_mail, "field 'txtRelUcinfoMail'");
    target.txtRelUcinfoMail = finder.castView(view, R.id.txt_rel_ucinfo_mail, "field 'txtRelUcinfoMail'");
    view = finder.findRequiredView(source, R.id.rel_ucinfo_mail, "field 'relUcinfoMail'");
    target.relUcinfoMail = finder.castView(view, R.id.rel_ucinfo_mail, "field 'relUcinfoMail'");
    view = finder.findRequiredView(source, R.id.btn__ucinfo_phone, "field 'btnUcinfoPhone'");
    target.btnUcinfoPhone = finder.castView(view, R.id.btn__ucinfo_phone, "field 'btnUcinfoPhone'");
    view = finder.findRequiredView(source, R.id.txt_rel_ucinfo_phone, "field 'txtRelUcinfoPhone'");
    target.txtRelUcinfoPhone = finder.castView(view, R.id.txt_rel_ucinfo_phone, "field 'txtRelUcinfoPhone'");
    view = finder.findRequiredView(source, R.id.rel_ucinfo_phone, "field 'relUcinfoPhone'");
    target.relUcinfoPhone = finder.castView(view, R.id.rel_ucinfo_phone, "field 'relUcinfoPhone'");
    view = finder.findRequiredView(source, R.id.txt_rel_ucinfo_place, "field 'txtRelUcinfoPlace'");
    target.txtRelUcinfoPlace = finder.castView(view, R.id.txt_rel_ucinfo_place, "field 'txtRelUcinfoPlace'");
    view = finder.findRequiredView(source, R.id.rel_ucinfo_place, "field 'relUcinfoPlace'");
    target.relUcinfoPlace = finder.castView(view, R.id.rel_ucinfo_place, "field 'relUcinfoPlace'");
    view = finder.findRequiredView(source, R.id.txt_rel_ucinfo_address, "field 'txtRelUcinfoAddress'");
    target.txtRelUcinfoAddress = finder.castView(view, R.id.txt_rel_ucinfo_address, "field 'txtRelUcinfoAddress'");
    view = finder.findRequiredView(source, R.id.rel_ucinfo_address, "field 'relUcinfoAddress'");
    target.relUcinfoAddress = finder.castView(view, R.id.rel_ucinfo_address, "field 'relUcinfoAddress'");
    view = finder.findRequiredView(source, R.id.txt_rel_ucinfo_nick, "field 'txtRelUcinfoNick'");
    target.txtRelUcinfoNick = finder.castView(view, R.id.txt_rel_ucinfo_nick, "field 'txtRelUcinfoNick'");
    // This is the last binding. Any field added to the target that needs a view must get its own
    // lookup and cast pair here, plus a matching null assignment in unbind.
    view = finder.findRequiredView(source, R.id.rel_ucinfo_nick, "field 'relUcinfoNick'");
    target.relUcinfoNick = finder.castView(view, R.id.rel_ucinfo_nick, "field 'relUcinfoNick'");
  }

  /**
   * unbind only drops the target's references to the views it bound. It does not touch the views
   * themselves, so the target can no longer hold them after the activity's view tree goes away.
   */
  @Override public void unbind(T target) {
    // The nulling follows the same order as bind and covers the same 41 fields. A field left out
    // here would keep its view referenced after unbinding.
    target.txtUcDoctor = null;
    target.relUcinfoDoctor = null;
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.imgUcinfoHead = null;
    target.relUcinfoHead = null;
    target.txtUcAccountsetting = null;
    target.relUcinfoAccountsetting = null;
    target.relUcinfoPwdsetting = null;
    target.txtRelUcinfoName = null;
    target.relUcinfoName = null;
    target.txtRelUcinfoSexWoman = null;
    target.ucCheckWoman = null;
    target.txtRelUcinfoSexMan = null;
    target.ucCheckMan = null;
    target.relUcinfoSex = null;
    target.txtRelUcinfoAge = null;
    target.relUcinfoAge = null;
    target.txtRelUcinfoBrithday = null;
    target.relUcinfoBrithday = null;
    target.btnUcinfoQq = null;
    target.txtRelUcinfoQq = null;
    target.relUcinfoQq = null;
    target.btnUcinfoWeixin = null;
    target.txtRelUcinfoWexin = null;
    target.relUcinfoWexin = null;
    target.btnUcinfoMail = null;
    target.txtRelUcinfoMail = null;
    target.relUcinfoMail = null;
    target.btnUcinfoPhone = null;
    target.txtRelUcinfoPhone = null;
    target.relUcinfoPhone = null;
    target.txtRelUcinfoPlace = null;
    target.relUcinfoPlace = null;
    target.txtRelUcinfoAddress = null;
    target.relUcinfoAddress = null;
    target.txtRelUcinfoNick = null;
    // unbind does not check whether bind ever ran or how far it got. It simply sets each field to
    // null, which is harmless for fields that were never assigned.
    target.relUcinfoNick = null;
  }
}
