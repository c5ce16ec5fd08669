/*
 * Resets a forgotten password in its screen's three steps, each revealed only after the server
 * accepts the one before: account with image captcha, then SMS code, then the new password typed
 * twice. The test waits for each layout to become visible before filling the next step, and ends
 * by logging in with the new password.
 */
package cc.fenlerix.ydt.usercenter;

import android.view.View;
import android.widget.EditText;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChongzhipwdActivityTest {

    @Test
    public void forgottenPasswordIsResetWithCaptchaAndSmsCodeThenTheNewOneLogsIn() throws Exception {
        String phone = Backend.register(null, null);
        final ChongzhipwdActivity reset = Robolectric.buildActivity(ChongzhipwdActivity.class).setup().get();
        final View captcha = reset.findViewById(R.id.img_chongzhi_auth);
        // The captcha image only gets its click listener once loaded, so that listener is taken as
        // the sign the screen is ready.
        Backend.waitFor(captcha::hasOnClickListeners);

        ((EditText) reset.findViewById(R.id.chongzhi_input_account)).setText(phone);
        ((EditText) reset.findViewById(R.id.chongzhi_input_autu)).setText("WRONG");
        // A wrong captcha is refused by the server, hence the wait for its toast.
        reset.findViewById(R.id.btn_sure_account).performClick();
        Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) reset.findViewById(R.id.chongzhi_input_autu)).setText(Backend.http("GET", Backend.STUB + "stub/captcha", null));
        // The correct captcha comes from the stub endpoint, so the account step succeeds and
        // reveals the SMS step.
        reset.findViewById(R.id.btn_sure_account).performClick();
        Backend.waitFor(() -> reset.findViewById(R.id.chongzhi_lay03).getVisibility() == View.VISIBLE);
        ((EditText) reset.findViewById(R.id.uc_chapwd_auth)).setText(Backend.code(phone));
        // Backend.code gives the SMS code the server issued for this phone.
        reset.findViewById(R.id.btn_auth_sent).performClick();
        Backend.waitFor(() -> reset.findViewById(R.id.chongzhi_lay04).getVisibility() == View.VISIBLE);
        ((EditText) reset.findViewById(R.id.chapwd02)).setText("new456");
        ((EditText) reset.findViewById(R.id.chapwd03)).setText("new457");
        // The mismatch toast is read with no wait, so the two new passwords are compared before
        // any request.
        reset.findViewById(R.id.btn_pwd_sent).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.chapwd03)).setText("new456");
        reset.findViewById(R.id.btn_pwd_sent).performClick();
        // After a matching pair the screen finishes, and only then is the success toast checked.
        Backend.waitFor(reset::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // Logging in with "new456" shows the server stored the reset password.
        Backend.login(phone, "new456");
    }
}
