package cc.fenlerix.ydt.archives;

import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.xlistView.XListView;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.activity.PlaceAndMapTest;
import cc.fenlerix.ydt.archives.wheelviewone.WheelView;
import cc.fenlerix.ydt.model.Mine;
import cc.fenlerix.ydt.usercenter.PlaceActivity;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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


    @Test
    public void aDoctorFriendIsGivenAccessAndLosesIt() throws Exception {
        String wang = FriendsFlow.register(null, "王医生");
        String zhao = FriendsFlow.register(null, "赵医生");
        String me = FriendsFlow.register(null, null);
        FriendsFlow.befriend(me, wang);
        FriendsFlow.befriend(me, zhao);
        Backend.login(me, FriendsFlow.PWD);

        ActivityPermission permission = Robolectric.buildActivity(ActivityPermission.class).setup().get();
        CheckBox box = doctorBox(permission, "王医生");
        assertFalse(box.isChecked());
        box.performClick();
        permission.findViewById(R.id.right_text).performClick();
        Backend.waitFor(() -> patientsOf(wang).length() == 1);
        assertEquals(FriendsFlow.id(me), patientsOf(wang).getJSONObject(0).getString("id"));
        assertEquals(0, patientsOf(zhao).length());

        ActivityPermission again = Robolectric.buildActivity(ActivityPermission.class).setup().get();
        box = doctorBox(again, "王医生");
        assertTrue(box.isChecked());
        box.performClick();
        again.findViewById(R.id.right_text).performClick();
        Backend.waitFor(() -> patientsOf(wang).length() == 0);
    }

    @Test
    public void aDoctorFindsThePatientsWhoGaveAccessAndPreviewsOne() throws Exception {
        String doctor = FriendsFlow.register(null, "王医生");
        String zhang = patient("张三", doctor);
        patient("李四", doctor);
        String other = patient("王五", null);
        Ydtactivity main = FriendsFlow.login(doctor);
        main.findViewById(R.id.tab_archives).performClick();
        Backend.waitFor(() -> main.findViewById(R.id.distinguishUserTypeLay) != null
                && main.findViewById(R.id.distinguishUserTypeLay).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_archives_hzjkda).performClick();
        Backend.waitFor(() -> patientNames(main).equals("张三,李四"));

        ((EditText) main.findViewById(R.id.et_find_txt)).setText("张");
        main.findViewById(R.id.iv_find_img).performClick();
        Backend.waitFor(() -> patientNames(main).equals("张三"));
        ((XListView) main.findViewById(R.id.patient_archives_listview)).getChildAt(0).findViewById(R.id.archives_select_all).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendsFlow.id(zhang), open.getStringExtra("patientUserId"));

        ActivityPatientsArchivesPreview preview = Robolectric.buildActivity(ActivityPatientsArchivesPreview.class, open).setup().get();
        Backend.waitFor(() -> "张三".equals(text(preview, R.id.person_archives_name)));
        assertEquals("35", text(preview, R.id.person_archives_birthday));
        preview.findViewById(R.id.person_archives_more).performClick();
        Intent detail = shadowOf(preview).getNextStartedActivity();
        ActivityPatientsArchivesPreviewDetail info = Robolectric.buildActivity(ActivityPatientsArchivesPreviewDetail.class, detail).setup().get();
        assertEquals("姓名：张三", text(info, R.id.show_name));
        assertEquals("所在位置：南山区", text(info, R.id.show_address));
        assertEquals("高血压", text(info, R.id.show_jzs));

        // a patient who gave no access stays closed
        Robolectric.buildActivity(ActivityPatientsArchivesPreview.class, new Intent(open).putExtra("patientUserId", FriendsFlow.id(other))
                .putExtra("id", FriendsFlow.id(other))).setup();
        Backend.waitFor(() -> ShadowToast.showedToast("没有查看这份档案的权限"));
    }

    // ---- helpers ----

    /** Lets ButterKnife's click debouncing, which a click posts to the looper, end before the next test. */
    @After
    public void idleAfter() {
        idle();
    }

    /** A person with this name in the archive, 35 years old, family history 高血压, who let the doctor (if any) see it; answers the phone. */
    private static String patient(String name, String doctor) throws Exception {
        String phone = FriendsFlow.register(null, null);
        JSONObject info = new JSONObject().put("recordId", FriendsFlow.id(phone)).put("realName", name).put("gender", "男")
                .put("birthdate", (Calendar.getInstance().get(Calendar.YEAR) - 35) + "-1-1").put("countyId", "440305").put("familyHistory", "高血压");
        assertEquals("success", FriendsFlow.call(phone, "healthrecord/basicinfo/update", info).getString("result"));
        if (doctor != null) {
            FriendsFlow.call(phone, "healthrecord/authorize/add", new JSONObject().put("userId", FriendsFlow.id(doctor)));
        }
        return phone;
    }

    /** The patients who let the doctor see their archives, as the server lists them. */
    private static JSONArray patientsOf(String doctor) throws Exception {
        JSONObject page = new JSONObject().put("userName", "").put("pageNumber", 1).put("pageSize", 10);
        return FriendsFlow.call(doctor, "healthrecord/patientrecord", page).getJSONObject("data").getJSONArray("content");
    }

    /** The check box of the named doctor in ActivityPermission's grid, once the grid is there. */
    private static CheckBox doctorBox(ActivityPermission permission, String name) throws Exception {
        GridView grid = (GridView) permission.findViewById(R.id.set_doctor_permission);
        Backend.waitFor(() -> grid.getChildCount() == 2);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.doctor_name)).getText().toString())) {
                return (CheckBox) grid.getChildAt(i).findViewById(R.id.doctor_permission);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** The names in the doctor's patient list, as shown. */
    private static String patientNames(Ydtactivity main) {
        XListView list = (XListView) main.findViewById(R.id.patient_archives_listview);
        StringBuilder names = new StringBuilder();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.name);
            if (name != null) names.append(names.length() > 0 ? "," : "").append(name.getText());
        }
        return names.toString();
    }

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
