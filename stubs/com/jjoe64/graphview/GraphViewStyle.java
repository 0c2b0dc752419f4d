/*
 * Stand-in for GraphView 3.x (not served here): the colours of the labels and the grid.
 */
package com.jjoe64.graphview;

import android.graphics.Color;

public class GraphViewStyle {
    int horizontalLabelsColor = Color.WHITE;
    int verticalLabelsColor = Color.WHITE;
    int gridColor = Color.DKGRAY;

    public void setHorizontalLabelsColor(int color) {
        horizontalLabelsColor = color;
    }

    public void setVerticalLabelsColor(int color) {
        verticalLabelsColor = color;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }
}
