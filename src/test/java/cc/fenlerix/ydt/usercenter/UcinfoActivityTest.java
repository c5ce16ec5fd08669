/*
 * Tests the profile screen UcinfoActivity and the screens it opens. profile() registers and logs
 * in a person, or a doctor when asked, opens the profile from the Me tab and waits until it has
 * loaded. It keeps the phone, the main activity and the opening Intent in fields so a test can
 * query the stub by account and hand a result back to the Me tab. answer() fills the latest input
 * dialog. The tests cover saving edited details, binding a phone by SMS code and an email by its
 * link, changing the password, and a doctor's aptitude with an empty title refused.
 */
package cc.fenlerix.ydt.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.fragements.MeTab;
import cc.fenlerix.ydt.model.Mine;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static cc.fenlerix.ydt.fragements.MeTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile (UcinfoActivity) and the account screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class UcinfoActivityTest {

    /** The user of the test, logged in by profile(). */
    private String phone;
    /**
     * Kept with the opening Intent so a result can be delivered back to the Me tab after the
     * profile closes.
     */
    private Ydtactivity main;
    private Intent opened;

    /** Logs a new person (or doctor) in and opens the profile from the Me tab, loaded. */
    private UcinfoActivity profile(boolean doctor) throws Exception {
        // A name makes the new account a doctor's.
        phone = Backend.register(null, doctor ? "王医生" : null);
        Backend.login(phone, Backend.PWD);
        main = MeTab.open();
        main.findViewById(R.id.lin_uc_userinfo).performClick();
        opened = shadowOf(main).getNextStartedActivity();
        final UcinfoActivity info = Robolectric.buildActivity(UcinfoActivity.class, opened).setup().get();
        // The account-setting text fills in once the profile has loaded, which marks the screen
        // ready.
        Backend.waitFor(() -> text(info, R.id.txt_uc_accountsetting).length() > 0);
        return info;
    }

    /** Types into the latest input dialog and confirms it. */
    static void answer(String value) {
        // The dialog's whole view is taken to be the EditText typed into.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(value);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive click posts, so the field's new value is applied
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editedProfileIsSavedAndShownOnTheMeTab() throws Exception {
        UcinfoActivity info = profile(false);
        info.findViewById(R.id.rel_ucinfo_nick).performClick();
        answer("小王");
        info.findViewById(R.id.btn__ucinfo_qq).performClick();
        answer("123456");
        // Choosing male is saved as sex "1", checked in the stored user below.
        info.findViewById(R.id.txt_rel_ucinfo_sex_man).performClick();
        info.findViewById(R.id.rel_ucinfo_brithday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 4 is May; the profile saves it as
        // "1990-5-6", without zero padding.
        date.updateDate(1990, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The age is computed from the chosen birthday and shown ending in "岁".
        assertTrue(text(info, R.id.txt_rel_ucinfo_age).endsWith("岁"));
        // the gallery is the host's: it hands back a picture file
        info.findViewById(R.id.rel_ucinfo_head).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A four-byte file named head.jpg is written into the app cache and its file Uri is
        // returned as the picker's result.
        File head = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        FileOutputStream out = new FileOutputStream(head);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x00});
        out.close();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(head)));
        // Uploading the picture shows a dialog; its dismissal marks that the upload has finished.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // PlaceActivity answers the county picked, names joined by spaces
        info.findViewById(R.id.rel_ucinfo_place).performClick();
        Intent place = shadowOf(info).getNextStartedActivity();
        assertEquals(PlaceActivity.class.getName(), place.getComponent().getClassName());
        // Request code 7 with "place" and "ids" extras is what the profile treats as
        // PlaceActivity's answer.
        shadowOf(info).receiveResult(place, 7, new Intent().putExtra("place", "广东省 深圳市 南山区").putExtra("ids", "440000-440300-440305"));
        assertEquals("广东省 深圳市 南山区", text(info, R.id.txt_rel_ucinfo_place));

        // Saving sends all edits and finishes the screen once the server accepts them.
        info.findViewById(R.id.right_text).performClick();
        Backend.waitFor(info::isFinishing);
        String user = Backend.http("GET", Backend.STUB + "stub/user?account=" + phone, null);
        // The stored user must hold each edit, with the picture saved under a path containing
        // "/files/headimg-".
        assertTrue(user, user.contains("\"nickname\":\"小王\"") && user.contains("\"qq\":\"123456\"")
                && user.contains("\"sex\":\"1\"") && user.contains("\"placeIds\":\"440000-440300-440305\"") && user.contains("\"birthday\":\"1990-5-6\"") && user.contains("/files/headimg-"));
        // The saved nickname is also written to the local FinalDb database "ydtdb", whose first
        // Mine row is read here.
        assertEquals("小王", FinalDb.create(info, "ydtdb", true).findAll(Mine.class).get(0).getUserName());
        // back on the Me tab the header shows the new name
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals("小王", text(main, R.id.img_uc_nickname));
    }

    @Test
    public void bindAPhoneWithItsCodeAndAnEmailByItsLink() throws Exception {
        final UcinfoActivity info = profile(false);
        info.findViewById(R.id.btn__ucinfo_phone).performClick();
        // The phone button starts BindActivity; the same Intent is reused below for a second bind
        // screen.
        Intent toBind = shadowOf(info).getNextStartedActivity();
        final BindActivity bind = Robolectric.buildActivity(BindActivity.class, toBind).setup().get();
        // A number not yet registered, so the availability check passes.
        final String other = Backend.newPhone();
        ((EditText) bind.findViewById(R.id.edt_bind_phone)).setText(other);
        // The number is checked as it is typed, and the code can only be requested after that
        // check passes.
        Backend.waitFor(() -> "验证通过".equals(text(bind, R.id.txt_bind_phone2)));
        bind.findViewById(R.id.btn_bind_auth).performClick();
        Backend.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.edt_bind_auth)).setText("000000".equals(Backend.code(other)) ? "111111" : "000000");
        bind.findViewById(R.id.btn_bind_sure).performClick();
        Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the bind screen open.
        assertFalse(bind.isFinishing());
        ((EditText) bind.findViewById(R.id.edt_bind_auth)).setText(Backend.code(other));
        bind.findViewById(R.id.btn_bind_sure).performClick();
        Backend.waitFor(bind::isFinishing);
        // The bind screen's result is forwarded with request code 6, which the profile handles by
        // showing the bound number.
        shadowOf(info).receiveResult(toBind, 6, shadowOf(bind).getResultIntent());
        assertEquals(other, text(info, R.id.txt_rel_ucinfo_phone));
        assertTrue(Backend.http("GET", Backend.STUB + "stub/user?account=" + phone, null).contains("\"phone\":\"" + other + "\""));

        info.findViewById(R.id.btn__ucinfo_mail).performClick();
        final BindActivity mail = Robolectric.buildActivity(BindActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // Built from the account's phone, so each run uses an address no one else has.
        final String email = "u" + phone + "@mail.example";
        ((EditText) mail.findViewById(R.id.edt_bind_mail)).setText(email);
        Backend.waitFor(() -> "通过验证".equals(text(mail, R.id.txt_bind_email)));
        mail.findViewById(R.id.btn_bind_sure).performClick();
        // Sending finishes the screen, but the address is only bound when the emailed link is
        // followed.
        Backend.waitFor(mail::isFinishing);
        // the mail's link binds it
        Backend.http("GET", Backend.STUB + "email/activate?email=" + email + "&code=" + Backend.code(email), null);
        // After the link, the address resolves to this account on the stub.
        assertTrue(Backend.http("GET", Backend.STUB + "stub/user?account=" + email, null).contains("\"account\":\"" + phone + "\""));
        // a bound address is refused to another account
        final BindActivity again = Robolectric.buildActivity(BindActivity.class, new Intent().putExtra("from", "mail")).setup().get();
        ((EditText) again.findViewById(R.id.edt_bind_mail)).setText(email);
        // The new screen has no logged-in owner for this address, so the check reports it belongs
        // to another account.
        Backend.waitFor(() -> "绑定其他账号".equals(text(again, R.id.txt_bind_email)));
        // a taken address typed after a usable one is not sent before its own check answers
        ((EditText) again.findViewById(R.id.edt_bind_mail)).setText("n" + email);
        // A free address passes the check first, so the screen holds a passing state when the
        // taken one is typed.
        Backend.waitFor(() -> "通过验证".equals(text(again, R.id.txt_bind_email)));
        ((EditText) again.findViewById(R.id.edt_bind_mail)).setText(email);
        // Submitting right after retyping the taken address, before its own check answers, is
        // refused on the click with "邮箱未通过验证".
        again.findViewById(R.id.btn_bind_sure).performClick();
        assertEquals("邮箱未通过验证", ShadowToast.getTextOfLatestToast());
        // nor a taken number sent a code
        final BindActivity taken = Robolectric.buildActivity(BindActivity.class, toBind).setup().get();
        ((EditText) taken.findViewById(R.id.edt_bind_phone)).setText(Backend.newPhone());
        // As with the email, a free number passes first so the screen is in a passing state.
        Backend.waitFor(() -> "验证通过".equals(text(taken, R.id.txt_bind_phone2)));
        ((EditText) taken.findViewById(R.id.edt_bind_phone)).setText(phone);
        // Requesting a code for the account's own registered number right after typing it is
        // refused without waiting for the check.
        taken.findViewById(R.id.btn_bind_auth).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("或该手机号已存在"));
    }

    @Test
    public void changedPasswordLogsInAndAWrongOldOneIsRefused() throws Exception {
        UcinfoActivity info = profile(false);
        info.findViewById(R.id.rel_ucinfo_accountsetting).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // The account-setting row opens SettingsActivity, titled "系统设置".
        assertEquals("系统设置", text(settings, R.id.center_text));
        info.findViewById(R.id.rel_ucinfo_pwdsetting).performClick();
        final ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) change.findViewById(R.id.chapwd01)).setText("wrong1");
        ((EditText) change.findViewById(R.id.chapwd02)).setText("new123");
        ((EditText) change.findViewById(R.id.chapwd03)).setText("new123");
        change.findViewById(R.id.btn_chapwd).performClick();
        // The server rejects a wrong old password even though both new ones match.
        Backend.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) change.findViewById(R.id.chapwd01)).setText(Backend.PWD);
        change.findViewById(R.id.btn_chapwd).performClick();
        // With the right old password the change succeeds and the screen finishes.
        Backend.waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in with "new123" shows the new password was stored.
        Backend.login(phone, "new123");
    }

    @Test
    public void aDoctorsAptitudeIsSavedAndAnEmptyTitleRefused() throws Exception {
        final UcinfoActivity info = profile(true);
        // The doctor's name appears once the profile has loaded.
        Backend.waitFor(() -> "王医生".equals(text(info, R.id.txt_rel_ucinfo_name)));
        // The aptitude line joins title and hospital with a space; with no hospital yet it reads
        // "主任医师 ".
        assertEquals("主任医师 ", text(info, R.id.txt_uc_doctor));
        info.findViewById(R.id.rel_ucinfo_doctor).performClick();
        // The aptitude dialog appears only after its data loads, hence the wait.
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog aptitude = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) aptitude.findViewById(R.id.apt_title)).setText("");
        aptitude.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty title is refused with a toast after confirming.
        Backend.waitFor(() -> "职称和医院不能为空".equals(ShadowToast.getTextOfLatestToast()));

        info.findViewById(R.id.rel_ucinfo_doctor).performClick();
        // Reopening makes a new dialog, so the wait is for one different from the first.
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != aptitude);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The title is still "主任医师", so the refused empty value was not saved.
        assertEquals("主任医师", ((EditText) again.findViewById(R.id.apt_title)).getText().toString());
        ((EditText) again.findViewById(R.id.apt_company)).setText("示例医院");
        ((EditText) again.findViewById(R.id.apt_code)).setText("A123456");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After a hospital and code are saved, the line shows the title and hospital joined by a
        // space.
        Backend.waitFor(() -> "主任医师 示例医院".equals(text(info, R.id.txt_uc_doctor)));
    }
}
