/*
 * Tests the doctor finder screen, SelectorDocActivity, and the ways the home page opens it.
 * Doctors are registered with chosen names, departments, titles, cities and services. The list is
 * then narrowed by search words, by the department, title and city tabs, by the home page's
 * department picker, and by a nearby point ordered by distance. Each request shows a loading
 * dialog, and answered() treats the answer as shown once no dialog is still showing. fromHome
 * drives the main screen's bridge and builds whichever screen it starts. assertServiceBooking
 * checks that a service button leads to the login screen when logged out and to the booking screen
 * when logged in.
 */
package cc.fenlerix.ydt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.TestDoctors;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.classes.MyDoctor;
import cc.fenlerix.ydt.order.DoctorDeailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test registers doctors under a name built from a new phone's digits, so searches by that
 * name see only that test's doctors.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectorDocActivityTest {

    @Test
    public void findDoctorsByNameDepartmentTitleAndCityThenAddOneAsFriend() throws Exception {
        String name = "测" + Backend.newPhone().substring(7);
        // The four doctors differ from the first one in exactly one field each: title, department
        // or city code. Each filter below therefore removes a known doctor.
        TestDoctors.register(name + "甲", "心血管内科", "主任医师", "440300");
        TestDoctors.register(name + "乙", "心血管内科", "主治医师", "440300");
        TestDoctors.register(name + "丙", "骨科", "主任医师", "440300");
        TestDoctors.register(name + "丁", "心血管内科", "主任医师", "440100");
        String phone = Backend.register(null, null);
        Backend.login(phone, Backend.PWD);

        final SelectorDocActivity find = Robolectric.buildActivity(SelectorDocActivity.class).setup().get();
        // The screen is ready once its three filter tabs exist and the first load's dialog has
        // closed.
        Backend.waitFor(() -> find.selectoExpandtabView.getChildCount() == 3 && answered());
        find.rightImg.performClick();
        assertEquals(View.VISIBLE, find.searchDoctorLayout.getVisibility());
        find.searchInput.setText(name);
        find.ivFindImg.performClick();
        Backend.waitFor(SelectorDocActivityTest::answered);
        // All four share the name prefix, so the name search finds all of them.
        assertEquals(4, names(find).size());
        // Position 4 is the row after the four doctors.
        find.sdDoctorList.getAdapter().getView(4, null, find.sdDoctorList).performClick(); // 查看更多: page 1
        Backend.waitFor(SelectorDocActivityTest::answered);

        // 科室: 内科 > 心血管内科
        pick(find, 1, (ListView) find.viewDepart.findViewById(R.id.listView2), 0);
        // the emptied list is laid out before the answer comes (a stale row count throws here)
        find.sdDoctorList.layout(0, 0, find.sdDoctorList.getWidth(), find.sdDoctorList.getHeight());
        Backend.waitFor(SelectorDocActivityTest::answered);
        // Cardiology keeps the first, second and fourth doctors (3) and drops the orthopaedic one.
        assertEquals(3, names(find).size());
        assertEquals("心血管内科", find.selectoExpandtabView.getTitle(1));
        // 职称: 主任医师
        pick(find, 2, (ListView) find.viewRight2.findViewById(R.id.listView), 0);
        Backend.waitFor(SelectorDocActivityTest::answered);
        // The attending physician drops out, leaving the first and fourth doctors (2).
        assertEquals(2, names(find).size());
        // 省市: 广东省 > 深圳市
        find.selectoExpandtabView.getChildAt(0).performClick();
        ListView provinces = (ListView) find.viewMiddle.findViewById(R.id.listView);
        // The city list depends on the province, so a province row is clicked first and the tab
        // stays open for the city pick below.
        provinces.getAdapter().getView(2, null, provinces).performClick();
        // Tab -1 because the city tab is already open from the province click. The city drops the
        // fourth doctor, whose city code differs, leaving only the first.
        pick(find, -1, (ListView) find.viewMiddle.findViewById(R.id.listView2), 1);
        Backend.waitFor(SelectorDocActivityTest::answered);
        assertEquals(Arrays.asList(name + "甲"), names(find));
        assertEquals("深圳市", find.selectoExpandtabView.getTitle(0));

        View row = find.adapter.getView(0, null, find.sdDoctorList);
        Button add = (Button) row.findViewById(R.id.btn_accept_friend);
        // The logged-in account is not yet this doctor's friend, so the row offers a friend
        // request.
        assertEquals("加为好友", add.getText().toString());
        add.performClick();
        Backend.waitFor(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void answersThatComeAfterTheScreenIsLeftAreDropped() throws Exception {
        // The screen is destroyed right after create, while its first request is still pending.
        Robolectric.buildActivity(SelectorDocActivity.class).create().destroy();
        final long later = System.currentTimeMillis() + 2000;
        // Two seconds give that answer time to arrive after the screen is gone; the test only
        // needs nothing to fail meanwhile.
        Backend.waitFor(() -> System.currentTimeMillis() > later);
    }

    @Test
    public void theHomePageOpensTheDepartmentsAndASubDepartmentListsItsDoctors() throws Exception {
        String name = "测" + Backend.newPhone().substring(7);
        TestDoctors.register(name + "甲", "小儿内科", "主治医师", "110100");
        TestDoctors.register(name + "乙", "小儿内科", "主任医师", "110100");
        TestDoctors.register(name + "丙", "心血管内科", "主任医师", "110100");
        final ChoiceFActivity choice = fromHome(ChoiceFActivity.class, Ydtactivity::department);
        // The test waits for the second-level list to fill before it reads the first-level
        // departments.
        Backend.waitFor(() -> choice.hashMaps2.size() == 3);
        assertEquals(Arrays.asList("内科", "外科", "儿科"), choice.hashMaps1);
        // Row 2 of the first list is 儿科; picking it refills the second list with its
        // sub-departments.
        choice.choicefListview01.performItemClick(null, 2, 2);
        Backend.waitFor(() -> Arrays.asList("小儿内科").equals(choice.hashMaps2));
        choice.choicefListview02.performItemClick(null, 0, 0);
        Intent intent = shadowOf(choice).getNextStartedActivity();
        // The extra "main5" tells SelectorDocActivity that it was opened from the home page's
        // department picker.
        assertEquals("main5", intent.getStringExtra("from"));

        final SelectorDocActivity find = Robolectric.buildActivity(SelectorDocActivity.class, intent).setup().get();
        // The picked sub-department becomes the title, and only its two doctors are listed, in
        // registration order.
        assertEquals("小儿内科", find.centerText.getText().toString());
        Backend.waitFor(SelectorDocActivityTest::answered);
        assertEquals(Arrays.asList(name + "甲", name + "乙"), names(find));
    }

    @Test
    public void theHomePageListsPhoneServiceDoctorsAndTheirButtonOpensPhoneBookingAfterLogin() throws Exception {
        assertServiceBooking(Ydtactivity::telServer, 0, R.id.btn_accept_friend_doc, "电话咨询", "phone");
    }

    @Test
    public void theHomePageListsOutpatientDoctorsAndTheirButtonOpensOutpatientBookingAfterLogin() throws Exception {
        assertServiceBooking(Ydtactivity::outServer, 1, R.id.btn_ignore_friend_doc, "预约门诊", "menzhen");
    }

    @Test
    public void theHomePageListsDoctorsNearAPointInOrderOfDistance() throws Exception {
        String name = "测" + Backend.newPhone().substring(7);
        // Both doctors share a longitude and differ only in latitude: 0.1 and 0.01 degrees north
        // of the point searched from.
        Backend.register(null, name + "远", "v_doctorcompany", "示例医院", "v_lat", "45.1", "v_lng", "126.0");
        Backend.register(null, name + "近", "v_doctorcompany", "示例医院", "v_lat", "45.01", "v_lng", "126.0");
        final SelectorDocActivity find = fromHome(SelectorDocActivity.class, main -> main.nearby("45.0", "126.0"));
        assertEquals("附近", find.centerText.getText().toString());
        Backend.waitFor(SelectorDocActivityTest::answered);
        // Only the first two rows are compared, because doctors registered by other tests may also
        // be near the point.
        assertEquals(Arrays.asList(name + "近", name + "远"), names(find).subList(0, 2));
        TextView hospital = (TextView) find.adapter.getView(1, null, find.sdDoctorList).findViewById(R.id.newOffice);
        // Row 1 is the farther doctor. 0.1 degree of latitude is about 11.1 km, which is shown
        // after the hospital and department.
        assertEquals("示例医院 | 内科 | 11.1km", hospital.getText().toString());
    }

    /** The home page calls the main screen's bridge as its script would; answers the screen that starts. */
    private static <T extends Activity> T fromHome(Class<T> screen, Consumer<Ydtactivity> call) {
        Ydtactivity main = Robolectric.buildActivity(Ydtactivity.class).setup().get();
        // Activities started while the main screen was set up are cleared, so the next started
        // activity is the one the bridge call opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        call.accept(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The started intent is passed on, so the new screen sees the same extras the bridge put
        // in it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * A doctor with phone service only (row 0), then one with outpatient service only (row 1),
     * found by name in the list the bridge opens: only the offering row shows the service's button.
     * Logged out it opens the login screen; logged in, the doctor's booking of that service.
     */
    private static void assertServiceBooking(Consumer<Ydtactivity> call, int row, int buttonId, String word, String action) throws Exception {
        String name = "测" + Backend.newPhone().substring(7);
        // The first doctor offers the phone service only and the second the outpatient service
        // only; their rows are 0 and 1 in the search results.
        Backend.register(null, name + "甲", "v_telephone", "true", "v_outpatientdepartment", "false");
        Backend.register(null, name + "乙", "v_telephone", "false", "v_outpatientdepartment", "true");
        final SelectorDocActivity find = fromHome(SelectorDocActivity.class, call);
        Backend.waitFor(() -> find.selectoExpandtabView.getChildCount() == 3 && answered());
        find.searchInput.setText(name);
        find.ivFindImg.performClick();
        Backend.waitFor(SelectorDocActivityTest::answered);
        assertEquals(Arrays.asList(name + "甲", name + "乙"), names(find));
        Button button = (Button) find.adapter.getView(row, null, find.sdDoctorList).findViewById(buttonId);
        assertEquals(word, button.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        // 1 - row is the other doctor, whose button for this service must be hidden.
        assertEquals(View.GONE, find.adapter.getView(1 - row, null, find.sdDoctorList).findViewById(buttonId).getVisibility());

        button.performClick();
        // Logged out, the button goes to the login screen and not to the booking.
        assertEquals(LoginActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
        Backend.login(Backend.register(null, null), Backend.PWD);
        // Logging in starts the main screen, so those launches are cleared before the button is
        // clicked again.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        button.performClick();
        Intent details = shadowOf(find).getNextStartedActivity();
        assertEquals(DoctorDeailsActivity.class.getName(), details.getComponent().getClassName());
        // The booking screen gets the id of the doctor in this row and the service's action word.
        assertEquals(find.doctors.get(row).getId(), details.getStringExtra("id"));
        assertEquals(action, details.getStringExtra("action"));
    }

    /** Every request's loading dialog is closed: its answer has been shown. */
    private static boolean answered() {
        // Returns false while any dialog shown so far is still open; with no dialog shown at all
        // it returns true.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** Opens the tab (unless tab is -1) and clicks a row of one of its lists. */
    private static void pick(SelectorDocActivity find, int tab, ListView list, int row) {
        // Clicking the tab's header opens its panel so that its list rows can be clicked.
        if (tab >= 0) {
            find.selectoExpandtabView.getChildAt(tab).performClick();
        }
        list.getAdapter().getView(row, null, list).performClick();
    }

    private static List<String> names(SelectorDocActivity find) {
        // Real names of the doctors the screen holds, in list order, for comparisons that depend
        // on order.
        List<String> names = new ArrayList<String>();
        for (MyDoctor d : find.doctors) {
            names.add(d.getRealname());
        }
        return names;
    }
}
