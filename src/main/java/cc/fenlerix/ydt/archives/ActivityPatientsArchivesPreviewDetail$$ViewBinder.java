/*
 * Wires each view field of the patient archive preview screen to its view in the inflated layout,
 * and gives the back button a click handler. bind looks up each id in source through the finder,
 * casts the view to the field's declared type and stores it on target. The single local view is
 * reused for every lookup. The text passed with each lookup names the field, and finder uses it in
 * its error message if the id is missing or the cast fails. unbind must come after bind and clears
 * the same fields, so the activity no longer holds its views.
 */
package cc.fenlerix.ydt.archives;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.fenlerix.ydt.R;

/**
 * T is bounded to the preview activity so bind and unbind can write its package-private fields
 * directly, without reflection.
 */
public class ActivityPatientsArchivesPreviewDetail$$ViewBinder<T extends cc.fenlerix.ydt.archives.ActivityPatientsArchivesPreviewDetail> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // left_back is both a bound field and a click target, so its description names the field
        // and the method, and the same view gets a listener just below.
        view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onClick'");
        target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a burst of taps does not call finish repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // The clicked view p0 is discarded, because the activity's onClick takes
                        // no argument.
                        target.onClick();
                    }
                });

        // From here on, every lookup only assigns a field and attaches no listener.
        view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
        target.centerText = finder.castView(view, R.id.center_text, "field 'centerText'");

        view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
        target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");

        view = finder.findRequiredView(source, R.id.show_name, "field 'showName'");
        target.showName = finder.castView(view, R.id.show_name, "field 'showName'");

        view = finder.findRequiredView(source, R.id.show_sex, "field 'showSex'");
        target.showSex = finder.castView(view, R.id.show_sex, "field 'showSex'");

        view = finder.findRequiredView(source, R.id.show_birthday, "field 'showBirthday'");
        target.showBirthday = finder.castView(view, R.id.show_birthday, "field 'showBirthday'");

        // castView checks the found view against the field's type, so a layout that changes this
        // id to a different widget class fails here, at bind time.
        view = finder.findRequiredView(source, R.id.sex_select_layout, "field 'sexSelectLayout'");
        target.sexSelectLayout = finder.castView(view, R.id.sex_select_layout, "field 'sexSelectLayout'");

        view = finder.findRequiredView(source, R.id.show_address, "field 'showAddress'");
        target.showAddress = finder.castView(view, R.id.show_address, "field 'showAddress'");

        view = finder.findRequiredView(source, R.id.birthday_dialog, "field 'birthdayDialog'");
        target.birthdayDialog = finder.castView(view, R.id.birthday_dialog, "field 'birthdayDialog'");

        view = finder.findRequiredView(source, R.id.title_jwbs, "field 'titleJwbs'");
        target.titleJwbs = finder.castView(view, R.id.title_jwbs, "field 'titleJwbs'");

        view = finder.findRequiredView(source, R.id.show_jwbs, "field 'showJwbs'");
        target.showJwbs = finder.castView(view, R.id.show_jwbs, "field 'showJwbs'");

        view = finder.findRequiredView(source, R.id.title_mys, "field 'titleMys'");
        target.titleMys = finder.castView(view, R.id.title_mys, "field 'titleMys'");

        view = finder.findRequiredView(source, R.id.show_mys, "field 'showMys'");
        target.showMys = finder.castView(view, R.id.show_mys, "field 'showMys'");

        view = finder.findRequiredView(source, R.id.title_gms, "field 'titleGms'");
        target.titleGms = finder.castView(view, R.id.title_gms, "field 'titleGms'");

        view = finder.findRequiredView(source, R.id.show_gms, "field 'showGms'");
        target.showGms = finder.castView(view, R.id.show_gms, "field 'showGms'");

        // rlGuominRecord is the one RelativeLayout among the history rows and sits between the gms
        // and yjs pairs.
        view = finder.findRequiredView(source, R.id.rl_guomin_record, "field 'rlGuominRecord'");
        target.rlGuominRecord = finder.castView(view, R.id.rl_guomin_record, "field 'rlGuominRecord'");

        view = finder.findRequiredView(source, R.id.title_yjs, "field 'titleYjs'");
        target.titleYjs = finder.castView(view, R.id.title_yjs, "field 'titleYjs'");

        view = finder.findRequiredView(source, R.id.show_yjs, "field 'showYjs'");
        target.showYjs = finder.castView(view, R.id.show_yjs, "field 'showYjs'");

        view = finder.findRequiredView(source, R.id.title_sys, "field 'titleSys'");
        target.titleSys = finder.castView(view, R.id.title_sys, "field 'titleSys'");

        view = finder.findRequiredView(source, R.id.show_sys, "field 'showSys'");
        target.showSys = finder.castView(view, R.id.show_sys, "field 'showSys'");

        view = finder.findRequiredView(source, R.id.title_jzs, "field 'titleJzs'");
        target.titleJzs = finder.castView(view, R.id.title_jzs, "field 'titleJzs'");

        view = finder.findRequiredView(source, R.id.show_jzs, "field 'showJzs'");
        target.showJzs = finder.castView(view, R.id.show_jzs, "field 'showJzs'");

        view = finder.findRequiredView(source, R.id.title_zybs, "field 'titleZybs'");
        target.titleZybs = finder.castView(view, R.id.title_zybs, "field 'titleZybs'");

        view = finder.findRequiredView(source, R.id.show_zybs, "field 'showZybs'");
        target.showZybs = finder.castView(view, R.id.show_zybs, "field 'showZybs'");

        view = finder.findRequiredView(source, R.id.title_disable, "field 'titleDisable'");
        target.titleDisable = finder.castView(view, R.id.title_disable, "field 'titleDisable'");

        // The last lookup; any id above that is missing from the layout stops bind there, and the
        // later fields stay unset.
        view = finder.findRequiredView(source, R.id.show_disable, "field 'showDisable'");
        target.showDisable = finder.castView(view, R.id.show_disable, "field 'showDisable'");
    }

    @Override
    public void unbind(T target) {
        target.leftBack = null;
        target.centerText = null;
        target.rightText = null;
        target.showName = null;
        target.showSex = null;
        target.showBirthday = null;
        target.sexSelectLayout = null;
        target.showAddress = null;
        target.birthdayDialog = null;
        target.titleJwbs = null;
        target.showJwbs = null;
        target.titleMys = null;
        target.showMys = null;
        target.titleGms = null;
        target.showGms = null;
        target.rlGuominRecord = null;
        target.titleYjs = null;
        target.showYjs = null;
        target.titleSys = null;
        target.showSys = null;
        target.titleJzs = null;
        target.showJzs = null;
        target.titleZybs = null;
        target.showZybs = null;
        target.titleDisable = null;
        target.showDisable = null;
    }
}
