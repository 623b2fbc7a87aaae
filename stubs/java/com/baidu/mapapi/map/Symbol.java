// Stand-in for the Baidu map SDK: holds state, draws nothing.
package com.baidu.mapapi.map;

public class Symbol {
    private Color lineColor;
    private int lineWidth;

    public void setLineSymbol(Color color, int width) {
        lineColor = color;
        lineWidth = width;
    }

    public class Color {
        public int red;
        public int green;
        public int blue;
        public int alpha;
    }
}
