/*
 * Copies the views of a PlaceActivity layout into its fields and later clears them. bind must run
 * after the activity has set its content view, because it looks each view up by id in source;
 * unbind is the matching teardown.
 */
package cc.fenlerix.ydt.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

public class PlaceActivity$$ViewBinder<T extends PlaceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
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
        view = finder.findRequiredView(source, R.id.place_spinner01, "field 'placeSpinner01'");
        target.placeSpinner01 = finder.castView(view, R.id.place_spinner01, "field 'placeSpinner01'");
        view = finder.findRequiredView(source, R.id.place_spinner02, "field 'placeSpinner02'");
        target.placeSpinner02 = finder.castView(view, R.id.place_spinner02, "field 'placeSpinner02'");
        view = finder.findRequiredView(source, R.id.place_spinner03, "field 'placeSpinner03'");
        target.placeSpinner03 = finder.castView(view, R.id.place_spinner03, "field 'placeSpinner03'");
        view = finder.findRequiredView(source, R.id.btn_place_sure, "field 'btnPlaceSure'");
        target.btnPlaceSure = finder.castView(view, R.id.btn_place_sure, "field 'btnPlaceSure'");
    }

    @Override
    public void unbind(T target) {
        target.leftBack = null;
        target.centerText = null;
        target.rightText = null;
        target.rightBtn = null;
        target.rightImg = null;
        target.placeSpinner01 = null;
        target.placeSpinner02 = null;
        target.placeSpinner03 = null;
        target.btnPlaceSure = null;
    }
}
