/*
 * Connects the NewsFriend screen's six annotated view fields to the views of its layout. bind
 * looks up each id in the given source, casts the view to the field's type and stores it on the
 * target. unbind clears the same six fields. NewsFriend.onCreate calls ButterKnife.bind before it
 * uses any of these fields.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class NewsFriend$$ViewBinder<T extends NewsFriend> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id fails with the quoted field description instead of
   * leaving the field null; castView reports a view of the wrong type with the same description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    target.leftBack = (ImageView) finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = (View) finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = (TextView) finder.castView(view, R.id.center_text, "field 'centerText'");
    view = (View) finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = (TextView) finder.castView(view, R.id.right_text, "field 'rightText'");
    view = (View) finder.findRequiredView(source, R.id.add_friend_search, "field 'addFriendSearch'");
    target.addFriendSearch = (Button) finder.castView(view, R.id.add_friend_search, "field 'addFriendSearch'");
    view = (View) finder.findRequiredView(source, R.id.add_doctorfriend, "field 'addDoctorfriend'");
    target.addDoctorfriend = (RelativeLayout) finder.castView(view, R.id.add_doctorfriend, "field 'addDoctorfriend'");
    view = (View) finder.findRequiredView(source, R.id.newfriend_list, "field 'newfriendList'");
    target.newfriendList = (ListView) finder.castView(view, R.id.newfriend_list, "field 'newfriendList'");
  }

  /**
   * Nulls exactly the fields bind set, so the target keeps no view references and any later use of
   * them sees null.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.addFriendSearch = null;
    target.addDoctorfriend = null;
    target.newfriendList = null;
  }
}
