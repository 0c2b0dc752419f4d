/*
 * Stand-in for GraphView 3.x (not served here): the line graph, drawn by GraphView itself.
 */
package com.jjoe64.graphview;

import android.content.Context;

public class LineGraphView extends GraphView {
    public LineGraphView(Context context, String title) {
        super(context, title);
    }
}
