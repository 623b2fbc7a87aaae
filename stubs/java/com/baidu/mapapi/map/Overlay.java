// Stand-in for the Baidu map SDK: holds state, draws nothing.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
