/*
 * Stand-in for GraphView 3.x (not served here; a renderer, so a plain view): it keeps its series,
 * a viewport on the x axis and manual y bounds, and draws the grid and each series as lines.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphView extends View {
    final List<GraphViewSeries> series = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GraphViewStyle style = new GraphViewStyle();
    private double viewportStart;
    private double viewportSize;
    private double maxY;
    private double minY;

    /**
     * The title is ignored here, while GraphView 3.x draws it above the graph.
     */
    public GraphView(Context context, String title) {
        super(context);
    }

    public void addSeries(GraphViewSeries newSeries) {
        newSeries.graphViews.add(this);
        series.add(newSeries);
        invalidate();
    }

    public void setGraphViewStyle(GraphViewStyle style) {
        this.style = style;
    }

    public void setManualYAxisBounds(double max, double min) {
        maxY = max;
        minY = min;
    }

    public void setViewPort(double start, double size) {
        viewportStart = start;
        viewportSize = size;
    }

    /**
     * Empty here, so touch never zooms; GraphView 3.x turns on pinch zoom when this is true.
     */
    public void setScalable(boolean scalable) {
    }

    /**
     * Empty here, so touch never moves the viewport, unlike GraphView 3.x.
     */
    public void setScrollable(boolean scrollable) {
    }

    void scrollToEnd() {
        double maxX = viewportStart + viewportSize;
        for (GraphViewSeries s : series) {
            for (GraphViewDataInterface value : s.values) {
                maxX = Math.max(maxX, value.getX());
            }
        }
        viewportStart = maxX - viewportSize;
    }

    /**
     * Draws no axis labels, so the style's label colours go unused, unlike GraphView 3.x.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        paint.setStrokeWidth(1);
        paint.setColor(style.gridColor);
        for (int i = 0; i <= 4; i++) {
            canvas.drawLine(0, height * i / 4, width, height * i / 4, paint);
        }
        double rangeY = maxY - minY;
        if (viewportSize <= 0 || rangeY <= 0) {
            return;
        }
        for (GraphViewSeries s : series) {
            paint.setColor(s.style.color);
            paint.setStrokeWidth(s.style.thickness);
            GraphViewDataInterface last = null;
            for (GraphViewDataInterface value : s.values) {
                if (last != null) {
                    canvas.drawLine(x(last, width), y(last, height, rangeY), x(value, width), y(value, height, rangeY), paint);
                }
                last = value;
            }
        }
    }

    private float x(GraphViewDataInterface value, float width) {
        return (float) ((value.getX() - viewportStart) / viewportSize * width);
    }

    private float y(GraphViewDataInterface value, float height, double rangeY) {
        return (float) (height - (value.getY() - minY) / rangeY * height);
    }

    public static class GraphViewData implements GraphViewDataInterface {
        private final double x;
        private final double y;

        public GraphViewData(double x, double y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public double getX() {
            return x;
        }

        @Override
        public double getY() {
            return y;
        }
    }
}
