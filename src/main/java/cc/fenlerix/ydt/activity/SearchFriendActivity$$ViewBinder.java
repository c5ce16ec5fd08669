/*
 * Binds the search screen's eleven view fields to views looked up by resource id, and later
 * releases them. For each field, bind finds the required view in the source, casts it to the
 * field's declared type and assigns it to the target. Unbind sets each of those same fields back
 * to null. The fields are therefore usable only between a bind call and the matching unbind call.
 */
package cc.fenlerix.ydt.activity;

import android.view.View;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

/**
 * The binder accepts any subclass of the search activity, so it can fill the fields the subclass
 * inherits. Each target field must be at least package-visible for these direct assignments to
 * compile.
 */
public class SearchFriendActivity$$ViewBinder<T extends SearchFriendActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through the Finder, which resolves ids against the source object. If a
   * required view is missing, the lookup fails, and the quoted description names the field in the
   * error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_friend, "field 'searchFriend'");
    target.searchFriend = finder.castView(view, R.id.search_friend, "field 'searchFriend'");
    view = finder.findRequiredView(source, R.id.search_friend_list, "field 'searchFriendList'");
    target.searchFriendList = finder.castView(view, R.id.search_friend_list, "field 'searchFriendList'");
    view = finder.findRequiredView(source, R.id.btn_search_friend, "field 'btnSearchFriend'");
    target.btnSearchFriend = finder.castView(view, R.id.btn_search_friend, "field 'btnSearchFriend'");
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
    view = finder.findRequiredView(source, R.id.search_nodata, "field 'searchNodata'");
    target.searchNodata = finder.castView(view, R.id.search_nodata, "field 'searchNodata'");
    view = finder.findRequiredView(source, R.id.img_search_friend, "field 'imgSearchFriend'");
    target.imgSearchFriend = finder.castView(view, R.id.img_search_friend, "field 'imgSearchFriend'");
    view = finder.findRequiredView(source, R.id.btn_search_frieng_loadmore, "field 'btnSearchFriengLoadmore'");
    target.btnSearchFriengLoadmore = finder.castView(view, R.id.btn_search_frieng_loadmore, "field 'btnSearchFriengLoadmore'");
  }

  /**
   * Nulls exactly the eleven fields that bind assigns, so the target keeps no view references
   * after teardown.
   */
  @Override public void unbind(T target) {
    target.searchFriend = null;
    target.searchFriendList = null;
    target.btnSearchFriend = null;
    target.leftBack = null;
    target.centerText = null;
    target.rightText = null;
    target.rightBtn = null;
    target.rightImg = null;
    target.searchNodata = null;
    target.imgSearchFriend = null;
    target.btnSearchFriengLoadmore = null;
  }
}
