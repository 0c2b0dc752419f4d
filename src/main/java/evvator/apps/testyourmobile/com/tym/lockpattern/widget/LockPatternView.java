/*
 * The drawn pattern is tracked twice: pattern keeps the cells in order, and selected marks each
 * grid position so no cell is taken twice. A down event clears both, moves add any dot the finger
 * passes close to, and lifting the finger hands a copy of a non-empty pattern to the listener.
 * onDraw joins consecutive cells with lines and draws every dot, larger and green when selected.
 * Each cell is a third of the view's width and height.
 */
package evvator.apps.testyourmobile.com.tym.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3x3 grid of dots; a finger drawn across them makes a pattern, handed to the listener when the
 * finger is lifted.
 */
public class LockPatternView extends View {

    /**
     * Cells in the order they were drawn. The listener gets a copy, so later touches cannot change
     * the list it holds.
     */
    private final List<Cell> pattern = new ArrayList<Cell>();
    /**
     * selected[row][column] mirrors pattern, for the duplicate check in addCellAt.
     */
    private final boolean[][] selected = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener onPatternListener;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#2E7D32"));
        linePaint.setStrokeWidth(8);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        invalidate();
    }

    private float centerX(int column) {
        // Example: with width 300, column 1 is centred at 300 * 1.5 / 3 = 150.
        return getWidth() * (column + 0.5f) / 3;
    }

    private float centerY(int row) {
        return getHeight() * (row + 0.5f) / 3;
    }

    private void addCellAt(float x, float y) {
        // Maps the touch to a cell by thirds; with width 300, x = 250 gives column 2. Indices
        // outside 0..2 and cells already selected are skipped.
        int column = (int) (x * 3 / getWidth());
        int row = (int) (y * 3 / getHeight());
        if (row < 0 || row > 2 || column < 0 || column > 2 || selected[row][column]) {
            return;
        }
        // Only near a dot's centre, so a line passing a corner between dots selects none of them.
        float radius = Math.min(getWidth(), getHeight()) / 6f;
        if (Math.hypot(x - centerX(column), y - centerY(row)) < radius) {
            selected[row][column] = true;
            pattern.add(Cell.of(row, column));
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting without reaching any dot reports nothing. The drawn pattern stays on
                // screen until the next down event clears it.
                if (!pattern.isEmpty() && onPatternListener != null) {
                    onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dot radius is 1/18 of the shorter side, and 1.5 times that when selected; on a 300-pixel
        // side that is about 16.7 and 25.
        float dot = Math.min(getWidth(), getHeight()) / 18f;
        // Lines are drawn before the dots, so the dots sit on top of them.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()), centerY(b.getRow()), linePaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                dotPaint.setColor(selected[row][column] ? Color.parseColor("#2E7D32") : Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), selected[row][column] ? dot * 1.5f : dot, dotPaint);
            }
        }
    }

    /**
     * Called on finger lift with a new list of the cells, in drawing order.
     */
    public interface OnPatternListener {
        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * One dot of the grid.
     */
    public static class Cell {
        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Each call creates a new Cell. Cell does not override equals, so compare cells by their
         * row and column.
         */
        public static Cell of(int row, int column) {
            return new Cell(row, column);
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }
}
