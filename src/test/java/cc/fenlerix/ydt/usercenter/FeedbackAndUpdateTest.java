/*
 * Two screens opened from the Me tab. Feedback is refused when empty, checked on the click itself,
 * and otherwise sent, after which the screen finishes with a thank-you toast. The update check
 * first reports the current version. The test then posts a newer release to the stub, expects a
 * dialog naming it, and confirming must start an install Intent for a downloaded APK file. A
 * finally block puts the release back to version 1 so later tests see no update.
 */
package cc.fenlerix.ydt.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.fragements.MeTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Feedback (MeesageActivity) and the update check (CheckForUpdate, UpdateManager). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndUpdateTest {

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        // A new account is registered and logged in, since feedback is sent as the user.
        Backend.login(Backend.register(null, null), Backend.PWD);
        Ydtactivity main = MeTab.open();
        main.findViewById(R.id.lin_uc_yjfk).performClick();
        // The feedback screen is built from the Intent the Me tab row started.
        final MeesageActivity feedback = Robolectric.buildActivity(MeesageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        feedback.findViewById(R.id.right_text).performClick();
        // The empty-content toast is read at once, so the check is made before any request.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.message_edt_01)).setText("预约时能选医生就更好了");
        feedback.findViewById(R.id.right_text).performClick();
        // Sending succeeds when the screen finishes; the thanks toast is checked after that.
        Backend.waitFor(feedback::isFinishing);
        assertEquals("提交成功，谢谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noUpdateWhenCurrentAndANewerVersionIsDownloaded() throws Exception {
        // No login here: the update check runs without an account.
        Ydtactivity main = MeTab.open();
        main.findViewById(R.id.lin_uc_jcgx).performClick();
        final CheckForUpdate check = Robolectric.buildActivity(CheckForUpdate.class, shadowOf(main).getNextStartedActivity()).setup().get();
        check.findViewById(R.id.update_btn_update).performClick();
        // With the release the stub holds by default, the check answers that the app is current.
        Backend.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        try {
            // Publishing versionCode 2 makes the next check find a newer release.
            Backend.http("POST", Backend.STUB + "stub/release", "{\"versionCode\":2,\"versionName\":\"1.1\",\"description\":\"新功能\"}");
            check.findViewById(R.id.update_btn_update).performClick();
            // The dialog is created once the check's reply arrives, so the wait requires it both
            // to exist and to be showing.
            Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            // The title is built from versionName: "1.1" becomes "发现新版本 v1.1".
            assertEquals("发现新版本 v1.1", shadowOf(notice).getTitle().toString());
            notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The one-slot array lets the waiting lambda store the started Intent, since a lambda
            // can only capture effectively final locals.
            final Intent[] install = new Intent[1];
            Backend.waitFor(() -> (install[0] = shadowOf(check).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            // The Intent's MIME type is the standard one Android uses for installing an APK.
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The Intent's data is a file Uri; opening it as a zip and finding release.txt shows
            // the download was written in full.
            ZipFile apk = new ZipFile(new File(install[0].getData().getPath()));
            assertNotNull(apk.getEntry("release.txt"));
            apk.close();
            // The dialog is dismissed once the download has completed.
            assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        } finally {
            // Restoring versionCode 1 runs even when an assertion fails, so other tests always
            // start from the default release.
            Backend.http("POST", Backend.STUB + "stub/release", "{\"versionCode\":1,\"versionName\":\"1.0\"}");
        }
    }
}
