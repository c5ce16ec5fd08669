/*
 * Copies the view references of the friend list activity's layout into that activity's annotated
 * fields, and clears them again. bind resolves fourteen ids through the ButterKnife Finder. It
 * requires each view to exist and casts it to the field's declared type. unbind sets the same
 * fourteen fields back to null. The target must be that activity class or a subclass, and the
 * fields written here must not be private, or these direct assignments will not compile.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.SearchEditText;
import cc.fenlerix.ydt.classes.SideBar;

public class NewFriendList$$ViewBinder<T extends cc.fenlerix.ydt.activity.NewFriendList> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each view is looked up by id in source and then cast to the field's type. The quoted text
	 * names the field in the error ButterKnife raises when the id is missing from the layout or
	 * the view has another type. The lookups therefore only work after the activity's content view
	 * has been set.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
		target.leftBack = (ImageView) finder.castView(view, R.id.left_back, "field 'leftBack'");
		view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
		target.centerText = (TextView) finder.castView(view, R.id.center_text, "field 'centerText'");
		view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
		target.rightText = (TextView) finder.castView(view, R.id.right_text, "field 'rightText'");
		// The field name and id are used exactly as declared in the activity and layout, so
		// renaming either side means changing this line too.
		view = finder.findRequiredView(source, R.id.sild_bar, "field 'sildBar'");
		target.sildBar = (SideBar) finder.castView(view, R.id.sild_bar, "field 'sildBar'");
		view = finder.findRequiredView(source, R.id.txt_user_list_user_num, "field 'txtUserListUserNum'");
		target.txtUserListUserNum = (TextView) finder.castView(view, R.id.txt_user_list_user_num, "field 'txtUserListUserNum'");
		view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
		target.rightBtn = (Button) finder.castView(view, R.id.right_btn, "field 'rightBtn'");
		view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
		target.rightImg = (ImageView) finder.castView(view, R.id.right_img, "field 'rightImg'");
		view = finder.findRequiredView(source, R.id.frilist_loading, "field 'frilistLoading'");
		target.frilistLoading = (TextView) finder.castView(view, R.id.frilist_loading, "field 'frilistLoading'");
		view = finder.findRequiredView(source, R.id.img_user_list_back, "field 'imgUserListBack'");
		target.imgUserListBack = (ImageView) finder.castView(view, R.id.img_user_list_back, "field 'imgUserListBack'");
		view = finder.findRequiredView(source, R.id.img_user_list_group, "field 'imgUserListGroup'");
		target.imgUserListGroup = (ImageView) finder.castView(view, R.id.img_user_list_group, "field 'imgUserListGroup'");
		view = finder.findRequiredView(source, R.id.txt_filter_edit, "field 'txtFilterEdit'");
		target.txtFilterEdit = (SearchEditText) finder.castView(view, R.id.txt_filter_edit, "field 'txtFilterEdit'");
		view = finder.findRequiredView(source, R.id.list_view_user_list, "field 'listViewUserList'");
		target.listViewUserList = (ListView) finder.castView(view, R.id.list_view_user_list, "field 'listViewUserList'");
		view = finder.findRequiredView(source, R.id.txt_dialog, "field 'txtDialog'");
		target.txtDialog = (TextView) finder.castView(view, R.id.txt_dialog, "field 'txtDialog'");
		view = finder.findRequiredView(source, R.id.right_img_add, "field 'rightImgAdd'");
		target.rightImgAdd = (ImageView) finder.castView(view, R.id.right_img_add, "field 'rightImgAdd'");
	}

	/**
	 * After this runs, any access to these fields sees null.
	 */
	@Override
	public void unbind(T target) {
		target.leftBack = null;
		target.centerText = null;
		target.rightText = null;
		target.sildBar = null;
		target.txtUserListUserNum = null;
		target.rightBtn = null;
		target.rightImg = null;
		target.frilistLoading = null;
		target.imgUserListBack = null;
		target.imgUserListGroup = null;
		target.txtFilterEdit = null;
		target.listViewUserList = null;
		target.txtDialog = null;
		target.rightImgAdd = null;
	}
}
