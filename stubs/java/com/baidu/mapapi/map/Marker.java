/*
 * Stand-in for the Baidu map SDK's Marker (the Baidu map SDK is not served here):
 * a marker on a BaiduMap; remove() takes it off its map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private final BaiduMap map;
    private final LatLng position;
    private final BitmapDescriptor icon;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
        this.map = map;
        this.position = position;
        this.icon = icon;
    }



    public void remove() {
        map.removeMarker(this);
    }
}
