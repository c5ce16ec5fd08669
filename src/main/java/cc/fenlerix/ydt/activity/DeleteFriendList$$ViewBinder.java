/*
 * Generated ButterKnife binder that copies six views from the inflated layout into the same-named
 * package-visible fields of the activity and nulls them on unbind; bind has to run before the
 * activity touches any of them.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.SideBar;

public class DeleteFriendList$$ViewBinder<T extends DeleteFriendList> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted field description if the id is absent, and
   * castView converts to the field's declared type, so layout ids and field types must agree.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.sild_bar, "field 'sildBar'");
    target.sildBar = finder.castView(view, R.id.sild_bar, "field 'sildBar'");
    view = finder.findRequiredView(source, R.id.txt_user_list_user_num, "field 'txtUserListUserNum'");
    target.txtUserListUserNum = finder.castView(view, R.id.txt_user_list_user_num, "field 'txtUserListUserNum'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
  }

  /**
   * Clears every reference set in bind so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.sildBar = null;
    target.txtUserListUserNum = null;
    target.rightBtn = null;
  }
}
