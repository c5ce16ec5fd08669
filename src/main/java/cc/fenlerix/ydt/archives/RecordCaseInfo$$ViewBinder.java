/*
 * Looks up each view the record-detail screen uses by its resource id and stores it in the
 * matching field of the target activity, and unbind clears those same fields again. bind has to
 * run after the layout is set, or the lookups find nothing. Each lookup carries a description
 * naming the field, and that text goes into the error raised when the view is absent from the
 * layout.
 */
package cc.fenlerix.ydt.archives;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;

/**
 * The bound T extends RecordCaseInfo, so the binder can assign the activity's package-private view
 * fields directly.
 */
public class RecordCaseInfo$$ViewBinder<T extends RecordCaseInfo>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind (final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView (source, R.id.left_back, "field 'leftBack'");
		target.leftBack = (ImageView) finder.castView (view, R.id.left_back, "field 'leftBack'");
		view = (View) finder.findRequiredView (source, R.id.center_text, "field 'centerText'");
		target.centerText = (TextView) finder.castView (view, R.id.center_text, "field 'centerText'");
		view = (View) finder.findRequiredView (source, R.id.right_text, "field 'rightText'");
		target.rightText = (TextView) finder.castView (view, R.id.right_text, "field 'rightText'");
		view = (View) finder.findRequiredView (source, R.id.show_record_type, "field 'showRecordType'");
		target.showRecordType = (TextView) finder.castView (view, R.id.show_record_type, "field 'showRecordType'");
		view = (View) finder.findRequiredView (source, R.id.show_record_title, "field 'showRecordTitle'");
		target.showRecordTitle = (TextView) finder.castView (view, R.id.show_record_title, "field 'showRecordTitle'");
		view = (View) finder.findRequiredView (source, R.id.show_record_sign, "field 'showRecordSign'");
		target.showRecordSign = (TextView) finder.castView (view, R.id.show_record_sign, "field 'showRecordSign'");
		// sexSelectLayout and birthdayDialog are bound as RelativeLayouts, so the layout must
		// declare those ids with a compatible view class or castView fails.
		view = (View) finder.findRequiredView (source, R.id.sex_select_layout, "field 'sexSelectLayout'");
		target.sexSelectLayout = (RelativeLayout) finder.castView (view, R.id.sex_select_layout, "field 'sexSelectLayout'");
		view = (View) finder.findRequiredView (source, R.id.show_record_check_time, "field 'showRecordCheckTime'");
		target.showRecordCheckTime = (TextView) finder.castView (view, R.id.show_record_check_time, "field 'showRecordCheckTime'");
		view = (View) finder.findRequiredView (source, R.id.show_record_hospital, "field 'showRecordHospital'");
		target.showRecordHospital = (TextView) finder.castView (view, R.id.show_record_hospital, "field 'showRecordHospital'");
		view = (View) finder.findRequiredView (source, R.id.show_record_doctor, "field 'showRecordDoctor'");
		target.showRecordDoctor = (TextView) finder.castView (view, R.id.show_record_doctor, "field 'showRecordDoctor'");
		view = (View) finder.findRequiredView (source, R.id.show_record_up_author, "field 'showRecordUpAuthor'");
		target.showRecordUpAuthor = (TextView) finder.castView (view, R.id.show_record_up_author, "field 'showRecordUpAuthor'");
		view = (View) finder.findRequiredView (source, R.id.show_record_create_time, "field 'showRecordCreateTime'");
		target.showRecordCreateTime = (TextView) finder.castView (view, R.id.show_record_create_time, "field 'showRecordCreateTime'");
		view = (View) finder.findRequiredView (source, R.id.birthday_dialog, "field 'birthdayDialog'");
		target.birthdayDialog = (RelativeLayout) finder.castView (view, R.id.birthday_dialog, "field 'birthdayDialog'");
		// autoAddContent is the container that the activity's addUI later fills with one row per
		// record entry.
		view = (View) finder.findRequiredView (source, R.id.auto_add_content, "field 'autoAddContent'");
		target.autoAddContent = (LinearLayout) finder.castView (view, R.id.auto_add_content, "field 'autoAddContent'");
	}

	@Override
	public void unbind (T target) {
		target.leftBack = null;
		target.centerText = null;
		target.rightText = null;
		target.showRecordType = null;
		target.showRecordTitle = null;
		target.showRecordSign = null;
		target.sexSelectLayout = null;
		target.showRecordCheckTime = null;
		target.showRecordHospital = null;
		target.showRecordDoctor = null;
		target.showRecordUpAuthor = null;
		target.showRecordCreateTime = null;
		target.birthdayDialog = null;
		target.autoAddContent = null;
	}
}
