// Stand-in for the Baidu map SDK: holds state, draws nothing.
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
}
