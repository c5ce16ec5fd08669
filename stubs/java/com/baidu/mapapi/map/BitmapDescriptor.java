/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (the Baidu map SDK is not served here):
 * a marker icon, kept as the drawable resource id it was made from.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
