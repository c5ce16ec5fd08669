/*
 * Tests the confirm screen for a PC login. The scanned code arrives in the "pclogin" extra. The
 * first confirm finishes the screen with a success toast; confirming the same code again is
 * refused by the server and keeps the screen open. A screen with no code is refused on the spot.
 */
package cc.fenlerix.ydt.activity;

import android.content.Intent;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A PC login's scanned code (the scanner hands over "pclogin"): confirmed once; a used or missing code is refused. */
@RunWith(RobolectricTestRunner.class)
public class SurePCActivityTest {

    @Test
    public void confirmsEachCodeOnce() throws Exception {
        String me = Backend.register(null, null);
        FriendsFlow.login(me);
        // The code is tied to this account's phone, so no other test can use it first.
        Intent scanned = new Intent().putExtra("pclogin", "qr-" + me);
        final SurePCActivity sure = Robolectric.buildActivity(SurePCActivity.class, scanned).setup().get();
        sure.findViewById(R.id.surepc_btn).performClick();
        Backend.waitFor(sure::isFinishing);
        assertEquals("PC端登录成功", ShadowToast.getTextOfLatestToast());

        // Same intent, so the same code is sent a second time.
        final SurePCActivity again = Robolectric.buildActivity(SurePCActivity.class, scanned).setup().get();
        again.findViewById(R.id.surepc_btn).performClick();
        Backend.waitFor(() -> "二维码已失效，请刷新后重新扫描".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the screen open so the user can scan again.
        assertFalse(again.isFinishing());

        SurePCActivity none = Robolectric.buildActivity(SurePCActivity.class).setup().get();
        none.findViewById(R.id.surepc_btn).performClick();
        // Checked without a wait: with no code there is no request, and the toast appears straight
        // from the click.
        assertEquals("二维码无效，请重新扫描", ShadowToast.getTextOfLatestToast());
    }
}
