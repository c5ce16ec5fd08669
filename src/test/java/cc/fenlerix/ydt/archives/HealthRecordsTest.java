/*
 * Robolectric tests for adding, viewing, changing and deleting health records through their
 * screens. Each test runs as a fresh user logged in by the @Before method, whose phone is kept for
 * reading records back. Screens are driven through their view fields. A child screen started for
 * result is built from the recorded intent, filled in and handed back with answer(), as the system
 * would. Saved state is read from the stub server by records() and searched by template id with
 * item(). Records are seeded either through the UI or directly with addRecord and the EXAM or CASE
 * JSON. Taps go through click(), which idles the main looper around each one.
 */
package cc.fenlerix.ydt.archives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.FriendsFlow;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.archives.tag.TestTagList;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Health records: adding case, examination and life records, their check items, viewing and changing them. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTest {
    /**
     * Account of the user each test runs as. It is set fresh before every test, so records() sees
     * only that test's records.
     */
    private String phone;

    @Before
    public void login() throws Exception {
        phone = Backend.register(null, null);
        Backend.login(phone, Backend.PWD);
    }

    @Test
    public void addCaseRecordWithTagsChiefComplaintPhysicalExamAndImage() throws Exception {
        // The templeID1 extra "1" picks the case template. The form is used only once its five
        // rows and the three tags have arrived.
        final ActivityAddCaseP add = start(ActivityAddCaseP.class, new Intent().putExtra("templeID1", "1"));
        Backend.waitFor(() -> add.addContent.getChildCount() == 5 && add.signFlags.size() == 3);
        add.inputAddcaseTitle.setText("感冒复诊");
        click(add.addcaseSignLayout);
        TestTagList tags = (TestTagList) ShadowDialog.getLatestDialog().findViewById(R.id.tagview_test);
        // Tags 0 and 2 are picked; they come back as 病历,生活, in tag order and comma-joined, both in
        // the field and on the server.
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_check_other_ok).performClick();
        assertEquals("病历,生活", add.inputAddcaseSign.getText().toString());
        // pickDate sets 2020-1-5, month being zero-based in the dialog.
        pickDate(add.addcaseChecktimeLayout);
        add.inputAddcaseHospital.setText("示例医院");
        add.inputAddcaseDoctor.setText("李医生");
        fillDialogRow(row(add.addContent, "主诉"), "咳嗽三天");
        // The 查体 row opens ActivityChaTi for result. Its first row's value is stored as child 131
        // under item 13.
        row(add.addContent, "查体").performClick();
        ShadowActivity.IntentForResult chatiRequest = shadowOf(add).getNextStartedActivityForResult();
        ActivityChaTi chati = Robolectric.buildActivity(ActivityChaTi.class, chatiRequest.intent).setup().get();
        ((EditText) chati.chatiAddContent.getChildAt(0).findViewById(R.id.chati_item_data)).setText("37.5");
        chati.rightText.performClick();
        answer(add, chatiRequest, chati);
        // The picked photo is uploaded and saved under item 15 as caseImg-<word>.jpg.
        pickPhoto(add, add.addContent);

        click(add.btnUploadPermission);
        Backend.waitFor(add::isFinishing);
        // A saved case record finishes with result code 1; the examination, life and modify
        // screens answer 2, 3 and 4.
        assertEquals(1, shadowOf(add).getResultCode());
        JSONObject record = records().getJSONObject(0);
        assertEquals("感冒复诊", record.getString("title"));
        assertEquals("病历,生活", record.getString("tag"));
        // The date is stored without zero padding.
        assertEquals("2020-1-5", record.getString("treatmentTime"));
        assertEquals("示例医院", record.getString("hospital"));
        JSONArray items = record.getJSONArray("items");
        assertEquals("咳嗽三天", item(items, "11").getString("value"));
        assertEquals("37.5", item(item(items, "13").getJSONArray("children"), "131").getString("value"));
        assertTrue(item(items, "15").getString("value").matches("caseImg-\\w+\\.jpg"));
    }

    @Test
    public void addExaminationRecordWithACheckItemAndItsValues() throws Exception {
        final ActivityAddExaminationP add = start(ActivityAddExaminationP.class, new Intent().putExtra("templeID2", "2"));
        // The examination template shows five rows once loaded.
        Backend.waitFor(() -> add.checkAddContent.getChildCount() == 5);
        add.inputCheckTitle.setText("年度体检");
        pickDate(add.addExaminationTimeLayout);
        ((EditText) row(add.checkAddContent, "身高").findViewById(R.id.input_right_edit_num_title)).setText("172");
        // The add-other button offers check kinds as tags. Tapping the first one opens
        // ActivityCheckOther for result, for 血常规.
        add.checkAddContent.findViewById(R.id.btn_add_other_examination_item).performClick();
        ((TestTagList) ShadowDialog.getLatestDialog().findViewById(R.id.tagview_test)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        final ActivityCheckOther check = Robolectric.buildActivity(ActivityCheckOther.class, request.intent).setup().get();
        // The check has three rows; index 2 holds the measured values, each with its reference
        // range.
        Backend.waitFor(() -> check.otherCheckAddContent.getChildCount() == 3);
        fillDialogRow(row(check.otherCheckAddContent, "检查结论"), "正常");
        ViewGroup measures = (ViewGroup) check.otherCheckAddContent.getChildAt(2);
        assertEquals("参考值：4-10", ((TextView) measures.getChildAt(0).findViewById(R.id.medical_item1)).getText().toString());
        ((EditText) measures.getChildAt(0).findViewById(R.id.medical_item3)).setText("6.5");
        click(check.rightText);
        answer(add, request, check);
        // The returned check appears as a row in addOtherL titled 血常规.
        assertEquals("血常规", ((TextView) add.addOtherL.getChildAt(0).findViewById(R.id.title_add)).getText().toString());

        click(add.btnUploadExamimation);
        Backend.waitFor(add::isFinishing);
        assertEquals(2, shadowOf(add).getResultCode());
        JSONArray items = records().getJSONObject(0).getJSONArray("items");
        assertEquals("172", item(items, "22").getString("value"));
        // Checks nest: item 24 holds check 241, whose children are the conclusion 2411 and the
        // measures 2413, with 24131 under it.
        JSONArray blood = item(item(items, "24").getJSONArray("children"), "241").getJSONArray("children");
        assertEquals("正常", item(blood, "2411").getString("value"));
        assertEquals("6.5", item(item(blood, "2413").getJSONArray("children"), "24131").getString("value"));
    }

    @Test
    public void anAddedCheckItemIsChangedByTappingItsRow() throws Exception {
        final ActivityAddExaminationP add = start(ActivityAddExaminationP.class, new Intent().putExtra("templeID2", "2"));
        Backend.waitFor(() -> add.checkAddContent.getChildCount() == 5);
        add.inputCheckTitle.setText("年度体检");
        pickDate(add.addExaminationTimeLayout);
        ((EditText) row(add.checkAddContent, "身高").findViewById(R.id.input_right_edit_num_title)).setText("172");
        add.checkAddContent.findViewById(R.id.btn_add_other_examination_item).performClick();
        ((TestTagList) ShadowDialog.getLatestDialog().findViewById(R.id.tagview_test)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        final ActivityCheckOther check = Robolectric.buildActivity(ActivityCheckOther.class, request.intent).setup().get();
        Backend.waitFor(() -> check.otherCheckAddContent.getChildCount() == 3);
        fillDialogRow(row(check.otherCheckAddContent, "检查结论"), "正常");
        click(check.rightText);
        answer(add, request, check);

        // Tapping the added row reopens the check with its values. The answer replaces that row
        // rather than adding one, so one row remains.
        add.addOtherL.getChildAt(0).performClick();
        request = shadowOf(add).getNextStartedActivityForResult();
        final ActivityCheckOther change = Robolectric.buildActivity(ActivityCheckOther.class, request.intent).setup().get();
        Backend.waitFor(() -> change.otherCheckAddContent.getChildCount() == 3);
        fillDialogRow(row(change.otherCheckAddContent, "检查结论"), "轻度贫血");
        click(change.rightText);
        answer(add, request, change);
        // Still one row: the second answer replaced the first instead of adding a second check.
        assertEquals(1, add.addOtherL.getChildCount());

        click(add.btnUploadExamimation);
        Backend.waitFor(add::isFinishing);
        JSONArray blood = item(item(records().getJSONObject(0).getJSONArray("items"), "24").getJSONArray("children"), "241").getJSONArray("children");
        assertEquals("轻度贫血", item(blood, "2411").getString("value"));
    }

    @Test
    public void checkValuesWithoutAUnitAreShownAndKept() throws Exception {
        // The second value has no unit key at all, yet it is still shown as a row and kept in the
        // result.
        String values = "[{\"id\":\"131\",\"name\":\"体温\",\"value\":\"37.5\",\"unit\":\"℃\"},{\"id\":\"132\",\"name\":\"脉搏\",\"value\":\"80\"}]";
        ActivityChaTiValue chati = start(ActivityChaTiValue.class, new Intent().putExtra("title", "查体").putExtra("chatiDataModify", values));
        assertEquals(2, chati.chatiAddValueContent.getChildCount());
        click(chati.rightText);
        // The screen answers the values as a JSON array in the chati extra.
        JSONArray saved = new JSONArray(shadowOf(chati).getResultIntent().getStringExtra("chati"));
        assertEquals("80", saved.getJSONObject(1).getString("value"));
    }

    @Test
    public void addLifeRecord() throws Exception {
        final ActivityAddLifeP add = start(ActivityAddLifeP.class, new Intent().putExtra("templeID3", "3"));
        // The life template shows four rows; 饮食 takes text through a dialog, 睡眠 a number in place.
        Backend.waitFor(() -> add.lifeAddContent.getChildCount() == 4);
        add.inputLifeTitle.setText("一周饮食");
        pickDate(add.addLifeTimeLayout);
        fillDialogRow(row(add.lifeAddContent, "饮食"), "少油少盐");
        ((EditText) row(add.lifeAddContent, "睡眠").findViewById(R.id.input_right_edit_num_title)).setText("8");

        click(add.btnUploadLife);
        Backend.waitFor(add::isFinishing);
        assertEquals(3, shadowOf(add).getResultCode());
        JSONObject record = records().getJSONObject(0);
        assertEquals("一周饮食", record.getString("title"));
        assertEquals("少油少盐", item(record.getJSONArray("items"), "31").getString("value"));
        assertEquals("8", item(record.getJSONArray("items"), "33").getString("value"));
    }

    @Test
    public void addChangeAndDeleteTheCheckItemsOfAnExamination() throws Exception {
        // Seeds an examination that already holds check 241 (blood), with conclusion 正常 and white
        // cells 5.
        String id = addRecord(EXAM);
        RecordModify modify = openModify(id);
        modify.addRecordData.findViewById(R.id.btn_add_other_examination_item).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tagview_test) != null);
        TestTagList offered = (TestTagList) ShadowDialog.getLatestDialog().findViewById(R.id.tagview_test);
        // The check already in the record is offered as checked; tapping the second tag opens
        // ActivityCheckOtherAdd for it.
        assertTrue(((Checkable) offered.getChildAt(0)).isChecked());
        offered.getChildAt(1).performClick();
        ShadowActivity.IntentForResult request = shadowOf(modify).getNextStartedActivityForResult();
        final ActivityCheckOtherAdd add = Robolectric.buildActivity(ActivityCheckOtherAdd.class, request.intent).setup().get();
        Backend.waitFor(() -> add.otherCheckModifyAddContent.getChildCount() == 3);
        fillDialogRow(row(add.otherCheckModifyAddContent, "检查结论"), "尿蛋白阴性");
        // This check kind has a photo row, so the picked image ends up as its item 2422.
        pickPhoto(add, add.otherCheckModifyAddContent);
        click(add.rightText);
        // ActivityCheckOtherAdd saves to the server before finishing, as the no-photo test shows,
        // so the test waits for it to finish.
        Backend.waitFor(add::isFinishing);
        answer(modify, request, add);
        // The record now shows two check rows, the seeded one first.
        assertEquals(2, modify.addOtherL.getChildCount());

        modify.addOtherL.getChildAt(0).performClick();
        request = shadowOf(modify).getNextStartedActivityForResult();
        ActivityCheckOtherModify change = Robolectric.buildActivity(ActivityCheckOtherModify.class, request.intent).setup().get();
        assertEquals("参考值：4-10", ((TextView) change.otherCheckModifyContent.getChildAt(2).findViewById(R.id.medical_item1)).getText().toString());
        ((EditText) change.otherCheckModifyContent.getChildAt(0).findViewById(R.id.input_permission_title)).setText("轻度贫血");
        click(change.rightText);
        answer(modify, request, change);
        // btnModify saves the whole record, including the changed conclusion.
        click(modify.btnModify);
        Backend.waitFor(modify::isFinishing);
        JSONArray checks = item(records().getJSONObject(0).getJSONArray("items"), "24").getJSONArray("children");
        assertEquals("轻度贫血", item(item(checks, "241").getJSONArray("children"), "2411").getString("value"));
        JSONArray urine = item(checks, "242").getJSONArray("children");
        assertEquals("尿蛋白阴性", item(urine, "2421").getString("value"));
        assertTrue(item(urine, "2422").getString("value").matches("caseImg-\\w+\\.jpg"));

        final RecordModify again = openModify(id);
        // A second screen on the same record, opened before the delete, still lists both checks.
        RecordModify stale = openModify(id);
        // A long click on the second check and OK in the dialog delete it; only 241 is left on the
        // server.
        again.addOtherL.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Backend.waitFor(() -> again.addOtherL.getChildCount() == 1);
        assertEquals(1, item(records().getJSONObject(0).getJSONArray("items"), "24").getJSONArray("children").length());
        // deleting it again from a screen opened before is refused with the server's message
        stale.addOtherL.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Backend.waitFor(() -> "没有这个检查项目".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCheckItemWithoutAPhotoRowIsSaved() throws Exception {
        RecordModify modify = openModify(addRecord(EXAM));
        modify.addRecordData.findViewById(R.id.btn_add_other_examination_item).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tagview_test) != null);
        ((TestTagList) ShadowDialog.getLatestDialog().findViewById(R.id.tagview_test)).getChildAt(2).performClick();
        final ActivityCheckOtherAdd add = Robolectric.buildActivity(ActivityCheckOtherAdd.class, shadowOf(modify).getNextStartedActivityForResult().intent).setup().get();
        Backend.waitFor(() -> add.otherCheckModifyAddContent.getChildCount() == 2);
        fillDialogRow(row(add.otherCheckModifyAddContent, "检查结论"), "血压正常");
        click(add.rightText);
        Backend.waitFor(add::isFinishing);
        JSONArray pressure = item(item(records().getJSONObject(0).getJSONArray("items"), "24").getJSONArray("children"), "243").getJSONArray("children");
        assertEquals("血压正常", item(pressure, "2431").getString("value"));
    }

    @Test
    public void viewASavedRecordWithItsValuesAndImages() throws Exception {
        final RecordCaseInfo info = start(RecordCaseInfo.class, new Intent().putExtra("recordId", addRecord(CASE)));
        // The case record shows five rows once loaded.
        Backend.waitFor(() -> info.autoAddContent.getChildCount() == 5);
        assertEquals("标题：感冒复诊", info.showRecordTitle.getText().toString());
        assertEquals("医院：示例医院", info.showRecordHospital.getText().toString());
        assertEquals("咳嗽三天", ((TextView) row(info.autoAddContent, "主诉").findViewById(R.id.item2)).getText().toString());
        // The two photos in CASE, a.jpg and b.jpg, give two children in the image row.
        assertEquals(2, ((ViewGroup) info.autoAddContent.findViewById(R.id.add_image)).getChildCount());
        View exam = row(info.autoAddContent, "查体");
        // The summary joins name:value plus unit, each pair followed by two spaces. Empty values
        // leave just the unit, as for 脉搏 and 血压.
        assertEquals("体温:37.5℃  脉搏:次/分  血压:mmHg  ", ((TextView) exam.findViewById(R.id.item2)).getText().toString());
        exam.performClick();
        // Tapping 查体 opens RecordModifyAdd read-only: it shows the values with rightText hidden.
        RecordModifyAdd details = Robolectric.buildActivity(RecordModifyAdd.class, shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals("37.5", ((TextView) details.addContent.getChildAt(0).findViewById(R.id.input_permission_title1)).getText().toString());
        assertFalse(details.rightText.isShown());

        final RecordCaseInfo examInfo = start(RecordCaseInfo.class, new Intent().putExtra("recordId", addRecord(EXAM)));
        Backend.waitFor(() -> examInfo.autoAddContent.getChildCount() > 0);
        row(examInfo.autoAddContent, "血常规").performClick();
        // The 血常规 row opens ShowCheckInfo, where the conclusion is in row 0 and the measures in
        // row 2. The white-cell value 5 is shown but cannot be edited.
        ShowCheckInfo check = Robolectric.buildActivity(ShowCheckInfo.class, shadowOf(examInfo).getNextStartedActivity()).setup().get();
        assertEquals("正常", ((TextView) check.addContent.getChildAt(0).findViewById(R.id.item2)).getText().toString());
        EditText white = (EditText) check.addContent.getChildAt(2).findViewById(R.id.medical_item3);
        assertEquals("5", white.getText().toString());
        assertFalse(white.isEnabled());
    }

    @Test
    public void modifyARecordAndDeleteOne() throws Exception {
        RecordModify modify = openModify(addRecord(CASE));
        modify.infoTitleInput.setText("感冒已愈");
        // a change cancelled in the dialog is dropped
        View complaint = row(modify.addRecordData, "主诉");
        complaint.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_layout)).setText("咳嗽加重");
        // Cancel drops the edit, so the row keeps its stored text; the next fillDialogRow then
        // commits a change.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel));
        assertEquals("咳嗽三天", ((TextView) complaint.findViewById(R.id.item2)).getText().toString());
        fillDialogRow(complaint, "咳嗽好转");
        row(modify.addRecordData, "查体").performClick();
        ShadowActivity.IntentForResult request = shadowOf(modify).getNextStartedActivityForResult();
        ActivityChaTiValue chati = Robolectric.buildActivity(ActivityChaTiValue.class, request.intent).setup().get();
        // The ActivityChaTiValue screen opens prefilled with the stored temperature.
        EditText temperature = (EditText) chati.chatiAddValueContent.getChildAt(0).findViewById(R.id.chati_item_data);
        assertEquals("37.5", temperature.getText().toString());
        temperature.setText("36.8");
        click(chati.rightText);
        answer(modify, request, chati);
        // both given photos removed, a new one picked in their place
        ViewGroup photos = (ViewGroup) modify.addRecordData.findViewById(R.id.add_image);
        // Each pass removes whatever photo is now first after confirming, so two passes clear
        // both. The add tile stays last, where pickPhoto looks for it.
        for (int i = 0; i < 2; i++) {
            photos.getChildAt(0).performClick();
            click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        }
        pickPhoto(modify, modify.addRecordData);
        click(modify.btnModify);
        Backend.waitFor(modify::isFinishing);
        // The modify screen answers result code 4 after a save.
        assertEquals(4, shadowOf(modify).getResultCode());
        JSONObject record = records().getJSONObject(0);
        assertEquals("感冒已愈", record.getString("title"));
        JSONArray items = record.getJSONArray("items");
        assertEquals("咳嗽好转", item(items, "11").getString("value"));
        assertEquals("36.8", item(item(items, "13").getJSONArray("children"), "131").getString("value"));
        assertTrue(item(items, "15").getString("value").matches("caseImg-\\w+\\.jpg"));

        RecordModify other = openModify(record.getString("id"));
        // The right view opens ModifyTJ; btnDelete then removes the record, leaving the server
        // list empty.
        click(other.right);
        assertEquals(ModifyTJ.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        click(other.btnDelete);
        Backend.waitFor(other::isFinishing);
        assertEquals(4, shadowOf(other).getResultCode());
        assertEquals(0, records().length());
    }

    @Test
    public void theVisitDatePickerOutlivesARotation() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordModify.class).putExtra("recordId", addRecord(CASE));
        ActivityController<RecordModify> controller = Robolectric.buildActivity(RecordModify.class, intent).setup();
        // isPermissionp and filled rows mark the record as loaded before the date row is tapped.
        Backend.waitFor(() -> controller.get().isPermissionp && controller.get().addRecordData.getChildCount() > 0);
        click(controller.get().infoTime);
        // After recreate the date dialog is showing again on the rebuilt screen.
        controller.recreate();
        Backend.waitFor(() -> controller.get().addRecordData.getChildCount() > 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    @Test
    public void requiredFieldsLeftEmptyAreRefused() throws Exception {
        final ActivityAddCaseP add = start(ActivityAddCaseP.class, new Intent().putExtra("templeID1", "1"));
        Backend.waitFor(() -> add.addContent.getChildCount() == 5);
        click(add.btnUploadPermission);
        assertEquals("请填写必填项", ShadowToast.getTextOfLatestToast());
        // A title made only of digits is refused with the title-rule toast.
        add.inputAddcaseTitle.setText("2020");
        click(add.btnUploadPermission);
        assertEquals("标题可以填写1-30个字符，不能为纯数字", ShadowToast.getTextOfLatestToast());
        // eleven Chinese characters are within the 30 allowed
        add.inputAddcaseTitle.setText("感冒发烧咳嗽三天后复诊");
        click(add.btnUploadPermission);
        assertEquals("请填写必填项", ShadowToast.getTextOfLatestToast());
        add.inputAddcaseTitle.setText("复诊");
        pickDate(add.addcaseChecktimeLayout);
        add.inputAddcaseHospital.setText("示例医院");
        add.inputAddcaseDoctor.setText("李医生");
        click(add.btnUploadPermission);
        // the chief complaint is a required template row
        assertEquals("请填写必填项", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Nothing reached the server after all the refusals.
        assertEquals(0, records().length());
    }

    @Test
    public void aRecordMadeForAnotherUserIsConfirmedFirstAndCannotBeChangedAfterwards() throws Exception {
        String patient = Backend.register(null, null);
        String patientId = FriendsFlow.id(patient);
        // The toUserId extra makes this a record for another user, so saving asks for a
        // confirmation first.
        final ActivityAddCaseP add = start(ActivityAddCaseP.class, new Intent().putExtra("templeID1", "1").putExtra("toUserId", patientId));
        Backend.waitFor(() -> add.addContent.getChildCount() == 5);
        add.inputAddcaseTitle.setText("门诊记录");
        pickDate(add.addcaseChecktimeLayout);
        add.inputAddcaseHospital.setText("示例医院");
        add.inputAddcaseDoctor.setText("王医生");
        fillDialogRow(row(add.addContent, "主诉"), "头痛");
        click(add.btnUploadPermission);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("医生创建档案将不能修改，您确定要创建吗？", ((TextView) confirm.findViewById(R.id.tip_info)).getText().toString());
        confirm.findViewById(R.id.dialog_ok).performClick();
        Backend.waitFor(add::isFinishing);
        // The record is stored for the patient, not for the logged-in user.
        assertEquals(0, records().length());
        // The stub lists records per account; here it is asked for the patient's.
        JSONArray made = new JSONArray(Backend.http("GET", Backend.STUB + "stub/records?account=" + patient, null));
        assertEquals("头痛", item(made.getJSONObject(0).getJSONArray("items"), "11").getString("value"));
        assertEquals("示例医院", made.getJSONObject(0).getString("hospital"));

        final RecordModify modify = start(RecordModify.class, new Intent().putExtra("recordId", made.getJSONObject(0).getString("id")));
        // Opening it afterwards hides operationLayout and shows the toast that it cannot be
        // modified or deleted.
        Backend.waitFor(() -> modify.operationLayout.getVisibility() == View.GONE);
        assertEquals("此条记录非本人创建，不能修改或删除。", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** An examination record: height, and a blood test with its conclusion and white cells. */
    private static final String EXAM = "{\"toUserId\":\"\",\"recordId\":\"\",\"recordInfo\":{\"templateId\":\"2\",\"title\":\"年度体检\","
            + "\"treatmentTime\":\"2020-1-5\",\"tag\":\"体检\"},\"recordData\":[{\"templateId\":\"22\",\"value\":\"170\"},"
            + "{\"templateId\":\"24\",\"value\":\"\",\"children\":[{\"templateId\":\"241\",\"value\":\"\",\"children\":["
            + "{\"templateId\":\"2411\",\"value\":\"正常\"},{\"templateId\":\"2413\",\"value\":\"\",\"children\":[{\"templateId\":\"24131\",\"value\":\"5\"}]}]}]}]}";
    /** A case record: chief complaint, temperature in the physical exam, two photos. */
    private static final String CASE = "{\"toUserId\":\"\",\"recordId\":\"\",\"recordInfo\":{\"templateId\":\"1\",\"title\":\"感冒复诊\","
            + "\"treatmentTime\":\"2020-1-5\",\"tag\":\"病历\",\"hospital\":\"示例医院\",\"doctor\":\"李医生\"},\"recordData\":["
            + "{\"templateId\":\"11\",\"value\":\"咳嗽三天\"},{\"templateId\":\"13\",\"value\":\"\",\"children\":[{\"templateId\":\"131\",\"value\":\"37.5\"}]},"
            + "{\"templateId\":\"15\",\"value\":\"a.jpg,b.jpg\"}]}";

    /** Adds a record as the logged-in user, the way the add screens post it; answers its id. */
    private String addRecord(String json) throws Exception {
        // Posts the JSON unchanged and answers data.id from the response.
        return FriendsFlow.call(phone, "healthrecord/add", new JSONObject(json)).getJSONObject("data").getString("id");
    }

    /** RecordModify on a record, once the record, the permission and the tags have arrived. */
    private static RecordModify openModify(String id) throws Exception {
        final RecordModify modify = start(RecordModify.class, new Intent().putExtra("recordId", id));
        // The screen counts as loaded only when rows, the permission flag and all three tags have
        // arrived.
        Backend.waitFor(() -> modify.addRecordData.getChildCount() > 0 && modify.isPermissionp && modify.signFlags.size() == 3);
        return modify;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        // Setting the class makes the intent name the activity, as a real launch would.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row in a form whose title text is the given name. */
    private static View row(ViewGroup content, String name) {
        // A row matches when it is a ViewGroup whose first child is a TextView holding exactly the
        // name; other children are skipped.
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof TextView
                    && name.equals(((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString())) {
                return v;
            }
        }
        // A missing row fails the test with its name.
        throw new AssertionError("no row " + name);
    }

    private static void fillDialogRow(View row, String text) {
        // Tapping a text row opens the shared text dialog; OK commits what was typed into
        // et_layout.
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_layout)).setText(text);
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    /** Clicks a view bound with @OnClick, whose listener takes one click until the main looper has run. */
    private static void click(View view) {
        // Idling first clears a pending debounce from an earlier click; idling after runs the work
        // the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(View row) {
        click(row);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January in the dialog, so this is 5 January 2020, saved as 2020-1-5.
        date.updateDate(2020, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the photo row's add button, picks the gallery and answers an image file as the host's gallery would. */
    private static void pickPhoto(Activity activity, View content) throws Exception {
        View add = content.findViewById(R.id.add_image);
        ViewGroup photos = (ViewGroup) add;
        // The last child of the image row is the add tile; item 1 of the chooser it shows is the
        // gallery, as the ACTION_PICK check confirms.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Writes a small file under the app cache; the nanoTime suffix keeps the names of repeated
        // picks distinct.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        java.nio.file.Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** Hands a finished child's result back to the activity that started it. */
    private static void answer(Activity parent, ShadowActivity.IntentForResult request, Activity child) {
        // A finishing child is required so that its result code and data are final before they are
        // handed back.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The records the server keeps for this test's user. */
    private JSONArray records() throws Exception {
        // The stub's records endpoint takes the account as a query parameter and answers a JSON
        // array.
        return new JSONArray(Backend.http("GET", Backend.STUB + "stub/records?account=" + phone, null));
    }

    private static JSONObject item(JSONArray items, String templateId) throws Exception {
        // Searches one level only; nested checks are reached by passing the found item's children
        // array.
        for (int i = 0; i < items.length(); i++) {
            if (templateId.equals(items.getJSONObject(i).getString("templateId"))) return items.getJSONObject(i);
        }
        throw new AssertionError("no item " + templateId + " in " + items);
    }
}
