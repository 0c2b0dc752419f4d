/*
 * Stand-in for GraphView 3.x (not served here): a named series of points with its line style;
 * appending a point redraws the graphs that show the series.
 */
package com.jjoe64.graphview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphViewSeries {
    final GraphViewSeriesStyle style;
    final List<GraphViewDataInterface> values;
    final List<GraphView> graphViews = new ArrayList<>();

    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphViewDataInterface[] values) {
        this.style = style;
        this.values = new ArrayList<>(Arrays.asList(values));
    }

    public void appendData(GraphViewDataInterface value, boolean scrollToEnd) {
        values.add(value);
        for (GraphView graphView : graphViews) {
            if (scrollToEnd) {
                graphView.scrollToEnd();
            }
            graphView.invalidate();
        }
    }

    public static class GraphViewSeriesStyle {
        final int color;
        final int thickness;

        public GraphViewSeriesStyle(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }
    }
}
