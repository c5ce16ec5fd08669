/*
 * Lets the user pick a location on a Baidu map and return it to the screen that launched it.
 * onCreate binds the views, registers for map taps, reads a starting latitude and longitude from
 * the launching intent, and shows that point with a marker. Each tap on the map moves the marker
 * to the tapped point and updates the stored coordinates. The save text returns those coordinates
 * with result code 10 and finishes, while the back icon finishes without setting a result.
 * onResume, onPause and onDestroy pass the lifecycle on to the map view.
 */
package cc.fenlerix.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.fenlerix.ydt.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public class MapActivit extends AppCompatActivity implements BaiduMap.OnMapClickListener {

    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.bmapView)
    MapView bmapView;

    BaiduMap mBaiduMap = null;
    Marker marker = null;

    /**
     * These hold the last chosen point. lotitude holds the longitude, and the same spelling is the
     * extra key both when reading the start point and when returning the result.
     */
    Double latitude = 0.0;
    Double lotitude = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);

        // mBaiduMap must be set before getData, because showMap draws through it.
        mBaiduMap = bmapView.getMap();
        mBaiduMap.setOnMapClickListener(this);
        getData();
        initTitle();
    }

    public void getData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // Bundle.getDouble returns 0.0 for a missing key, so an intent with extras but no
            // coordinates centres the map on 0,0.
            latitude = bundle.getDouble("latitude");
            lotitude = bundle.getDouble("lotitude");
            showMap(latitude, lotitude);
        }
    }

    /**
     * Centres the map on the point at zoom level 18 and adds a marker using the map_icon drawable.
     * It keeps that marker so the next tap can remove it, and records the point's coordinates for
     * the save action.
     */
    public void showMap(double latitude, double lotitude) {
        LatLng point = new LatLng(latitude, lotitude);
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLngZoom(point, 18);
        mBaiduMap.setMapStatus(mapStatus);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_icon);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        marker = (Marker) mBaiduMap.addOverlay(option);
        this.latitude = point.latitude;
        this.lotitude = point.longitude;
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves point-of-interest taps unhandled by this listener.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Removing the old marker first keeps only one marker on the map. This relies on an
        // earlier showMap call having set marker.
        marker.remove();
        showMap(latLng.latitude, latLng.longitude);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bmapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bmapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        bmapView.onPause();
    }

    public void initTitle() {
        leftBack.setVisibility(View.VISIBLE);
        centerText.setText("医疗机构地址");
        rightText.setText("保存");
        rightText.setTextSize(12);
    }


    @OnClick({R.id.left_back, R.id.right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.right_text:
                Intent intent = new Intent(MapActivit.this, RegDoctorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putDouble("latitude", latitude);
                bundle.putDouble("lotitude", lotitude);
                intent.putExtras(bundle);
                // The caller receives result code 10 with the two coordinate extras. The intent's
                // target class is not used to start anything here.
                setResult(10, intent);
                finish();
                break;
            default:
                break;
        }
    }

}
