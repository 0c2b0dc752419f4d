/*
 * Freehand drawing view: finger moves append points to the shared Global.points list, lifting the
 * finger commits that list to Global.strokes, and each redraw joins consecutive points with
 * round-capped lines. Creating a panel replaces both shared lists, discarding earlier drawing.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class DrawPanel extends View {

	private Paint paint;

	public DrawPanel(Context context) {
		super(context);
		Global.points = new ArrayList<>();
		Global.strokes = new ArrayList<>();
		paint = createPaint(0xFF00FF00, 35);
	}

	private Paint createPaint(int color, float strokeWidth) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		return paint;
	}

	/**
	 * Joins each point to the next; a stroke with a single point draws nothing.
	 */
	private void drawStroke(ArrayList<Point> stroke, Canvas canvas) {
		if (stroke.size() > 0) {
			Point p1 = stroke.get(0); // First Point
			for (int ii = 1; ii < stroke.size(); ii++) {
				Point p2 = stroke.get(ii); // Second Point
				canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
				p1 = p2;
			}

		}

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.setBackgroundColor(Color.GRAY);
		// Completed strokes are drawn first, then the stroke still in progress.
		for (ArrayList<Point> stroke : (Iterable<ArrayList<Point>>) Global.strokes) {
			drawStroke(stroke, canvas);
		}

		// Draw current path
		drawStroke(Global.points, canvas);

	}

	/**
	 * Returning true keeps move and up events coming for the gesture; the down event itself adds
	 * no point.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			Global.points.add(new Point((int) event.getX(), (int) event.getY()));
			invalidate();
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			Global.strokes.add(Global.points);
			Global.points = new ArrayList<>();
		}
		return true;
	}

}
