/*
 * Stand-in for the Baidu map SDK's MapPoi (the Baidu map SDK is not served here):
 * a named place on the map, passed to OnMapClickListener.onMapPoiClick.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
