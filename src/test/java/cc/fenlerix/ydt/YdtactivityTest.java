/*
 * Drives the launcher screen under Robolectric. On a first start, Ydtactivity opens the role
 * picker, and the picker's doctor button leads to the login screen. After the login screen's
 * browse button is clicked, a second start of the main screen opens nothing further. The friend
 * tab is then clicked twice: each click must start the contact list while the home tab stays
 * checked. The first start's launch intent is reused for the second start, so both starts begin
 * from the same entry point.
 */
package cc.fenlerix.ydt;

import android.content.Intent;
import android.widget.RadioButton;

import cc.fenlerix.ydt.activity.ChoiceActivity;
import cc.fenlerix.ydt.activity.LoginActivity;
import cc.fenlerix.ydt.activity.NewFriendList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YdtactivityTest {

    @Test
    public void launcherOpensMainScreenAndTheRolePickerOnlyOnAFirstStart() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launcher must be Ydtactivity; otherwise building that class from this
        // intent below would not match what the device starts.
        assertEquals(Ydtactivity.class.getName(), launch.getComponent().getClassName());
        Ydtactivity main = Robolectric.buildActivity(Ydtactivity.class, launch).setup().get();
        Intent choice = shadowOf(main).getNextStartedActivity();
        assertEquals(ChoiceActivity.class.getName(), choice.getComponent().getClassName());

        ChoiceActivity picker = Robolectric.buildActivity(ChoiceActivity.class, choice).setup().get();
        picker.findViewById(R.id.choice_btn_doctor).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

        // "随便看看" from the login screen saves login_state 0: no role picker on the next start
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_tomain).performClick();
        // Drops every intent queued by the picker and the login screen, so the null check below
        // sees only what the second start opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Ydtactivity next = Robolectric.buildActivity(Ydtactivity.class, launch).setup().get();
        assertNull(shadowOf(next).getNextStartedActivity());

        // the friend tab opens the contact list each time and leaves the home page's tab checked
        for (int i = 0; i < 2; i++) {
            next.findViewById(R.id.tab_friend).performClick();
            assertEquals(NewFriendList.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
            assertTrue(((RadioButton) next.findViewById(R.id.tab_home)).isChecked());
        }
    }
}
