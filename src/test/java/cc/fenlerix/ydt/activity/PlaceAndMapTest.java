/*
 * Checks the two screens the doctor's registration form starts for a result. PlaceActivity offers
 * linked province, city and county spinners; MapActivit marks a point where the map is tapped.
 * Each screen's answer is handed back to the form with receiveResult, and the test then checks
 * what the form keeps. pick and position find spinner entries by their text, waiting until the
 * list filled from the server holds the name.
 */
package cc.fenlerix.ydt.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.usercenter.PlaceActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's registration form opens the place picker and the map, and keeps what they answer. */
@RunWith(RobolectricTestRunner.class)
public class PlaceAndMapTest {

    @Test
    public void placeNeedsACountyAndPlaceAndMapPointComeBackToTheForm() throws Exception {
        RegDoctorActivity form = Robolectric.buildActivity(RegDoctorActivity.class).setup().get();
        form.relPlaceDoctor.performClick();
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(PlaceActivity.class.getName(), open.intent.getComponent().getClassName());
        // 7 is the request code and also the result code the place screen answers with, as checked
        // below.
        assertEquals(7, open.requestCode);

        PlaceActivity place = Robolectric.buildActivity(PlaceActivity.class, open.intent).setup().get();
        // another province takes the counties of the city picked before off the list
        pick(place, R.id.place_spinner01, "浙江省");
        pick(place, R.id.place_spinner02, "杭州市");
        pick(place, R.id.place_spinner03, "西湖区");
        pick(place, R.id.place_spinner01, "广东省");
        // After changing province, a single entry is left in the county spinner until a city of
        // the new province is chosen.
        assertEquals(1, ((Spinner) place.findViewById(R.id.place_spinner03)).getCount());
        pick(place, R.id.place_spinner02, "深圳市");
        place.findViewById(R.id.btn_place_sure).performClick();
        // Confirming without a county gives a toast and leaves the screen open.
        assertEquals("请选择区县", ShadowToast.getTextOfLatestToast());
        assertFalse(place.isFinishing());
        pick(place, R.id.place_spinner03, "南山区");
        place.findViewById(R.id.btn_place_sure).performClick();
        assertTrue(place.isFinishing());
        Intent answer = shadowOf(place).getResultIntent();
        assertEquals(7, shadowOf(place).getResultCode());
        // The ids are joined by dashes in province-city-county order; the form keeps the last
        // part, 440305, as quId.
        assertEquals("440000-440300-440305", answer.getStringExtra("ids"));
        shadowOf(form).receiveResult(open.intent, 7, answer);
        // The form shows the names joined with dashes in the same order.
        assertEquals("广东省-深圳市-南山区", form.txtShowPalce.getText().toString());
        assertEquals("440305", form.quId);

        form.mapAddress.performClick();
        open = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MapActivit.class.getName(), open.intent.getComponent().getClassName());
        MapActivit map = Robolectric.buildActivity(MapActivit.class, open.intent).setup().get();
        BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        baidu.performMapClick(new LatLng(22.54, 113.93));
        // One tap places exactly one marker.
        assertEquals(1, baidu.getMarkers().size());
        // The right button confirms the point and sets result code 10.
        map.findViewById(R.id.right_text).performClick();
        assertEquals(10, shadowOf(map).getResultCode());
        shadowOf(form).receiveResult(open.intent, 10, shadowOf(map).getResultIntent());
        // The form keeps the tapped coordinates as strings.
        assertEquals("22.54", form.lat);
        assertEquals("113.93", form.lng);

        // the map opens again at the point kept
        Backend.waitFor(() -> true);
        form.mapAddress.performClick();
        Intent again = shadowOf(form).getNextStartedActivityForResult().intent;
        // The kept latitude goes back to the map as a double extra, compared within 1e-9.
        assertEquals(22.54, again.getDoubleExtra("latitude", 0), 1e-9);
        Backend.waitFor(() -> true); // ButterKnife's click debouncing ends on the looper
    }

    /** Waits for the spinner's list from the server, then picks the named entry. */
    public static void pick(Activity activity, int id, final String name) throws Exception {
        final Spinner spinner = (Spinner) activity.findViewById(id);
        // The test requires position > 0, so entry 0 is never taken as the match, and -1 means the
        // name is not listed yet; the wait ends only when the name appears at index 1 or later.
        Backend.waitFor(() -> position(spinner, name) > 0);
        spinner.setSelection(position(spinner, name));
        // A looper pass after selecting lets the selection's effects run before the next pick.
        Backend.waitFor(() -> true);
    }

    private static int position(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared with equals against the name, so only entries that are the String
            // itself can match.
            if (name.equals(spinner.getItemAtPosition(i))) return i;
        }
        return -1;
    }
}
