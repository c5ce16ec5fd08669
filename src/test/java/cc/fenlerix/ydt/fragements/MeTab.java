package cc.fenlerix.ydt.fragements;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cc.fenlerix.ydt.Ydtactivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Me tab's tests: the tab, a view's text. */
public final class MeTab {
    private MeTab() {
    }

    /** Ydtactivity on the Me tab, as after a payment; started activities so far are forgotten. */
    public static Ydtactivity open() {
        Ydtactivity main = Robolectric.buildActivity(Ydtactivity.class, new Intent().putExtra("from", "pay")).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
