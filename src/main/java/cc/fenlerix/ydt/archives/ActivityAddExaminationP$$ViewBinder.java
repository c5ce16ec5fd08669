/*
 * Connects the views in ActivityAddExaminationP's layout to the activity's fields, and sends
 * clicks on four of those views to the activity's single onClick(View). bind must run after the
 * content view is set, because every lookup in it is required. unbind clears the same ten fields
 * that bind fills.
 */
package cc.fenlerix.ydt.archives;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

public class ActivityAddExaminationP$$ViewBinder<T extends ActivityAddExaminationP> implements ButterKnife.ViewBinder<T> {
    /**
     * The source is what the finder searches; ButterKnife.bind(this) passes the activity itself.
     * Each view is found and cast to its field's type before any listener is attached to it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that names the quoted field when the id is missing.
        // Renaming an id in the layout therefore breaks binding as soon as the screen opens, not
        // at first use.
        view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onClick'");
        target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
        // The back arrow, upload button, tag row and date row all call target.onClick, which tells
        // them apart by view id. The debouncing wrapper drops taps that arrive in quick
        // succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
        target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");
        view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
        target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
        view = finder.findRequiredView(source, R.id.check_add_content, "field 'checkAddContent'");
        target.checkAddContent = finder.castView(view, R.id.check_add_content, "field 'checkAddContent'");
        view = finder.findRequiredView(source, R.id.btn_upload_examimation, "field 'btnUploadExamimation' and method 'onClick'");
        target.btnUploadExamimation = finder.castView(view, R.id.btn_upload_examimation, "field 'btnUploadExamimation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.check_sign_layout, "field 'checkSignLayout' and method 'onClick'");
        target.checkSignLayout = finder.castView(view, R.id.check_sign_layout, "field 'checkSignLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.input_check_sign, "field 'inputCheckSign'");
        target.inputCheckSign = finder.castView(view, R.id.input_check_sign, "field 'inputCheckSign'");
        view = finder.findRequiredView(source, R.id.input_check_time, "field 'inputCheckTime'");
        target.inputCheckTime = finder.castView(view, R.id.input_check_time, "field 'inputCheckTime'");
        view = finder.findRequiredView(source, R.id.add_examination_time_layout, "field 'addExaminationTimeLayout' and method 'onClick'");
        target.addExaminationTimeLayout = finder.castView(view, R.id.add_examination_time_layout, "field 'addExaminationTimeLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.input_check_title, "field 'inputCheckTitle'");
        target.inputCheckTitle = finder.castView(view, R.id.input_check_title, "field 'inputCheckTitle'");
    }

    /**
     * Only the field references are cleared here; the click listeners set in bind stay on the
     * views.
     */
    @Override public void unbind(T target) {
        target.leftBack = null;
        target.centerText = null;
        target.rightText = null;
        target.checkAddContent = null;
        target.btnUploadExamimation = null;
        target.checkSignLayout = null;
        target.inputCheckSign = null;
        target.inputCheckTime = null;
        target.addExaminationTimeLayout = null;
        target.inputCheckTitle = null;
    }
}
