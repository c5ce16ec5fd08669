/*
 * Binds the phone and email screen's views to a BindActivity and releases them again. For each of
 * the fifteen view fields, bind looks up the view in the source by its resource id and assigns it
 * to the package-visible field of the same name, and unbind sets those same fields back to null.
 * bind has to run before the activity reads any of these fields. A field added to one method needs
 * the matching line in the other.
 */
package cc.fenlerix.ydt.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.classes.MyTimeButton;

public class BindActivity$$ViewBinder<T extends BindActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each description string, such as "field 'leftBack'", names the field in the error raised
        // when the id is absent from the layout or the view there has the wrong type.
        view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
        // castView takes its target type from the field being assigned, so changing a field's
        // declared type changes the cast with no edit here.
        target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
        view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
        target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
        view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
        target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
        view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
        target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
        view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
        target.rightImg = finder.castView(view, R.id.right_img, "field 'rightImg'");
        view = finder.findRequiredView(source, R.id.edt_bind_phone, "field 'edtBindPhone'");
        target.edtBindPhone = finder.castView(view, R.id.edt_bind_phone, "field 'edtBindPhone'");
        view = finder.findRequiredView(source, R.id.edt_bind_auth, "field 'edtBindAuth'");
        target.edtBindAuth = finder.castView(view, R.id.edt_bind_auth, "field 'edtBindAuth'");
        // The view at btn_bind_auth has to be a MyTimeButton, because that is the declared type of
        // btnBindAuth.
        view = finder.findRequiredView(source, R.id.btn_bind_auth, "field 'btnBindAuth'");
        target.btnBindAuth = finder.castView(view, R.id.btn_bind_auth, "field 'btnBindAuth'");
        view = finder.findRequiredView(source, R.id.lin_bind_phone, "field 'linBindPhone'");
        target.linBindPhone = finder.castView(view, R.id.lin_bind_phone, "field 'linBindPhone'");
        view = finder.findRequiredView(source, R.id.edt_bind_mail, "field 'edtBindMail'");
        target.edtBindMail = finder.castView(view, R.id.edt_bind_mail, "field 'edtBindMail'");
        view = finder.findRequiredView(source, R.id.lin_bind_mail, "field 'linBindMail'");
        target.linBindMail = finder.castView(view, R.id.lin_bind_mail, "field 'linBindMail'");
        view = finder.findRequiredView(source, R.id.btn_bind_sure, "field 'btnBindSure'");
        target.btnBindSure = finder.castView(view, R.id.btn_bind_sure, "field 'btnBindSure'");
        view = finder.findRequiredView(source, R.id.btn_bind_mail, "field 'btnBindMail'");
        target.btnBindMail = finder.castView(view, R.id.btn_bind_mail, "field 'btnBindMail'");
        view = finder.findRequiredView(source, R.id.txt_bind_phone2, "field 'txtBindPhone2'");
        target.txtBindPhone2 = finder.castView(view, R.id.txt_bind_phone2, "field 'txtBindPhone2'");
        view = finder.findRequiredView(source, R.id.txt_bind_email, "field 'txtBindEmail'");
        target.txtBindEmail = finder.castView(view, R.id.txt_bind_email, "field 'txtBindEmail'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views. Listeners set on those
        // views are left attached.
        target.leftBack = null;
        target.centerText = null;
        target.rightText = null;
        target.rightBtn = null;
        target.rightImg = null;
        target.edtBindPhone = null;
        target.edtBindAuth = null;
        target.btnBindAuth = null;
        target.linBindPhone = null;
        target.edtBindMail = null;
        target.linBindMail = null;
        target.btnBindSure = null;
        target.btnBindMail = null;
        target.txtBindPhone2 = null;
        target.txtBindEmail = null;
    }
}
