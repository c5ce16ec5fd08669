/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (the Baidu map SDK is not served here):
 * a map status (centre and zoom) to move the map to.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }


}
