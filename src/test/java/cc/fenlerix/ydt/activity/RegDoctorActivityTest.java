/*
 * Fills RegDoctorActivity's form the way a user would, through its clickable rows, text dialogs, a
 * date picker and faked gallery results. It then checks what the save button writes to the
 * rigisterdoc shared preferences. One test completes every field and expects each value, finish
 * set to 1 and a RESULT_OK exit. The other skips the company and expects a toast, no finish key
 * and the form still open. fill builds the form in a fixed order, and type, findEditText and idle
 * drive the dialogs it opens.
 */
package cc.fenlerix.ydt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The doctor's details form: filled through its own rows and dialogs, saved into "rigisterdoc". */
@RunWith(RobolectricTestRunner.class)
public class RegDoctorActivityTest {

    @Test
    public void completeFormIsSavedAndMarkedFinished() throws Exception {
        // null skips no field.
        RegDoctorActivity activity = fill(null);
        // Turning on phone consultation lets its fee be typed; it is saved below as phone "30".
        activity.regDocBooIsphone.performClick();
        activity.regSerPhone.setText("30");
        activity.regDocBooIssub.performClick();
        // Spinner position 2 is saved below as sub "20".
        activity.regDocSpinerSub.setSelection(2);
        idle();
        // what PlaceActivity (from=reg) and MapActivit answer once they are joined
        activity.onActivityResult(7, 7, new Intent().putExtra("place", "广东省-深圳市-南山区").putExtra("ids", "19-200-2001"));
        // The keys latitude and lotitude are read back as v_lat 22.5 and v_lng 113.9.
        activity.onActivityResult(10, 10, new Intent().putExtra("latitude", 22.5).putExtra("lotitude", 113.9));
        activity.rightText.performClick();

        SharedPreferences sp = activity.getSharedPreferences("rigisterdoc", 0);
        assertEquals("1", sp.getString("finish", ""));
        assertEquals("张医生", sp.getString("txtRegDocShowName", ""));
        assertEquals("1975-1-5", sp.getString("birth", ""));
        assertEquals("0", sp.getString("sex", ""));
        assertEquals("主任医师", sp.getString("txtRegDocShowBus", ""));
        assertEquals("示例医院", sp.getString("txtRegDocShowCompany", ""));
        assertEquals("A123456", sp.getString("txtRegDocShowCode", ""));
        // The paths end with the names of the faked picks: a Uri for the head, a path extra for
        // doc1.
        assertTrue(sp.getString("head", "").endsWith("head.jpg"));
        assertTrue(sp.getString("doc1", "").endsWith("doc.jpg"));
        // The "x" defaults show that doc2 and grading were written as empty strings rather than
        // left out.
        assertEquals("", sp.getString("doc2", "x"));
        assertEquals("30", sp.getString("phone", ""));
        assertEquals("20", sp.getString("sub", ""));
        assertEquals("", sp.getString("grading", "x"));
        // This value, hospital grade and sp4 are never entered by the test, so they are the form's
        // own initial selections.
        assertEquals("心血管内科", sp.getString("txtRegDocShowKeshi", ""));
        assertEquals("三级甲等", sp.getString("v_hospitalgrade", ""));
        assertEquals("临床", sp.getString("sp4", ""));
        assertEquals("19", sp.getString("shengId", ""));
        assertEquals("南山区", sp.getString("quName", ""));
        assertEquals("22.5", sp.getString("v_lat", ""));
        assertEquals("113.9", sp.getString("v_lng", ""));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void missingCompanyLeavesFinishUnset() throws Exception {
        RegDoctorActivity activity = fill("company");
        activity.rightText.performClick();

        // Read through the application, so the check covers the same preferences file the activity
        // writes.
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("rigisterdoc", Context.MODE_PRIVATE);
        // Without the company, no finish key is written at all.
        assertFalse(sp.contains("finish"));
        assertEquals("请填写医疗机构", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** Fills every required field as a user would, except the one named by skip. */
    private RegDoctorActivity fill(String skip) throws Exception {
        RegDoctorActivity activity = Robolectric.buildActivity(RegDoctorActivity.class).setup().get();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File head = new File(dir, "head.jpg");
        File doc = new File(dir, "doc.jpg");
        // The files are left empty; only their paths matter to the form.
        head.createNewFile();
        doc.createNewFile();

        // the host's gallery answers a file:// Uri for the head and a path extra for the certificate
        activity.regdocHead.performClick();
        // Each pick is answered right after its click, because answerPick takes the next intent
        // started for a result.
        answerPick(activity, new Intent().setData(Uri.fromFile(head)));
        activity.regDocImg1.performClick();
        answerPick(activity, new Intent().putExtra("path", doc.getPath()));

        // The woman row is where the saved sex "0" comes from.
        activity.txtRelRegdocSexWoman.performClick();
        type(activity.relRegdocName, "张医生");
        type(activity.relRegdocBus, "主任医师");
        if (!"company".equals(skip)) {
            type(activity.relRegdocCompany, "示例医院");
        }
        type(activity.relRegdocCode, "A123456");

        activity.relRegdocBirth.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so (1975, 0, 5) is saved as "1975-1-5".
        date.updateDate(1975, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date's change reach the form before the caller saves.
        idle();
        return activity;
    }

    private static void answerPick(Activity activity, Intent result) {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The asserted action ensures the click opened a content picker before the result is
        // delivered.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, result);
    }

    /** Clicks a row, types into its input dialog and confirms. */
    private static void type(View row, String text) {
        row.performClick();
        // The dialog is taken as the latest one shown and searched for its input, since the test
        // has no reference to its views.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static EditText findEditText(View view) {
        // Depth-first over the view tree, returning the first EditText in child order, or null if
        // there is none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as the work dialog clicks post.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
