/*
 * Registers new phone numbers through RegisterActivity against the test backend, reading each SMS
 * code back from Backend. The person test checks the hand-off to LoginActivity with the account
 * and password. It then checks that a second form flags the same phone as taken and refuses to go
 * on. The doctor test checks that registration is refused until RegDoctorActivity has answered,
 * then that the kept details and both image files reach the server's user record.
 */
package cc.fenlerix.ydt.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** Fills the form of a person (spinner 1) or a doctor (spinner 0) with the SMS code the server sent. */
    private static RegisterActivity fill(String phone, int kind) throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((Spinner) reg.findViewById(R.id.reg_spinner)).setSelection(kind);
        ((EditText) reg.findViewById(R.id.reg_person_phone)).setText(phone);
        // The code is read only after the toast confirms it was sent, since Backend knows it only
        // from that point.
        reg.findViewById(R.id.reg_person_getauth).performClick();
        Backend.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) reg.findViewById(R.id.reg_person_auth)).setText(Backend.code(phone));
        ((EditText) reg.findViewById(R.id.reg_person_password1)).setText("abc123");
        ((EditText) reg.findViewById(R.id.reg_person_password2)).setText("abc123");
        ((CheckBox) reg.findViewById(R.id.reg_check_remember)).setChecked(true);
        return reg;
    }

    @Test
    public void personRegistersWithTheSmsCodeAndATakenPhoneIsRefused() throws Exception {
        String phone = Backend.newPhone();
        final RegisterActivity reg = fill(phone, 1);
        reg.findViewById(R.id.reg_btn).performClick();
        // Registering finishes the form and starts the login screen with the new account and
        // password.
        Backend.waitFor(reg::isFinishing);
        Intent login = shadowOf(reg).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("reg", login.getStringExtra("from"));
        assertEquals(phone, login.getStringExtra("account"));
        assertEquals("abc123", login.getStringExtra("pwd"));

        // A new form with only the phone typed: the taken-phone label comes from checking the
        // number as it is entered.
        final RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.reg_person_phone)).setText(phone);
        final TextView taken = (TextView) again.findViewById(R.id.sure_phone_isexist);
        Backend.waitFor(() -> "该手机号已被注册".equals(taken.getText().toString()));
        again.findViewById(R.id.reg_btn).performClick();
        // A taken phone keeps the button from starting any screen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void doctorRegistersWithTheKeptDetailsAndUploadedImages() throws Exception {
        String phone = Backend.newPhone();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File head = new File(dir, "head.jpg"), doc = new File(dir, "doc.jpg");
        // Each file gets a few non-empty bytes so the uploads below carry content.
        for (File f : new File[]{head, doc}) {
            FileOutputStream out = new FileOutputStream(f);
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            out.close();
        }
        // what RegDoctorActivity keeps when its form is complete
        RuntimeEnvironment.getApplication().getSharedPreferences("rigisterdoc", 0).edit()
                .putString("txtRegDocShowName", "李医生").putString("txtRegDocShowBus", "主治医师")
                .putString("txtRegDocShowCompany", "示例医院").putString("head", head.getPath())
                .putString("doc1", doc.getPath()).putString("finish", "1").commit();
        // Spinner position 0 fills the form as a doctor.
        final RegisterActivity reg = fill(phone, 0);
        reg.findViewById(R.id.reg_btn).performClick();
        // Even with finish set in the preferences, the button refuses until the doctor form has
        // answered.
        assertEquals("请先填写医生资料", ShadowToast.getTextOfLatestToast());

        reg.findViewById(R.id.reg_doc_lin).performClick();
        Intent form = shadowOf(reg).getNextStartedActivity();
        assertEquals(RegDoctorActivity.class.getName(), form.getComponent().getClassName());
        // RESULT_OK with no data intent is the answer that lets registration go ahead.
        shadowOf(reg).receiveResult(form, Activity.RESULT_OK, null);
        reg.findViewById(R.id.reg_btn).performClick();
        Backend.waitFor(reg::isFinishing);

        // Reads the stored user from the stub server; the whole response is the assertion message
        // so a failure shows it.
        String user = Backend.http("GET", Backend.STUB + "stub/user?account=" + phone, null);
        // The record must hold the kept name and hospital and a path under /files/ for the
        // uploads.
        assertTrue(user, user.contains("李医生") && user.contains("示例医院") && user.contains("/files/"));
    }
}
