package cc.fenlerix.ydt.archives;

import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.activity.PlaceAndMapTest;
import cc.fenlerix.ydt.archives.wheelviewone.WheelView;
import cc.fenlerix.ydt.model.Mine;
import cc.fenlerix.ydt.usercenter.PlaceActivity;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The archives tab and the screens it opens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesTest {

    @Test
    public void baseInfoIsEditedWithItsPickersAndSaved() throws Exception {
        String phone = person();
        String myId = mine().getMyid();
        ActivityModifyBaseInfo edit = Robolectric.buildActivity(ActivityModifyBaseInfo.class,
                new Intent().putExtra("recordId", myId)).setup().get();
        Backend.waitFor(() -> phone.equals(text(edit, R.id.input_baseinfo_name)));
        edit.findViewById(R.id.right_text).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.input_baseinfo_name)).setText("李雷");
        edit.findViewById(R.id.sex_select_layout).performClick();
        idle();
        WheelView wheel = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.main_wv);
        wheel.scrollTo(0, wheel.getHeight() / 3);
        wheel.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("女", text(edit, R.id.input_baseinfo_sex));

        idle();
        edit.findViewById(R.id.birthday_dialog).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1990, 4, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1990-5-3", text(edit, R.id.input_baseinfo_birthday));

        idle();
        edit.findViewById(R.id.address_layout).performClick();
        ShadowActivity.IntentForResult open = shadowOf(edit).getNextStartedActivityForResult();
        PlaceActivity place = Robolectric.buildActivity(PlaceActivity.class, open.intent).setup().get();
        PlaceAndMapTest.pick(place, R.id.place_spinner01, "广东省");
        PlaceAndMapTest.pick(place, R.id.place_spinner02, "深圳市");
        PlaceAndMapTest.pick(place, R.id.place_spinner03, "南山区");
        place.findViewById(R.id.btn_place_sure).performClick();
        shadowOf(edit).receiveResult(open.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("广东省-深圳市-南山区", text(edit, R.id.input_baseinfo_address));

        idle();
        edit.findViewById(R.id.right_text).performClick();
        Backend.waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        ActivityModifyBaseInfo again = Robolectric.buildActivity(ActivityModifyBaseInfo.class,
                new Intent().putExtra("recordId", myId)).setup().get();
        Backend.waitFor(() -> "李雷".equals(text(again, R.id.input_baseinfo_name)));
        assertEquals("女", text(again, R.id.input_baseinfo_sex));
        assertEquals("1990-5-3", text(again, R.id.input_baseinfo_birthday));
        assertEquals("南山区", text(again, R.id.input_baseinfo_address));
    }

    // ---- helpers ----

    /** A new person registered and logged in; answers the phone. */
    private static String person() throws Exception {
        String phone = Backend.newPhone();
        Backend.register(phone, "abc123", false);
        Backend.login(phone, "abc123");
        return phone;
    }

    private static Mine mine() {
        return FinalDb.create(RuntimeEnvironment.getApplication(), "ydtdb", true).findAll(Mine.class).get(0);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
