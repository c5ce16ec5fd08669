/*
 * Stand-in for the Baidu map SDK's BaiduMap (the Baidu map SDK and its map service are not
 * served here). A renderer without tiles: keeps the markers and the map status (centre and
 * zoom), and keeps the click listener the app registers. There is no touch screen for a map
 * here: a test or a try clicks with performMapClick, which calls that listener.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final List<Marker> markers = new ArrayList<Marker>();
    private MapStatusUpdate mapStatus;
    private OnMapClickListener onMapClickListener;

    BaiduMap() {
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update;
    }


    /** Adds a marker (the only overlay kind here) and answers it. */
    public Marker addOverlay(OverlayOptions options) {
        MarkerOptions markerOptions = (MarkerOptions) options;
        Marker marker = new Marker(this, markerOptions.position, markerOptions.icon);
        markers.add(marker);
        return marker;
    }

    /** The markers now on the map. */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }


    /** A click on the map at the point: calls the registered listener's onMapClick. */
    public void performMapClick(LatLng point) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }
}
