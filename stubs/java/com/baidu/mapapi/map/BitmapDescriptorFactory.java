/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory (the Baidu map SDK is not served
 * here): makes marker icons from drawable resources.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
