package cc.fenlerix.ydt;

import android.content.Intent;

import cc.fenlerix.ydt.activity.ChoiceActivity;
import cc.fenlerix.ydt.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YdtactivityTest {

    @Test
    public void launcherOpensMainScreenAndTheRolePickerOnlyOnAFirstStart() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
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
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Ydtactivity next = Robolectric.buildActivity(Ydtactivity.class, launch).setup().get();
        assertNull(shadowOf(next).getNextStartedActivity());
    }
}
