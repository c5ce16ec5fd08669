/*
 * Robolectric tests that drive the archives tab and the screens it opens. They run against a stub
 * server reached through Backend and FriendsFlow. Each test registers fresh accounts and seeds
 * them with the patient and record helpers, which post straight to the server. It then logs in,
 * taps views and polls with Backend.waitFor until asynchronous answers are drawn, before asserting
 * on texts, started intents or server state read back through patientsOf. The main looper is idled
 * before taps so a bound click is not swallowed. The shown, collect and find helpers walk the
 * whole view tree, so repeated rows such as timeline entries can be checked as a comma-joined
 * string.
 */
package cc.fenlerix.ydt.archives;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.activity.PlaceAndMapTest;
import cc.fenlerix.ydt.archives.wheelviewone.WheelView;
import cc.fenlerix.ydt.usercenter.PlaceActivity;
import cc.fenlerix.ydt.xlistView.XListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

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
    public void theArchivesTabShowsMyCoverAndTimelineByKindAndOpensAnEntry() throws Exception {
        // The three records span two years (2015, 2016), two 2016 months and two templates (1 and
        // 3), so the timeline can be checked by year, month and kind.
        String me = patient("韩梅梅", null);
        record(me, "1", "感冒", "2015-03-05");
        record(me, "3", "跑步", "2016-03-09");
        String revisit = record(me, "1", "复诊", "2016-04-01");
        Ydtactivity main = FriendsFlow.login(me);
        main.findViewById(R.id.tab_archives).performClick();
        // The null check comes first because text() casts and dereferences the view and would
        // throw before the tab's layout exists.
        Backend.waitFor(() -> main.findViewById(R.id.tx_archives_name) != null && "韩梅梅".equals(text(main, R.id.tx_archives_name)));
        // patient() dates the birth to 1 January of the year 35 years back, which is why 35 is
        // expected whatever day the test runs.
        assertEquals("35", text(main, R.id.tv_age));
        // The account was registered without a doctor name, and the view with id
        // distinguishUserTypeLay stays hidden for it; the doctor tests expect it visible.
        assertEquals(View.GONE, main.findViewById(R.id.distinguishUserTypeLay).getVisibility());
        // the newest year is open: its months and entries
        Backend.waitFor(() -> shown(main, R.id.timeline_text).equals("2016年,4月,3月,2015年"));
        // Only the open year's titles appear, newest first: 复诊 (04-01) then 跑步 (03-09). The 2015
        // entry is not among the shown titles.
        assertEquals("复诊,跑步", shown(main, R.id.timeline_title));

        // radio_1 keeps template 1 (case) records only, so 跑步 and its month 3月 drop out, while
        // 2015 stays because its record is also a case.
        main.findViewById(R.id.radio_1).performClick();
        Backend.waitFor(() -> shown(main, R.id.timeline_title).equals("复诊"));
        assertEquals("2016年,4月,2015年", shown(main, R.id.timeline_text));
        // radio_3 keeps only the life record, so 2015 vanishes entirely: it holds no template 3
        // record.
        main.findViewById(R.id.radio_3).performClick();
        Backend.waitFor(() -> shown(main, R.id.timeline_text).equals("2016年,3月"));

        // radio_0 brings all kinds back; waiting on the titles confirms the filter has been undone
        // before a row is searched for.
        main.findViewById(R.id.radio_0).performClick();
        Backend.waitFor(() -> shown(main, R.id.timeline_title).equals("复诊,跑步"));
        // find matches the title TextView by its text; the click goes to its parent row.
        View entry = find(main.getWindow().getDecorView(), R.id.timeline_title, "复诊");
        ((View) entry.getParent()).performClick();
        // getNextStartedActivity returns the intent the click recorded. Its recordId must equal
        // the id record() got back from the server for 复诊.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordModify.class.getName(), open.getComponent().getClassName());
        assertEquals(revisit, open.getStringExtra("recordId"));
    }

    @Test
    public void baseInfoIsEditedWithItsPickersAndSaved() throws Exception {
        // The account is registered with no name, so the form first shows the phone as the name,
        // which is what the later wait matches.
        String phone = Backend.register(null, null);
        Backend.login(phone, Backend.PWD);
        // The form is opened with the user's own id as recordId: base info is keyed by that id.
        String myId = FriendsFlow.id(phone);
        ActivityModifyBaseInfo edit = Robolectric.buildActivity(ActivityModifyBaseInfo.class,
                new Intent().putExtra("recordId", myId)).setup().get();
        Backend.waitFor(() -> phone.equals(text(edit, R.id.input_baseinfo_name)));
        // Saving before an address is picked is refused with a toast, checking the address rule
        // before anything else is filled in.
        edit.findViewById(R.id.right_text).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.input_baseinfo_name)).setText("李雷");
        edit.findViewById(R.id.sex_select_layout).performClick();
        // Runs the posted work so the sex dialog is showing before its wheel is looked up.
        idle();
        WheelView wheel = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.main_wv);
        // Scrolling a third of the wheel's height and releasing with ACTION_UP moves it off the
        // first item. Advancing the looper 200 ms lets the work posted by the release run, after
        // which the field reads 女.
        wheel.scrollTo(0, wheel.getHeight() / 3);
        wheel.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("女", text(edit, R.id.input_baseinfo_sex));

        // A date in next year is refused with a toast and the field keeps 不详. DatePickerDialog
        // months are zero-based, so (1990, 4, 3) is shown as 1990-5-3.
        pickBirthday(edit, Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        assertEquals("出生日期不能晚于今天", ShadowToast.getTextOfLatestToast());
        assertEquals("不详", text(edit, R.id.input_baseinfo_birthday));
        pickBirthday(edit, 1990, 4, 3);
        assertEquals("1990-5-3", text(edit, R.id.input_baseinfo_birthday));

        edit.findViewById(R.id.rl_guomin_record).performClick();
        // The tag list is not there right after the click, so the test waits until the latest
        // dialog holds tagview.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tagview) != null);
        Dialog tags = ShadowDialog.getLatestDialog();
        ViewGroup tagList = (ViewGroup) tags.findViewById(R.id.tagview);
        tagList.getChildAt(0).performClick();
        tagList.getChildAt(1).performClick();
        // The expected text joins the first two tags in tap order with 、.
        String picked = ((TextView) tagList.getChildAt(0)).getText() + "、" + ((TextView) tagList.getChildAt(1)).getText();
        tags.findViewById(R.id.dialog_check_other_ok).performClick();
        assertEquals(picked, text(edit, R.id.input_baseinfo_guomin));

        // Clears the debounce the dialog's OK click posted; without this the address click could
        // be ignored.
        idle();
        edit.findViewById(R.id.address_layout).performClick();
        // The address screen is started for result. The test builds PlaceActivity from that
        // intent, picks province, city and district, and then hands its result back with
        // receiveResult, as the system would.
        ShadowActivity.IntentForResult open = shadowOf(edit).getNextStartedActivityForResult();
        PlaceActivity place = Robolectric.buildActivity(PlaceActivity.class, open.intent).setup().get();
        PlaceAndMapTest.pick(place, R.id.place_spinner01, "广东省");
        PlaceAndMapTest.pick(place, R.id.place_spinner02, "深圳市");
        PlaceAndMapTest.pick(place, R.id.place_spinner03, "南山区");
        place.findViewById(R.id.btn_place_sure).performClick();
        shadowOf(edit).receiveResult(open.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        // The three picked names are joined with hyphens.
        assertEquals("广东省-深圳市-南山区", text(edit, R.id.input_baseinfo_address));

        idle();
        edit.findViewById(R.id.right_text).performClick();
        // A successful save finishes the screen, so the toast is checked only after isFinishing
        // turns true.
        Backend.waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A second screen rereads everything from the server. Its address field shows only the
        // district, 南山区, not the hyphenated path.
        ActivityModifyBaseInfo again = Robolectric.buildActivity(ActivityModifyBaseInfo.class,
                new Intent().putExtra("recordId", myId)).setup().get();
        Backend.waitFor(() -> "李雷".equals(text(again, R.id.input_baseinfo_name)));
        assertEquals("女", text(again, R.id.input_baseinfo_sex));
        assertEquals("1990-5-3", text(again, R.id.input_baseinfo_birthday));
        assertEquals("南山区", text(again, R.id.input_baseinfo_address));
        assertEquals(picked, text(again, R.id.input_baseinfo_guomin));
    }

    @Test
    public void theTagDialogShowsTheTitlesItIsGiven() {
        // The dialog is built on a bare Activity, with no server involved; only the given title
        // texts and the title view's visibility are checked.
        new CommonDialogwithTag(Robolectric.buildActivity(Activity.class).setup().get(), "过敏史", "（可多选）", true, true).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.title).isShown());
        assertEquals("过敏史", ((TextView) dialog.findViewById(R.id.title_one)).getText().toString());
        assertEquals("（可多选）", ((TextView) dialog.findViewById(R.id.title_two)).getText().toString());
    }

    @Test
    public void theBirthdayPickerOpenWhileTheScreenIsRebuiltStillSetsTheDate() throws Exception {
        String phone = Backend.register(null, null);
        Backend.login(phone, Backend.PWD);
        ActivityController<ActivityModifyBaseInfo> edit = Robolectric.buildActivity(ActivityModifyBaseInfo.class,
                new Intent().putExtra("recordId", FriendsFlow.id(phone))).setup();
        Backend.waitFor(() -> phone.equals(text(edit.get(), R.id.input_baseinfo_name)));
        idle();
        // The date picker is opened but left unanswered while the screen is rebuilt.
        edit.get().findViewById(R.id.birthday_dialog).performClick();
        idle();
        // recreate destroys the activity and builds a new one. The open picker is kept by a
        // DialogFragment tagged datePicker, so it is fetched through the new activity's fragment
        // manager.
        edit.recreate();
        // The rebuilt screen reloads its data, so the test waits again before touching the picker.
        Backend.waitFor(() -> phone.equals(text(edit.get(), R.id.input_baseinfo_name)));
        DatePickerDialog date = (DatePickerDialog) ((android.app.DialogFragment) edit.get().getFragmentManager().findFragmentByTag("datePicker")).getDialog();
        date.updateDate(1990, 4, 3);
        // Confirming on the surviving dialog must write into the new activity's field; zero-based
        // month 4 shows as 5.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1990-5-3", text(edit.get(), R.id.input_baseinfo_birthday));
    }

    @Test
    public void aDoctorFriendIsGivenAccessAndLosesIt() throws Exception {
        String wang = Backend.register(null, "王医生");
        String zhao = Backend.register(null, "赵医生");
        String me = Backend.register(null, null);
        // Befriending two doctors gives the permission grid exactly two entries, which doctorBox
        // waits for.
        FriendsFlow.befriend(me, wang);
        FriendsFlow.befriend(me, zhao);
        Backend.login(me, Backend.PWD);

        ActivityPermission permission = Robolectric.buildActivity(ActivityPermission.class).setup().get();
        CheckBox box = doctorBox(permission, "王医生");
        assertFalse(box.isChecked());
        // Checking the box and then saving with right_text grants access. The server's patient
        // list for 王医生 then holds this user, while 赵医生's list stays empty.
        box.performClick();
        permission.findViewById(R.id.right_text).performClick();
        Backend.waitFor(() -> patientsOf(wang).length() == 1);
        assertEquals(FriendsFlow.id(me), patientsOf(wang).getJSONObject(0).getString("id"));
        assertEquals(0, patientsOf(zhao).length());

        // A fresh screen reads the grant back from the server, so the box starts checked;
        // unchecking and saving withdraws it.
        ActivityPermission again = Robolectric.buildActivity(ActivityPermission.class).setup().get();
        box = doctorBox(again, "王医生");
        assertTrue(box.isChecked());
        box.performClick();
        again.findViewById(R.id.right_text).performClick();
        Backend.waitFor(() -> patientsOf(wang).length() == 0);
    }

    @Test
    public void aDoctorFindsThePatientsWhoGaveAccessAndPreviewsOne() throws Exception {
        String doctor = Backend.register(null, "王医生");
        // Three patients give the doctor access and one does not. With two a page, the list needs
        // a second page for 赵六.
        String zhang = patient("张三", doctor);
        record(zhang, "2", "年度体检", "2016-05-20");
        patient("李四", doctor);
        patient("赵六", doctor);
        String other = patient("王五", null);
        Ydtactivity main = FriendsFlow.login(doctor);
        main.findViewById(R.id.tab_archives).performClick();
        // A visible distinguishUserTypeLay marks a doctor account; the check waits until the tab
        // has drawn it.
        Backend.waitFor(() -> main.findViewById(R.id.distinguishUserTypeLay) != null
                && main.findViewById(R.id.distinguishUserTypeLay).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_archives_hzjkda).performClick();
        // the first page (two a page) holds the patients who gave access, once
        Backend.waitFor(() -> patientNames(main).contains("李四") && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // 王五 never appears, since she gave no access.
        assertEquals("张三,李四", patientNames(main));
        XListView list = (XListView) main.findViewById(R.id.patient_archives_listview);
        // The last child is tapped as the load-more row; patientNames likewise leaves out the
        // adapter's last item. Two seconds of looper time let the next page's work run.
        list.getChildAt(list.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Backend.waitFor(() -> patientNames(main).equals("张三,李四,赵六"));
        ((EditText) main.findViewById(R.id.et_find_txt)).setText("张");
        idle();
        // Searching with 张 narrows the list to names containing it.
        main.findViewById(R.id.iv_find_img).performClick();
        Backend.waitFor(() -> patientNames(main).equals("张三"));
        idle();

        // The archives_select_all view in the row opens the preview; its intent carries the
        // patient's user id.
        list.getChildAt(0).findViewById(R.id.archives_select_all).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendsFlow.id(zhang), open.getStringExtra("patientUserId"));
        // back from the preview, the list gains no rows
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Backend.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Resuming after the preview must not load the page again on top of the rows already
        // shown.
        assertEquals("张三", patientNames(main));

        ActivityPatientsArchivesPreview preview = Robolectric.buildActivity(ActivityPatientsArchivesPreview.class, open).setup().get();
        Backend.waitFor(() -> "张三".equals(text(preview, R.id.person_archives_name)));
        // For this patient the birthday field holds the age, 35, and the 男 gender set by patient()
        // is drawn with sex_male_h.
        assertEquals("35", text(preview, R.id.person_archives_birthday));
        assertEquals(R.drawable.sex_male_h, shadowOf(((ImageView) preview.findViewById(R.id.person_archives_sex)).getDrawable()).getCreatedFromResId());
        Backend.waitFor(() -> shown(preview, R.id.timeline_title).equals("年度体检"));
        ((View) find(preview.getWindow().getDecorView(), R.id.timeline_title, "年度体检").getParent()).performClick();
        Intent record = shadowOf(preview).getNextStartedActivity();
        RecordCaseInfo read = Robolectric.buildActivity(RecordCaseInfo.class, record).setup().get();
        // Tapping the timeline row opens RecordCaseInfo, whose title carries the 标题： prefix.
        Backend.waitFor(() -> "标题：年度体检".equals(text(read, R.id.show_record_title)));
        preview.findViewById(R.id.person_archives_more).performClick();
        Intent detail = shadowOf(preview).getNextStartedActivity();
        ActivityPatientsArchivesPreviewDetail info = Robolectric.buildActivity(ActivityPatientsArchivesPreviewDetail.class, detail).setup().get();
        // The detail screen shows the family history and allergies that patient() stored.
        assertEquals("姓名：张三", text(info, R.id.show_name));
        assertEquals("所在位置：南山区", text(info, R.id.show_address));
        assertEquals("高血压", text(info, R.id.show_jzs));
        assertEquals("青霉素", text(info, R.id.show_gms));

        // a patient who gave no access stays closed
        Robolectric.buildActivity(ActivityPatientsArchivesPreview.class, new Intent(open).putExtra("patientUserId", FriendsFlow.id(other))
                .putExtra("id", FriendsFlow.id(other))).setup();
        Backend.waitFor(() -> ShadowToast.showedToast("没有查看这份档案的权限"));
    }

    @Test
    public void aPatientWithoutABirthDateIsPreviewedWithAnUnknownAge() throws Exception {
        String doctor = Backend.register(null, "王医生");
        String zhang = patient("张三", doctor);
        // Updating with an empty birthdate replaces the date patient() set, so the preview shows
        // 不详 instead of an age.
        FriendsFlow.call(zhang, "healthrecord/basicinfo/update", new JSONObject().put("recordId", FriendsFlow.id(zhang))
                .put("realName", "张三").put("countyId", "440305").put("birthdate", ""));
        Backend.login(doctor, Backend.PWD);
        ActivityPatientsArchivesPreview preview = Robolectric.buildActivity(ActivityPatientsArchivesPreview.class,
                new Intent().putExtra("patientUserId", FriendsFlow.id(zhang)).putExtra("id", FriendsFlow.id(zhang))).setup().get();
        Backend.waitFor(() -> "张三".equals(text(preview, R.id.person_archives_name)));
        assertEquals("不详", text(preview, R.id.person_archives_birthday));
    }

    @Test
    public void thePatientListCanBeLeftRightAfterLoadingMore() throws Exception {
        String doctor = Backend.register(null, "王医生");
        patient("张三", doctor);
        patient("李四", doctor);
        patient("赵六", doctor);
        // Backend.login answers an activity whose next started intent opens the main screen.
        // Building that intent through a controller lets the test destroy it.
        ActivityController<Ydtactivity> controller = Robolectric.buildActivity(Ydtactivity.class,
                shadowOf(Backend.login(doctor, Backend.PWD)).getNextStartedActivity()).setup();
        Ydtactivity main = controller.get();
        main.findViewById(R.id.tab_archives).performClick();
        Backend.waitFor(() -> main.findViewById(R.id.btn_archives_hzjkda) != null && main.findViewById(R.id.btn_archives_hzjkda).isShown());
        main.findViewById(R.id.btn_archives_hzjkda).performClick();
        Backend.waitFor(() -> patientNames(main).equals("张三,李四"));
        XListView list = (XListView) main.findViewById(R.id.patient_archives_listview);
        // Load-more is tapped and the screen destroyed at once; the two seconds of looper time
        // then let the page's answer arrive on a dead screen. The test passes if nothing throws.
        list.getChildAt(list.getChildCount() - 1).performClick();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void theArchivesTabFollowsAnotherAccountThatLogsIn() throws Exception {
        String me = patient("韩梅梅", null);
        String other = patient("李雷", null);
        Ydtactivity main = FriendsFlow.login(me);
        main.findViewById(R.id.tab_archives).performClick();
        Backend.waitFor(() -> main.findViewById(R.id.tx_archives_name) != null && "韩梅梅".equals(text(main, R.id.tx_archives_name)));
        // Pausing, logging in as the other account and resuming lets the tab reload on resume;
        // shown() counts only visible views, so a hidden stale name does not match.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        Backend.login(other, Backend.PWD);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Backend.waitFor(() -> "李雷".equals(shown(main, R.id.tx_archives_name)));
    }

    // ---- helpers ----

    /** Lets ButterKnife's click debouncing, which a click posts to the looper, end before the next test. */
    @After
    public void idleAfter() {
        // Also keeps debounce work queued by one test from ending up in the next.
        idle();
    }

    /** A person with this name in the archive, 35 years old, family history 高血压, allergic to 青霉素, who let the doctor (if any) see it; answers the phone. */
    private static String patient(String name, String doctor) throws Exception {
        // The phone doubles as the account name for FriendsFlow.call and is what the helper
        // returns.
        String phone = Backend.register(null, null);
        JSONObject info = new JSONObject().put("recordId", FriendsFlow.id(phone)).put("realName", name).put("gender", "男")
                .put("birthdate", (Calendar.getInstance().get(Calendar.YEAR) - 35) + "-1-1").put("countyId", "440305").put("familyHistory", "高血压").put("allergies", "青霉素");
        // A failed seed stops the test here, not later at a confusing assertion.
        assertEquals("success", FriendsFlow.call(phone, "healthrecord/basicinfo/update", info).getString("result"));
        if (doctor != null) {
            // Grants the doctor access to this patient's archive; the response is not checked.
            FriendsFlow.call(phone, "healthrecord/authorize/add", new JSONObject().put("userId", FriendsFlow.id(doctor)));
        }
        return phone;
    }

    private static void pickBirthday(ActivityModifyBaseInfo edit, int year, int month, int day) {
        // Idling first clears any debounce left by an earlier click.
        idle();
        edit.findViewById(R.id.birthday_dialog).performClick();
        idle();
        // The birthday click shows a DatePickerDialog as the latest dialog; month is zero-based.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A record of the person's of this template (1 case, 2 examination, 3 life); answers its id. */
    private static String record(String phone, String templateId, String title, String day) throws Exception {
        // The record carries only its header and an empty recordData array; the id is read from
        // data.id of the response.
        JSONObject info = new JSONObject().put("templateId", templateId).put("title", title).put("treatmentTime", day);
        return FriendsFlow.call(phone, "healthrecord/add", new JSONObject().put("recordInfo", info).put("recordData", new JSONArray()))
                .getJSONObject("data").getString("id");
    }

    /** The texts of the shown views with this id, in screen order. */
    private static String shown(android.app.Activity a, int id) {
        StringBuilder out = new StringBuilder();
        collect(a.getWindow().getDecorView(), id, out);
        return out.toString();
    }

    private static void collect(View v, int id, StringBuilder out) {
        // A view that is not VISIBLE stops the walk for its whole subtree, so rows in hidden years
        // or filtered kinds are not counted.
        if (v.getVisibility() != View.VISIBLE) return;
        // Every view with the id is cast to TextView; matches are joined with commas in
        // depth-first layout order.
        if (v.getId() == id) out.append(out.length() > 0 ? "," : "").append(((TextView) v).getText());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    private static View find(View v, int id, String text) {
        // The first match in depth-first order is returned, visible or not; null if none.
        if (v.getId() == id && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), id, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The patients who let the doctor see their archives, as the server lists them. */
    private static JSONArray patientsOf(String doctor) throws Exception {
        // Page 1 of size 10 with an empty name filter, so length() counts only that first page.
        JSONObject page = new JSONObject().put("userName", "").put("pageNumber", 1).put("pageSize", 10);
        return FriendsFlow.call(doctor, "healthrecord/patientrecord", page).getJSONObject("data").getJSONArray("content");
    }

    /** The check box of the named doctor in ActivityPermission's grid, once the grid is there. */
    private static CheckBox doctorBox(ActivityPermission permission, String name) throws Exception {
        GridView grid = (GridView) permission.findViewById(R.id.set_doctor_permission);
        // Exactly two children are waited for, matching the two doctors befriended in the test
        // that uses it.
        Backend.waitFor(() -> grid.getChildCount() == 2);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.doctor_name)).getText().toString())) {
                return (CheckBox) grid.getChildAt(i).findViewById(R.id.doctor_permission);
            }
        }
        // Thrown when no row carries the name, so a missing doctor fails with a clear message.
        throw new AssertionError(name + " not listed");
    }

    /** The names in the doctor's patient list. */
    private static String patientNames(Ydtactivity main) {
        XListView list = (XListView) main.findViewById(R.id.patient_archives_listview);
        StringBuilder names = new StringBuilder();
        // Stops one short of the adapter count to leave out its last item; before the list exists
        // it answers the empty string.
        for (int i = 0; list != null && i < list.getAdapter().getCount() - 1; i++) {
            names.append(names.length() > 0 ? "," : "").append(((BeanPatientArchives) list.getAdapter().getItem(i)).getRealName());
        }
        return names.toString();
    }

    private static String text(android.app.Activity a, int id) {
        // Throws if the view is missing, which is why several waits check findViewById for null
        // first.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, without moving its clock.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
