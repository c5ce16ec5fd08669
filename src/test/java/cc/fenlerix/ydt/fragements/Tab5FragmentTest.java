/*
 * Tests the Me tab of Ydtactivity, opened with the extra from=pay. Each test starts logged out, as
 * a person, or as a doctor through the Backend stub, and clicks rows to check which screen opens.
 * Values that arrive from the server later are awaited with Backend.waitFor polling a view's
 * visibility. The status helper asks the stub's user/info with the stored login headers, to show
 * that logging out also ends the session on the server. The last test tears the activity down
 * while its requests are still out.
 */
package cc.fenlerix.ydt.fragements;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.activity.LoginActivity;
import cc.fenlerix.ydt.activity.SetWorkTime;
import cc.fenlerix.ydt.activity.ShowImage;
import cc.fenlerix.ydt.activity.WebViewActivity;
import cc.fenlerix.ydt.activity.WorkCalendar;
import cc.fenlerix.ydt.model.Mine;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

import static cc.fenlerix.ydt.fragements.MeTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab in Ydtactivity: logged out, logged in as a person and as a doctor, my QR code, log out. */
@RunWith(RobolectricTestRunner.class)
public class Tab5FragmentTest {

    @Test
    public void loggedOutTheTabOffersTheLogin() throws Exception {
        // MeTab.open forgets earlier started activities, so each click's intent is the next one
        // read.
        Ydtactivity main = MeTab.open();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fra5_nologin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fra5_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_exit_login).getVisibility());
        main.findViewById(R.id.fra5_btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The default "" would fail here, so the logged-out tab must have written login_state as
        // "0".
        assertEquals("0", main.getSharedPreferences("ydt", 0).getString("login_state", ""));
        main.findViewById(R.id.lin_uc_gyysf).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        // The about page opens while logged out too.
        assertEquals("http://site.example/views/front/footer-link/about.html", about.getStringExtra("id"));
    }

    @Test
    public void aPersonSeesNameAndPointsAndMyQrCode() throws Exception {
        String phone = Backend.register(null, null);
        Backend.login(phone, Backend.PWD);
        final Ydtactivity main = MeTab.open();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fra5_login).getVisibility());
        // The account was registered with no name, so the nickname shows the phone number.
        assertEquals(phone, text(main, R.id.img_uc_nickname));
        // The points come from the server after the tab is shown. Reading the text before the view
        // turns visible would race that answer.
        Backend.waitFor(() -> main.findViewById(R.id.fra05_point_show).getVisibility() == View.VISIBLE);
        assertEquals("0", text(main, R.id.fra05_point_show));
        // The reception and work-time rows stay gone for a person.
        assertEquals(View.GONE, main.findViewById(R.id.rel_uc_jiezhenliang).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lin_uc_settime).getVisibility());

        main.findViewById(R.id.lin_uc_wdewm).performClick();
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowImage.class.getName(), show.getComponent().getClassName());
        assertTrue(Backend.http("GET", Backend.STUB + "stub/user?account=" + phone, null)
                .contains(show.getStringExtra("photo").replaceAll(".*/files/", "")));
        // Starts ShowImage with the very intent the click produced, to check its title.
        ShowImage image = Robolectric.buildActivity(ShowImage.class, show).setup().get();
        assertEquals("我的二维码", text(image, R.id.center_text));
    }

    @Test
    public void aDoctorSeesReceptionSatisfactionAndTheWorkTimeRows() throws Exception {
        // Registering with a name makes this account a doctor, and the nickname shows that name.
        String phone = Backend.register(null, "王医生");
        Backend.login(phone, Backend.PWD);
        final Ydtactivity main = MeTab.open();
        assertEquals("王医生", text(main, R.id.img_uc_nickname));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_uc_jiezhenliang).getVisibility());
        // The work-time row turns visible only after the server answers. The new doctor's
        // reception count and grade both read "0" after that.
        Backend.waitFor(() -> main.findViewById(R.id.lin_uc_settime).getVisibility() == View.VISIBLE);
        assertEquals("0", text(main, R.id.txt_uc_jzl));
        assertEquals("0", text(main, R.id.txt_uc_grade));
        main.findViewById(R.id.lin_uc_settime).performClick();
        assertEquals(SetWorkTime.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // This is a different view from lin_uc_settime, and it opens WorkCalendar.
        main.findViewById(R.id.h_uc_settime).performClick();
        assertEquals(WorkCalendar.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutShowsTheLoggedOutTabAndEndsTheLogin() throws Exception {
        final String phone = Backend.register(null, null);
        Backend.login(phone, Backend.PWD);
        // The login stored a digest under "hash" in the "hash" preferences. Sent with the account,
        // it gets 200 while the session is live.
        final String digest = RuntimeEnvironment.getApplication().getSharedPreferences("hash", 0).getString("hash", "");
        assertEquals(200, status(phone, digest));
        // Built here instead of through MeTab.open, so the controller is kept for the pause and
        // resume later.
        ActivityController<Ydtactivity> controller = Robolectric.buildActivity(Ydtactivity.class, new Intent().putExtra("from", "pay")).setup();
        Ydtactivity main = controller.get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.btn_exit_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logging out empties the Mine table in the ydtdb database.
        assertTrue(FinalDb.create(main, "ydtdb", true).findAll(Mine.class).isEmpty());
        // The server may end the session after the click returns, so the test polls until
        // user/info answers 401.
        Backend.waitFor(() -> status(phone, digest) == 401);
        // The tab shows the logged-out views only after a pause and resume make it check the login
        // again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fra5_nologin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_exit_login).getVisibility());
    }

    @Test
    public void leavingTheTabBeforeItsAnswersArriveIsNoCrash() throws Exception {
        Backend.login(Backend.register(null, "王医生"), Backend.PWD);
        // With from=pay, the activity opens on the Me tab, which sends its requests at once.
        ActivityController<Ydtactivity> controller = Robolectric.buildActivity(Ydtactivity.class, new Intent().putExtra("from", "pay")).setup();
        // back on the tab it asks again, and is left at once
        controller.pause().resume().pause().stop().destroy();
        // The sleep lets the requests answer. idle() then runs their callbacks posted to the main
        // looper after destroy(). The test passes if none of them throws.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the server answers user/info with these login headers. */
    private static int status(String account, String digest) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.STUB + "user/info").openConnection();
        c.setRequestProperty("accounts", account);
        c.setRequestProperty("digest", digest);
        // getResponseCode sends the request and returns 401 as a number rather than throwing.
        return c.getResponseCode();
    }
}
