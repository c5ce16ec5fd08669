/*
 * Stand-in for the Baidu map SDK's OverlayOptions (the Baidu map SDK is not served here):
 * the description of something to add to the map (here only markers, see MarkerOptions).
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
