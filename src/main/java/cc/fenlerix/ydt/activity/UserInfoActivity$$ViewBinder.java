/*
 * Connects the views declared in the user profile screen's layout to the matching fields of
 * UserInfoActivity, so the activity can use its header, profile, settings panel and button fields
 * directly. bind is called once the layout has been set: for each field it finds the view by its
 * resource id in the source and casts it to the field's declared type. unbind sets every one of
 * those fields back to null, so the same field list appears in both methods.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.CircleImageView;

/**
 * Generic over the activity type so the binder can fill the package-private fields of
 * UserInfoActivity or of any subclass, without reflection.
 */
public class UserInfoActivity$$ViewBinder<T extends cc.fenlerix.ydt.activity.UserInfoActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Fills 21 fields in a fixed order, reusing one local for each lookup. Each quoted description
     * names the field, so a failing lookup or cast reports which field it was for. With
     * ButterKnife, a missing required view or a view of the wrong type throws right away instead
     * of leaving the field null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView takes its target type from the field being assigned, so the header image lands
        // in an ImageView field and the profile picture in the custom CircleImageView field
        // without an explicit cast.
        view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
        target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
        view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
        target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
        view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
        target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
        view = finder.findRequiredView(source, R.id.right_img_add, "field 'rightImgAdd'");
        target.rightImgAdd = finder.castView(view, R.id.right_img_add, "field 'rightImgAdd'");
        view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
        target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
        view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
        target.rightImg = finder.castView(view, R.id.right_img, "field 'rightImg'");
        view = finder.findRequiredView(source, R.id.userinfo_img, "field 'userinfoImg'");
        target.userinfoImg = finder.castView(view, R.id.userinfo_img, "field 'userinfoImg'");
        view = finder.findRequiredView(source, R.id.userinfo_account, "field 'userinfoAccount'");
        target.userinfoAccount = finder.castView(view, R.id.userinfo_account, "field 'userinfoAccount'");
        view = finder.findRequiredView(source, R.id.lin_a01, "field 'linA01'");
        target.linA01 = finder.castView(view, R.id.lin_a01, "field 'linA01'");
        view = finder.findRequiredView(source, R.id.userinfo_title, "field 'userinfoTitle'");
        target.userinfoTitle = finder.castView(view, R.id.userinfo_title, "field 'userinfoTitle'");
        view = finder.findRequiredView(source, R.id.lay_userinfo_nametitle, "field 'layUserinfoNametitle'");
        target.layUserinfoNametitle = finder.castView(view, R.id.lay_userinfo_nametitle, "field 'layUserinfoNametitle'");
        view = finder.findRequiredView(source, R.id.userinfo_rel_link, "field 'userinfoRelLink'");
        target.userinfoRelLink = finder.castView(view, R.id.userinfo_rel_link, "field 'userinfoRelLink'");
        view = finder.findRequiredView(source, R.id.userinfo_set_right1, "field 'userinfoSetRight1'");
        target.userinfoSetRight1 = finder.castView(view, R.id.userinfo_set_right1, "field 'userinfoSetRight1'");
        view = finder.findRequiredView(source, R.id.lin_userinfo_setting, "field 'linUserinfoSetting'");
        target.linUserinfoSetting = finder.castView(view, R.id.lin_userinfo_setting, "field 'linUserinfoSetting'");
        view = finder.findRequiredView(source, R.id.fra_userinfo_setting, "field 'fraUserinfoSetting'");
        target.fraUserinfoSetting = finder.castView(view, R.id.fra_userinfo_setting, "field 'fraUserinfoSetting'");
        view = finder.findRequiredView(source, R.id.userinfo_set_right2, "field 'userinfoSetRight2'");
        target.userinfoSetRight2 = finder.castView(view, R.id.userinfo_set_right2, "field 'userinfoSetRight2'");
        view = finder.findRequiredView(source, R.id.lin_userinfo_setting2, "field 'linUserinfoSetting2'");
        target.linUserinfoSetting2 = finder.castView(view, R.id.lin_userinfo_setting2, "field 'linUserinfoSetting2'");
        view = finder.findRequiredView(source, R.id.fra_userinfo_setting2, "field 'fraUserinfoSetting2'");
        target.fraUserinfoSetting2 = finder.castView(view, R.id.fra_userinfo_setting2, "field 'fraUserinfoSetting2'");
        view = finder.findRequiredView(source, R.id.userinfo_chat, "field 'userinfoChat'");
        target.userinfoChat = finder.castView(view, R.id.userinfo_chat, "field 'userinfoChat'");
        view = finder.findRequiredView(source, R.id.delete_friend, "field 'deleteFriend'");
        target.deleteFriend = finder.castView(view, R.id.delete_friend, "field 'deleteFriend'");
        view = finder.findRequiredView(source, R.id.userinfo_renzhen, "field 'userinfoRenzhen'");
        target.userinfoRenzhen = finder.castView(view, R.id.userinfo_renzhen, "field 'userinfoRenzhen'");
    }

    /**
     * Clears the same 21 fields that bind set, so the activity no longer holds the view hierarchy.
     * Any field added to bind also needs a matching line here.
     */
    @Override public void unbind(T target) {
        target.leftBack = null;
        target.centerText = null;
        target.rightText = null;
        target.rightImgAdd = null;
        target.rightBtn = null;
        target.rightImg = null;
        target.userinfoImg = null;
        target.userinfoAccount = null;
        target.linA01 = null;
        target.userinfoTitle = null;
        target.layUserinfoNametitle = null;
        target.userinfoRelLink = null;
        target.userinfoSetRight1 = null;
        target.linUserinfoSetting = null;
        target.fraUserinfoSetting = null;
        target.userinfoSetRight2 = null;
        target.linUserinfoSetting2 = null;
        target.fraUserinfoSetting2 = null;
        target.userinfoChat = null;
        target.deleteFriend = null;
        target.userinfoRenzhen = null;
    }
}
