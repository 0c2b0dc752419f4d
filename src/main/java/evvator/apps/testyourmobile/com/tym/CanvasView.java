/*
 * Draws a finger stroke over a 10×10 grid in which only the outer ring and both diagonals are
 * outlined, 52 distinct cells in all, and fills each of those cells with the accent colour once a
 * move sample lands in it. onTouchEvent routes down, move and up events to startTouch, moveTouch
 * and upTouch, which extend one shared Path, and then calls invalidate. onDraw paints that Path,
 * stores the view size in canvasWidth and canvasHeight, and draws every tracked cell with its own
 * Paint; moveTouch switches that Paint from outline to fill. moveTouch also sets one boolean per
 * cell and, once all of them are true, writes 10 into Global.Touch. The hit tests read the size
 * that onDraw stores, so they depend on at least one draw having happened.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CanvasView extends View {

	public int width;
	public int height;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	/**
	 * The single stroke the user draws. Each new gesture is appended as a further sub-path, so
	 * strokes build up across touches until clearCanvas resets it.
	 */
	private Path mPath;
	Context context;
	/**
	 * Outline colour for cellPaint0 only. The other cell paints set black directly, so changing
	 * this value changes the outline of the first cell alone.
	 */
	int strokeColor;
	/**
	 * Paint for the finger stroke. It is configured once in the constructor and read only by
	 * onDraw.
	 */
	private Paint mPaint;
	/**
	 * One Paint per grid cell; the number is not the cell's position. As (column,row): 0–9 are the
	 * top row left to right, 10–18 the left column rows 1–9, 29 down to 21 the bottom row columns
	 * 1–9, 43–50 the right column rows 1–8, 30–36 then 19 and 20 the main diagonal (1,1) to (9,9),
	 * and 38–41 then 51–54 the anti-diagonal (8,1) to (1,8).
	 */
	Paint cellPaint1,cellPaint2,cellPaint3,cellPaint4,cellPaint5,cellPaint6,cellPaint7,cellPaint8,cellPaint9,cellPaint10,cellPaint11,cellPaint12,cellPaint13,cellPaint14,cellPaint15,cellPaint16,cellPaint17,cellPaint18,cellPaint19,cellPaint20,cellPaint21,cellPaint22,cellPaint23,cellPaint24,cellPaint25,cellPaint26,cellPaint27,cellPaint28,cellPaint29,cellPaint30,cellPaint31,cellPaint32,cellPaint33,cellPaint34,cellPaint35,cellPaint36,cellPaint37,cellPaint38,cellPaint39,cellPaint40,cellPaint41,cellPaint42,cellPaint43,cellPaint44,cellPaint45,cellPaint46,cellPaint47,cellPaint48,cellPaint49,cellPaint50,cellPaint51,cellPaint52,cellPaint53,cellPaint54;
	Paint cellPaint0 = new Paint();
	/**
	 * View size in pixels. Both are written on every onDraw and read by moveTouch, and both stay 0
	 * until the first draw. A cell is canvasWidth/10 by canvasHeight/10 in integer division, so a
	 * 1085-pixel-wide view gives 108-pixel columns whose nominal right edge is 1080.
	 */
	int canvasWidth,canvasHeight;
	/**
	 * Per-cell flags. moveTouch sets them and nothing in this class clears them. Their order
	 * differs from the paints: 0–18 are the top row and left column, 20–28 the bottom row right to
	 * left, 29–36 the right column, 37–45 the main diagonal and 46–53 the anti-diagonal. The final
	 * check in moveTouch reads every flag declared here.
	 */
	boolean cellTouched0,cellTouched1,cellTouched2,cellTouched3,cellTouched4,cellTouched5,cellTouched6,cellTouched7,cellTouched8,cellTouched9,cellTouched10,cellTouched11,cellTouched12,cellTouched13,cellTouched14,cellTouched15,cellTouched16,cellTouched17,cellTouched18,cellTouched20,cellTouched21,cellTouched22,cellTouched23,cellTouched24,cellTouched25,cellTouched26,cellTouched27,cellTouched28=false, cellTouched29=false, cellTouched30=false, cellTouched31=false, cellTouched32=false,cellTouched33=false, cellTouched34=false, cellTouched35=false,cellTouched36=false, cellTouched37=false,cellTouched38=false, cellTouched39=false, cellTouched40=false,cellTouched41=false, cellTouched42=false, cellTouched43=false,cellTouched44=false, cellTouched45=false,cellTouched46=false, cellTouched47=false, cellTouched48=false,cellTouched49=false, cellTouched50=false, cellTouched51=false,cellTouched52=false, cellTouched53=false;
	/**
	 * Last accepted stroke point. startTouch sets it, and moveTouch updates it only on moves that
	 * pass TOLERANCE. upTouch draws its closing line to this point.
	 */
	private float mX, mY;
	/**
	 * Minimum movement in pixels, on either axis, before moveTouch adds another curve segment.
	 * Smaller moves add nothing to the stroke but still run all the cell hit tests.
	 */
	private static final float TOLERANCE = 5;
	/**
	 * Two-argument constructor, the one layout inflation calls. It sets up the stroke paint and
	 * gives each cell paint its starting outline look.
	 */
	public CanvasView(Context c,AttributeSet attrs) {
		super(c,attrs);
		context=c;
		mPath=new Path();
		strokeColor=android.graphics.Color.BLACK;
		mPaint=new Paint();
		mPaint.setAntiAlias(true);
		// The stroke uses the same accent colour that moveTouch gives to filled cells.
		mPaint.setColor(getResources().getColor(R.color.colorAccent));
		// STROKE draws the path as a line instead of filling the area it encloses. The ROUND join
		// softens the corners where consecutive curve segments meet.
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		// The stroke is 4 pixels wide, one pixel wider than the cell outlines set below.
		mPaint.setStrokeWidth(4f);
		
		// cellPaint0 is the only cell paint that takes its colour from strokeColor.
		cellPaint0.setColor(strokeColor);
		// Every cell paint starts as a 3-pixel outline. moveTouch later sets FILL and the accent
		// colour, and nothing in this class sets it back to an outline.
		cellPaint0.setStyle(Paint.Style.STROKE);
		cellPaint0.setStrokeWidth(3);
		// cellPaint1 through cellPaint54 get the same outline setup as cellPaint0, but with black
		// set directly instead of through strokeColor.
		cellPaint1=new Paint();
		cellPaint1.setColor(android.graphics.Color.BLACK);
		cellPaint1.setStyle(Paint.Style.STROKE);
		cellPaint1.setStrokeWidth(3);
		cellPaint2=new Paint();
		cellPaint2.setColor(android.graphics.Color.BLACK);
		cellPaint2.setStyle(Paint.Style.STROKE);
		cellPaint2.setStrokeWidth(3);
		cellPaint3=new Paint();
		cellPaint3.setColor(android.graphics.Color.BLACK);
		cellPaint3.setStyle(Paint.Style.STROKE);
		cellPaint3.setStrokeWidth(3);
		cellPaint4=new Paint();
		cellPaint4.setColor(android.graphics.Color.BLACK);
		cellPaint4.setStyle(Paint.Style.STROKE);
		cellPaint4.setStrokeWidth(3);
		cellPaint5=new Paint();
		cellPaint5.setColor(android.graphics.Color.BLACK);
		cellPaint5.setStyle(Paint.Style.STROKE);
		cellPaint5.setStrokeWidth(3);
		cellPaint6=new Paint();
		cellPaint6.setColor(android.graphics.Color.BLACK);
		cellPaint6.setStyle(Paint.Style.STROKE);
		cellPaint6.setStrokeWidth(3);
		cellPaint7=new Paint();
		cellPaint7.setColor(android.graphics.Color.BLACK);
		cellPaint7.setStyle(Paint.Style.STROKE);
		cellPaint7.setStrokeWidth(3);
		cellPaint8=new Paint();
		cellPaint8.setColor(android.graphics.Color.BLACK);
		cellPaint8.setStyle(Paint.Style.STROKE);
		cellPaint8.setStrokeWidth(3);
		cellPaint9=new Paint();
		cellPaint9.setColor(android.graphics.Color.BLACK);
		cellPaint9.setStyle(Paint.Style.STROKE);
		cellPaint9.setStrokeWidth(3);
		cellPaint10=new Paint();
		cellPaint10.setColor(android.graphics.Color.BLACK);
		cellPaint10.setStyle(Paint.Style.STROKE);
		cellPaint10.setStrokeWidth(3);
		cellPaint11=new Paint();
		cellPaint11.setColor(android.graphics.Color.BLACK);
		cellPaint11.setStyle(Paint.Style.STROKE);
		cellPaint11.setStrokeWidth(3);
		cellPaint12=new Paint();
		cellPaint12.setColor(android.graphics.Color.BLACK);
		cellPaint12.setStyle(Paint.Style.STROKE);
		cellPaint12.setStrokeWidth(3);
		cellPaint13=new Paint();
		cellPaint13.setColor(android.graphics.Color.BLACK);
		cellPaint13.setStyle(Paint.Style.STROKE);
		cellPaint13.setStrokeWidth(3);
		cellPaint14=new Paint();
		cellPaint14.setColor(android.graphics.Color.BLACK);
		cellPaint14.setStyle(Paint.Style.STROKE);
		cellPaint14.setStrokeWidth(3);
		cellPaint15=new Paint();
		cellPaint15.setColor(android.graphics.Color.BLACK);
		cellPaint15.setStyle(Paint.Style.STROKE);
		cellPaint15.setStrokeWidth(3);
		cellPaint16=new Paint();
		cellPaint16.setColor(android.graphics.Color.BLACK);
		cellPaint16.setStyle(Paint.Style.STROKE);
		cellPaint16.setStrokeWidth(3);
		cellPaint17=new Paint();
		cellPaint17.setColor(android.graphics.Color.BLACK);
		cellPaint17.setStyle(Paint.Style.STROKE);
		cellPaint17.setStrokeWidth(3);
		cellPaint18=new Paint();
		cellPaint18.setColor(android.graphics.Color.BLACK);
		cellPaint18.setStyle(Paint.Style.STROKE);
		cellPaint18.setStrokeWidth(3);
		// cellPaint19 and cellPaint20 are the diagonal cells (8,8) and (9,9), not top-row cells,
		// despite their place in this sequence.
		cellPaint19=new Paint();
		cellPaint19.setColor(android.graphics.Color.BLACK);
		cellPaint19.setStyle(Paint.Style.STROKE);
		cellPaint19.setStrokeWidth(3);
		// cellPaint21 to cellPaint29 form the bottom row, numbered from the right-hand corner
		// towards column 1.
		cellPaint20=new Paint();
		cellPaint20.setColor(android.graphics.Color.BLACK);
		cellPaint20.setStyle(Paint.Style.STROKE);
		cellPaint20.setStrokeWidth(3);
		cellPaint21=new Paint();
		cellPaint21.setColor(android.graphics.Color.BLACK);
		cellPaint21.setStyle(Paint.Style.STROKE);
		cellPaint21.setStrokeWidth(3);
		cellPaint22=new Paint();
		cellPaint22.setColor(android.graphics.Color.BLACK);
		cellPaint22.setStyle(Paint.Style.STROKE);
		cellPaint22.setStrokeWidth(3);
		cellPaint23=new Paint();
		cellPaint23.setColor(android.graphics.Color.BLACK);
		cellPaint23.setStyle(Paint.Style.STROKE);
		cellPaint23.setStrokeWidth(3);
		cellPaint24=new Paint();
		cellPaint24.setColor(android.graphics.Color.BLACK);
		cellPaint24.setStyle(Paint.Style.STROKE);
		cellPaint24.setStrokeWidth(3);
		cellPaint25=new Paint();
		cellPaint25.setColor(android.graphics.Color.BLACK);
		cellPaint25.setStyle(Paint.Style.STROKE);
		cellPaint25.setStrokeWidth(3);
		cellPaint26=new Paint();
		cellPaint26.setColor(android.graphics.Color.BLACK);
		cellPaint26.setStyle(Paint.Style.STROKE);
		cellPaint26.setStrokeWidth(3);
		cellPaint27=new Paint();
		cellPaint27.setColor(android.graphics.Color.BLACK);
		cellPaint27.setStyle(Paint.Style.STROKE);
		cellPaint27.setStrokeWidth(3);
		cellPaint28=new Paint();
		cellPaint28.setColor(android.graphics.Color.BLACK);
		cellPaint28.setStyle(Paint.Style.STROKE);
		cellPaint28.setStrokeWidth(3);
		cellPaint29=new Paint();
		cellPaint29.setColor(android.graphics.Color.BLACK);
		cellPaint29.setStyle(Paint.Style.STROKE);
		cellPaint29.setStrokeWidth(3);
		cellPaint30=new Paint();
		cellPaint30.setColor(android.graphics.Color.BLACK);
		cellPaint30.setStyle(Paint.Style.STROKE);
		cellPaint30.setStrokeWidth(3);
		cellPaint31=new Paint();
		cellPaint31.setColor(android.graphics.Color.BLACK);
		cellPaint31.setStyle(Paint.Style.STROKE);
		cellPaint31.setStrokeWidth(3);
		// cellPaint30 to cellPaint36 form the main diagonal from (1,1) to (7,7).
		cellPaint32=new Paint();
		cellPaint32.setColor(android.graphics.Color.BLACK);
		cellPaint32.setStyle(Paint.Style.STROKE);
		cellPaint32.setStrokeWidth(3);
		cellPaint33=new Paint();
		cellPaint33.setColor(android.graphics.Color.BLACK);
		cellPaint33.setStyle(Paint.Style.STROKE);
		cellPaint33.setStrokeWidth(3);
		cellPaint34=new Paint();
		cellPaint34.setColor(android.graphics.Color.BLACK);
		cellPaint34.setStyle(Paint.Style.STROKE);
		cellPaint34.setStrokeWidth(3);
		cellPaint35=new Paint();
		cellPaint35.setColor(android.graphics.Color.BLACK);
		cellPaint35.setStyle(Paint.Style.STROKE);
		cellPaint35.setStrokeWidth(3);
		cellPaint36=new Paint();
		cellPaint36.setColor(android.graphics.Color.BLACK);
		cellPaint36.setStyle(Paint.Style.STROKE);
		cellPaint36.setStrokeWidth(3);
		cellPaint37=new Paint();
		cellPaint37.setColor(android.graphics.Color.BLACK);
		cellPaint37.setStyle(Paint.Style.STROKE);
		cellPaint37.setStrokeWidth(3);
		// cellPaint38 to cellPaint41 start the anti-diagonal at (8,1). cellPaint43 to cellPaint50,
		// further down, form the right column.
		cellPaint38=new Paint();
		cellPaint38.setColor(android.graphics.Color.BLACK);
		cellPaint38.setStyle(Paint.Style.STROKE);
		cellPaint38.setStrokeWidth(3);
		cellPaint39=new Paint();
		cellPaint39.setColor(android.graphics.Color.BLACK);
		cellPaint39.setStyle(Paint.Style.STROKE);
		cellPaint39.setStrokeWidth(3);
		cellPaint40=new Paint();
		cellPaint40.setColor(android.graphics.Color.BLACK);
		cellPaint40.setStyle(Paint.Style.STROKE);
		cellPaint40.setStrokeWidth(3);
		cellPaint41=new Paint();
		cellPaint41.setColor(android.graphics.Color.BLACK);
		cellPaint41.setStyle(Paint.Style.STROKE);
		cellPaint41.setStrokeWidth(3);
		cellPaint42=new Paint();
		cellPaint42.setColor(android.graphics.Color.BLACK);
		cellPaint42.setStyle(Paint.Style.STROKE);
		cellPaint42.setStrokeWidth(3);
		cellPaint43=new Paint();
		cellPaint43.setColor(android.graphics.Color.BLACK);
		cellPaint43.setStyle(Paint.Style.STROKE);
		cellPaint43.setStrokeWidth(3);
		cellPaint44=new Paint();
		cellPaint44.setColor(android.graphics.Color.BLACK);
		cellPaint44.setStyle(Paint.Style.STROKE);
		cellPaint44.setStrokeWidth(3);
		cellPaint45=new Paint();
		cellPaint45.setColor(android.graphics.Color.BLACK);
		cellPaint45.setStyle(Paint.Style.STROKE);
		cellPaint45.setStrokeWidth(3);
		cellPaint46=new Paint();
		cellPaint46.setColor(android.graphics.Color.BLACK);
		cellPaint46.setStyle(Paint.Style.STROKE);
		cellPaint46.setStrokeWidth(3);
		cellPaint47=new Paint();
		cellPaint47.setColor(android.graphics.Color.BLACK);
		cellPaint47.setStyle(Paint.Style.STROKE);
		cellPaint47.setStrokeWidth(3);
		cellPaint48=new Paint();
		cellPaint48.setColor(android.graphics.Color.BLACK);
		cellPaint48.setStyle(Paint.Style.STROKE);
		cellPaint48.setStrokeWidth(3);
		cellPaint49=new Paint();
		cellPaint49.setColor(android.graphics.Color.BLACK);
		cellPaint49.setStyle(Paint.Style.STROKE);
		cellPaint49.setStrokeWidth(3);
		cellPaint50=new Paint();
		cellPaint50.setColor(android.graphics.Color.BLACK);
		cellPaint50.setStyle(Paint.Style.STROKE);
		cellPaint50.setStrokeWidth(3);
		cellPaint51=new Paint();
		cellPaint51.setColor(android.graphics.Color.BLACK);
		cellPaint51.setStyle(Paint.Style.STROKE);
		cellPaint51.setStrokeWidth(3);
		cellPaint52=new Paint();
		cellPaint52.setColor(android.graphics.Color.BLACK);
		cellPaint52.setStyle(Paint.Style.STROKE);
		cellPaint52.setStrokeWidth(3);
		cellPaint53=new Paint();
		cellPaint53.setColor(android.graphics.Color.BLACK);
		cellPaint53.setStyle(Paint.Style.STROKE);
		cellPaint53.setStrokeWidth(3);
		cellPaint54=new Paint();
		cellPaint54.setColor(android.graphics.Color.BLACK);
		cellPaint54.setStyle(Paint.Style.STROKE);
		cellPaint54.setStrokeWidth(3);
		
	}
	/**
	 * Handles one move sample in three steps: it extends the stroke if the finger moved far
	 * enough, tests the point against every tracked cell, and writes Global.Touch once all flags
	 * are set. The cell tests are separate ifs with no else, so a point lying exactly on a shared
	 * edge can fill more than one cell in the same call.
	 */
	private void moveTouch(float x,float y){
		float dx=Math.abs(x-mX);
		float dy=Math.abs(y-mY);
		// Either axis reaching 5 pixels is enough. For example, a move from (100,100) to (103,106)
		// adds a segment because dy is 6, though dx is only 3.
		if(dx>=TOLERANCE||dy>=TOLERANCE){
			// Quadratic curve that uses the previous point as its control point and ends at the
			// midpoint, so the drawn line trails half a step behind the finger and is smoothed
			// between samples. From (100,100) to (110,120), the segment ends at (105,110).
			mPath.quadTo(mX,mY,(x+mX)/2,(y+mY)/2);
			// Only an accepted point becomes the new anchor, so small jitters add up until they
			// pass TOLERANCE measured from this point.
			mX=x;
			mY=y;
		}
		
//////////////////  CELL 1		
		if(x>=0 &&  x<canvasWidth/10  && y>=0   &&  y<canvasHeight/10) {
			// Top-left cell, where x is in [0, cw) and y is in [0, ch). Setting FILL and the
			// accent colour on the paint is all that filling needs; onDraw paints the rectangle
			// solid after the invalidate that follows this call.
			cellPaint0.setStyle(Style.FILL); 
			cellPaint0.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched0=true;
		}
//////////////////  CELL 2	
		if(x>=canvasWidth/10 &&  x<(canvasWidth/10)*2) {
			// The other top-row cells use the same two-step test: x selects the column and y keeps
			// the point inside row 0. The bounds are half-open, so x exactly equal to cw belongs
			// to column 1 and not to column 0.
			if(y>=0   &&  y<canvasHeight/10) {
			cellPaint1.setStyle(Style.FILL); 
			cellPaint1.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched1=true;
				}
		}
//////////////////// CELL 3
		if(x>=(canvasWidth/10)*2 &&  x<(canvasWidth/10)*3) {
			if(y>=0   &&  y<canvasHeight/10) {
			cellPaint2.setStyle(Style.FILL); 
			cellPaint2.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched2=true;
				}
		}
//////////////////CELL 4
		if(x>=(canvasWidth/10)*3 &&  x<(canvasWidth/10)*4) {
			if(y>=0+0   &&  y<0+(canvasHeight/10)) {
			cellPaint3.setStyle(Style.FILL); 
			cellPaint3.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched3=true;
				}
		}
/////////////////CELL 5
		if(x>=(canvasWidth/10)*4 &&  x<(canvasWidth/10)*5) {
			if(y>=0   &&  y<canvasHeight/10) {
			cellPaint4.setStyle(Style.FILL); 
			cellPaint4.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched4=true;
				}
		}
////////////////CELL 6
		if(x>=(canvasWidth/10)*5 &&  x<(canvasWidth/10)*6) {
			if(y>=0   &&  y<canvasHeight/10) {
			cellPaint5.setStyle(Style.FILL); 
			cellPaint5.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched5=true;
				}
		}
//////////////CELL 7		
		if(x>=(canvasWidth/10)*6 &&  x<(canvasWidth/10)*7) {
			if(y>=0   &&  y<canvasHeight/10) {
			cellPaint6.setStyle(Style.FILL); 
			cellPaint6.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched6=true;
				}
		}
////////////CELL 8		
		if(x>=(canvasWidth/10)*7 &&  x<(canvasWidth/10)*8) {
			if(y>=0   &&  y<canvasHeight/10) {
			cellPaint7.setStyle(Style.FILL); 
			cellPaint7.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched7=true;
				}
		}
//////////CELL 9		
		if(x>=(canvasWidth/10)*8 &&  x<(canvasWidth/10)*9) {
			if(y>=0   &&  y<canvasHeight/10) {
			cellPaint8.setStyle(Style.FILL); 
			cellPaint8.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched8=true;
				}
		}
/////////CELL 10		
		if(x>=(canvasWidth/10)*9 &&  x<(canvasWidth/10)*9+(canvasWidth/10)) {
			// The right edge here is cw*9 + cw, which equals cw*10. After integer division this
			// can be less than canvasWidth, so points in the leftover pixels at the far right of
			// the top row fill no top-row cell.
			if(y>=0   &&  y<canvasHeight/10) {
			cellPaint9.setStyle(Style.FILL); 
			cellPaint9.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched9=true;
				}
		}
///////////////CELL 11		
		if(x>=0 &&  x<(canvasWidth/10)) {
			// Left column, rows 1–9. x stays in [0, cw) while each block takes one band of y;
			// paints 10–18 and flags 10–18 move in step.
			if(y>=canvasHeight/10   &&  y<(canvasHeight/10)*2) {
				cellPaint10.setStyle(Style.FILL); 
				cellPaint10.setColor(getResources().getColor(R.color.colorAccent));
				cellTouched10=true;
				}
		}
//////////////// CELL 12		
		if(x>=0 &&  x<(canvasWidth/10)) {
			if(y>=(canvasHeight/10)*2   &&  y<(canvasHeight/10)*3) {
			cellPaint11.setStyle(Style.FILL); 
			cellPaint11.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched11=true;
				}
		}
/////////////////CELL 13		
		if(x>=0 &&  x<(canvasWidth/10)) {
			if(y>=(canvasHeight/10)*3   &&  y<(canvasHeight/10)*4) {
			cellPaint12.setStyle(Style.FILL); 
			cellPaint12.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched12=true;
				}
		}
//////////////CELL 14		
		if(x>=0 &&  x<(canvasWidth/10)) {
			if(y>=(canvasHeight/10)*4   &&  y<(canvasHeight/10)*5) {
			cellPaint13.setStyle(Style.FILL); 
			cellPaint13.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched13=true;
				}
		}
//////////////CELL 15		
		if(x>=0 &&  x<(canvasWidth/10)) {
			if(y>=(canvasHeight/10)*5   &&  y<(canvasHeight/10)*6) {
			cellPaint14.setStyle(Style.FILL); 
			cellPaint14.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched14=true;
				}
		}
////////////CELL 16
		if(x>=0 &&  x<(canvasWidth/10)) {
			if(y>=(canvasHeight/10)*6   &&  y<(canvasHeight/10)*7) {
			cellPaint15.setStyle(Style.FILL); 
			cellPaint15.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched15=true;
				}
		}
/////////////CELL 17
		if(x>=0 &&  x<(canvasWidth/10)) {
			if(y>=(canvasHeight/10)*7   &&  y<(canvasHeight/10)*8) {
			cellPaint16.setStyle(Style.FILL); 
			cellPaint16.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched16=true;
				}
		}
////////////// CELL 18
		if(x>=0 &&  x<(canvasWidth/10)) {
			if(y>=(canvasHeight/10)*8   &&  y<(canvasHeight/10)*9) {
			cellPaint17.setStyle(Style.FILL); 
			cellPaint17.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched17=true;
				}
		}
//////////////CELL 19
		if(x>=0 &&  x<(canvasWidth/10)) {
			// The limit ch*10 can fall up to 9 pixels short of canvasHeight. For example, a height
			// of 1925 gives ch = 192 and a limit of 1920, so the bottom few pixels miss this cell.
			if(y>=(canvasHeight/10)*9   &&  y<(canvasHeight/10)*10) {
			cellPaint18.setStyle(Style.FILL); 
			cellPaint18.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched18=true;
				}
		}
/////////////CELL 22
		if(x>=(canvasWidth/10)*9 &&  x<=(canvasWidth)) {
			// Right column, rows 1–8, uses cellPaint43–50 with flags 29–36. x runs up to
			// canvasWidth inclusive, so unlike the top row these tests also take the pixels that
			// integer division leaves beyond cw*10.
			if(y>=(canvasHeight/10)*1   &&  y<(canvasHeight/10)*2) {
			cellPaint43.setStyle(Style.FILL); 
			cellPaint43.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched29=true;
				}
		}
//////////////CELL 23
		if(x>=(canvasWidth/10)*9 &&  x<=canvasWidth) {
			if(y>=(canvasHeight/10)*2   &&  y<(canvasHeight/10)*3) {
			cellPaint44.setStyle(Style.FILL); 
			cellPaint44.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched30=true;
				}
		}
////////////////CELL 24
		if(x>=(canvasWidth/10)*9 &&  x<=canvasWidth) {
			if(y>=(canvasHeight/10)*3   &&  y<(canvasHeight/10)*4) {
			cellPaint45.setStyle(Style.FILL); 
			cellPaint45.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched31=true;
				}
		}
////////////////CELL 25
		if(x>=(canvasWidth/10)*9 &&  x<=canvasWidth) {
			if(y>=(canvasHeight/10)*4   &&  y<(canvasHeight/10)*5) {
			cellPaint46.setStyle(Style.FILL); 
			cellPaint46.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched32=true;
				}
		}
/////////////////CELL 26
		if(x>=(canvasWidth/10)*9 &&  x<=canvasWidth) {
			if(y>=(canvasHeight/10)*5   &&  y<(canvasHeight/10)*6) {
			cellPaint47.setStyle(Style.FILL); 
			cellPaint47.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched33=true;
				}
		}
/////////////////CELL 27
		if(x>=(canvasWidth/10)*9 &&  x<=canvasWidth) {
			if(y>=(canvasHeight/10)*6   &&  y<(canvasHeight/10)*7) {
			cellPaint48.setStyle(Style.FILL); 
			cellPaint48.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched34=true;
				}
		}
/////////////////CELL 28
		if(x>=(canvasWidth/10)*9 &&  x<=canvasWidth) {
			if(y>=(canvasHeight/10)*7   &&  y<(canvasHeight/10)*8) {
			cellPaint49.setStyle(Style.FILL); 
			cellPaint49.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched35=true;
				}
		}
////////////////CELL 29
		if(x>=(canvasWidth/10)*9 &&  x<=canvasWidth) {
			// The upper y bound is inclusive here, so a point with y exactly at ch*9 fills both
			// this cell and the corner cell below it.
			if(y>=(canvasHeight/10)*8   &&  y<=(canvasHeight/10)*9) {
			cellPaint50.setStyle(Style.FILL); 
			cellPaint50.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched36=true;
				}
		}
////////////////CELL 30
		if(x>=(canvasWidth/10)*9 &&  x<=canvasWidth) {
			// Bottom-right corner, using cellPaint21 and flag 20. The Cell 55 block later tests
			// the same rectangle with cellPaint20 and flag 45, so one touch here sets both, and
			// onDraw draws this rectangle twice.
			if(y>=(canvasHeight/10)*9   &&  y<=(canvasHeight)) {
			cellPaint21.setStyle(Style.FILL); 
			cellPaint21.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched20=true;
				}
		}
////////////////CELL 31		
		if(x>=(canvasWidth/10)*8 &&  x<=(canvasWidth/10)*9) {
			// Bottom row from column 8 back to column 1 uses cellPaint22–29 with flags 21–28. Both
			// x bounds are inclusive, so a point exactly on a column edge fills both neighbours.
			// Column 0 of this row is cellPaint18 from the left-column tests.
			if(y>=(canvasHeight/10)*9   &&  y<=(canvasHeight)) {
			cellPaint22.setStyle(Style.FILL); 
			cellPaint22.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched21=true;
				}
		}
/////////////////CELL 32
		if(x>=(canvasWidth/10)*7 &&  x<=(canvasWidth/10)*8) {
			if(y>=(canvasHeight/10)*9   &&  y<=(canvasHeight)) {
			cellPaint23.setStyle(Style.FILL); 
			cellPaint23.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched22=true;
				}
		}
/////////////////CELL 33
		if(x>=(canvasWidth/10)*6 &&  x<=(canvasWidth/10)*7) {
			if(y>=(canvasHeight/10)*9   &&  y<=(canvasHeight)) {
			cellPaint24.setStyle(Style.FILL); 
			cellPaint24.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched23=true;
				}
		}
/////////////////CELL 34
		if(x>=(canvasWidth/10)*5 &&  x<=(canvasWidth/10)*6) {
			if(y>=(canvasHeight/10)*9   &&  y<=(canvasHeight)) {
			cellPaint25.setStyle(Style.FILL); 
			cellPaint25.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched24=true;
				}
		}
/////////////////CELL 35
		if(x>=(canvasWidth/10)*4 &&  x<=(canvasWidth/10)*5) {
			if(y>=(canvasHeight/10)*9   &&  y<=(canvasHeight)) {
			cellPaint26.setStyle(Style.FILL); 
			cellPaint26.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched25=true;
				}
		}
////////////////CELL 36
		if(x>=(canvasWidth/10)*3 &&  x<=(canvasWidth/10)*4) {
			if(y>=(canvasHeight/10)*9   &&  y<=(canvasHeight)) {
			cellPaint27.setStyle(Style.FILL); 
			cellPaint27.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched26=true;
				}
		}
/////////////////CELL 37
		if(x>=(canvasWidth/10)*2 &&  x<=(canvasWidth/10)*3) {
			if(y>=(canvasHeight/10)*9   &&  y<=(canvasHeight)) {
			cellPaint28.setStyle(Style.FILL); 
			cellPaint28.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched27=true;
				}
		}
///////////////CELL 38
		if(x>=(canvasWidth/10)*1 &&  x<=(canvasWidth/10)*2) {
			if(y>=(canvasHeight/10)*9   &&  y<=(canvasHeight)) {
			cellPaint29.setStyle(Style.FILL); 
			cellPaint29.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched28=true;
				}
		}
///////////////CELL 39
		if(x>=(canvasWidth/10)*8 &&  x<=(canvasWidth/10)*9) {
			// Anti-diagonal from (8,1) to (5,4), as (column,row), uses cellPaint38–41 and flags
			// 46–49. Each step moves one column left and one row down, so column plus row is 9 for
			// every cell on it.
			if(y>=(canvasHeight/10)*1   &&  y<=(canvasHeight/10)*2) {
			cellPaint38.setStyle(Style.FILL); 
			cellPaint38.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched46=true;
				}
		}
//////////////// CELL 40
		if(x>=(canvasWidth/10)*7 &&  x<=(canvasWidth/10)*8) {
			if(y>=(canvasHeight/10)*2   &&  y<=(canvasHeight/10)*3) {
			cellPaint39.setStyle(Style.FILL); 
			cellPaint39.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched47=true;
				}
		}
/////////////// CELL 41
		if(x>=(canvasWidth/10)*6 &&  x<=(canvasWidth/10)*7) {
			if(y>=(canvasHeight/10)*3   &&  y<=(canvasHeight/10)*4) {
			cellPaint40.setStyle(Style.FILL); 
			cellPaint40.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched48=true;
				}
		}
///////////////CELL 42
		if(x>=(canvasWidth/10)*5 &&  x<=(canvasWidth/10)*6) {
			if(y>=(canvasHeight/10)*4   &&  y<=(canvasHeight/10)*5) {
			cellPaint41.setStyle(Style.FILL); 
			cellPaint41.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched49=true;
				}
		}
//////////////// CELL 43
		if(x>=(canvasWidth/10)*4 &&  x<=(canvasWidth/10)*5) {
			// The anti-diagonal continues from (4,5) to (1,8) with cellPaint51–54 and flags 50–53.
			// On a 1080×1920 view, cw is 108 and ch is 192; a move at (500,1000) satisfies x in
			// [432,540] and y in [960,1152], so this block fills cellPaint51.
			if(y>=(canvasHeight/10)*5   &&  y<=(canvasHeight/10)*6) {
			cellPaint51.setStyle(Style.FILL); 
			cellPaint51.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched50=true;
				}
		}
////////////////CELL 44
		if(x>=(canvasWidth/10)*3 &&  x<=(canvasWidth/10)*4) {
			if(y>=(canvasHeight/10)*6   &&  y<=(canvasHeight/10)*7) {
			cellPaint52.setStyle(Style.FILL); 
			cellPaint52.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched51=true;
				}
		}
/////////////////CELL 45
		if(x>=(canvasWidth/10)*2 &&  x<=(canvasWidth/10)*3) {
			if(y>=(canvasHeight/10)*7   &&  y<=(canvasHeight/10)*8) {
			cellPaint53.setStyle(Style.FILL); 
			cellPaint53.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched52=true;
				}
		}
//////////////////CELL 46
		if(x>=(canvasWidth/10)*1 &&  x<=(canvasWidth/10)*2) {
			if(y>=(canvasHeight/10)*8   &&  y<=(canvasHeight/10)*9) {
			cellPaint54.setStyle(Style.FILL); 
			cellPaint54.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched53=true;
				}
		}
///////////////// Cell 47
		if(x>=(canvasWidth/10)*1 &&  x<=(canvasWidth/10)*2) {
			// Main diagonal from (1,1) to (7,7) uses cellPaint30–36 and flags 37–43, where column
			// equals row. (0,0) is already the top row's first cell, so it is not tested here
			// again.
			if(y>=(canvasHeight/10)  &&  y<=(canvasHeight/10)*2) {
			cellPaint30.setStyle(Style.FILL); 
			cellPaint30.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched37=true;
				}
		}
////////////////// Cell 48
		if(x>=(canvasWidth/10)*2 &&  x<=(canvasWidth/10)*3) {
			if(y>=(canvasHeight/10)*2  &&  y<=(canvasHeight/10)*3) {
			cellPaint31.setStyle(Style.FILL); 
			cellPaint31.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched38=true;
				}
		}
/////////////// Cell 49
		if(x>=(canvasWidth/10)*3 &&  x<=(canvasWidth/10)*4) {
			if(y>=(canvasHeight/10)*3  &&  y<=(canvasHeight/10)*4) {
			cellPaint32.setStyle(Style.FILL); 
			cellPaint32.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched39=true;
				}
		}
///////////// Cell 50
		if(x>=(canvasWidth/10)*4 &&  x<=(canvasWidth/10)*5) {
			if(y>=(canvasHeight/10)*4  &&  y<=(canvasHeight/10)*5) {
			cellPaint33.setStyle(Style.FILL); 
			cellPaint33.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched40=true;
				}
		}
///////////// Cell 51
		if(x>=(canvasWidth/10)*5 &&  x<=(canvasWidth/10)*6) {
			if(y>=(canvasHeight/10)*5  &&  y<=(canvasHeight/10)*6) {
			cellPaint34.setStyle(Style.FILL); 
			cellPaint34.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched41=true;
				}
		}
//////////// Cell 52
		if(x>=(canvasWidth/10)*6 &&  x<=(canvasWidth/10)*7) {
			if(y>=(canvasHeight/10)*6  &&  y<=(canvasHeight/10)*7) {
			cellPaint35.setStyle(Style.FILL); 
			cellPaint35.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched42=true;
				}
		}
/////////// Cell 53
		if(x>=(canvasWidth/10)*7 &&  x<=(canvasWidth/10)*8) {
			if(y>=(canvasHeight/10)*7  &&  y<=(canvasHeight/10)*8) {
			cellPaint36.setStyle(Style.FILL); 
			cellPaint36.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched43=true;
				}
		}
//////////Cell 54
		if(x>=(canvasWidth/10)*8 &&  x<=(canvasWidth/10)*9) {
			// Diagonal cell (8,8) uses cellPaint19 and flag 44.
			if(y>=(canvasHeight/10)*8  &&  y<=(canvasHeight/10)*9) {
			cellPaint19.setStyle(Style.FILL); 
			cellPaint19.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched44=true;
				}
		}
////////Cell 55
		if(x>=(canvasWidth/10)*9 &&  x<=(canvasWidth) ) {
			// Diagonal cell (9,9), which is the same rectangle as the bottom-right cell above,
			// uses cellPaint20 and flag 45.
			if(y>=(canvasHeight/10)*9  &&  y<=(canvasHeight) ) {
			cellPaint20.setStyle(Style.FILL); 
			cellPaint20.setColor(getResources().getColor(R.color.colorAccent));
			cellTouched45=true;
				}
		}
///////// FINAL FLAG OF ALL TRACKED CELLS TOUCHED
		if(cellTouched0==true && cellTouched1==true && cellTouched2==true&&
		    cellTouched3==true && cellTouched4==true && cellTouched5==true&&
		    cellTouched6==true && cellTouched7==true && cellTouched8==true&&
		    cellTouched9==true && cellTouched10==true && cellTouched11==true&&
		    cellTouched12==true && cellTouched13==true && cellTouched14==true&&
		    cellTouched15==true && cellTouched16==true && cellTouched17==true&&
		    cellTouched18==true && cellTouched29==true && cellTouched30==true&&
		    cellTouched31==true && cellTouched32==true && cellTouched33==true&&
		    cellTouched34==true && cellTouched35==true && cellTouched36==true&&
		    cellTouched20==true && cellTouched21==true && cellTouched22==true&&
		    cellTouched23==true && cellTouched24==true && cellTouched25==true&&
		    cellTouched26==true && cellTouched27==true && cellTouched28==true&&
		    cellTouched46==true && cellTouched47==true && cellTouched48==true&&
		    cellTouched49==true && cellTouched50==true && cellTouched51==true&&
		    cellTouched52==true && cellTouched53==true && cellTouched37==true&&
		    cellTouched38==true && cellTouched39==true && cellTouched40==true&&
		    cellTouched41==true && cellTouched42==true && cellTouched43==true&&
		    cellTouched44==true && cellTouched45==true
			)
		{
			// This runs on every move sample once all 53 flags are true, not just the first time,
			// so Global.Touch is written again on each later move. The condition stays true for
			// the life of the view because no flag is ever reset.
			Global.Touch=10;
		}
	}

	/**
	 * Starts a new sub-path at the down point without joining it to earlier strokes, and makes
	 * that point the anchor for the first moveTouch. No cell test runs on down, so a tap that
	 * never moves fills nothing.
	 */
	private void startTouch(float x,float y){
		
		mPath.moveTo(x,y);
		mX=x;
		mY=y;
	}
	
	/**
	 * Finishes the gesture with a straight line from the last curve's midpoint end to the last
	 * accepted point. The up event's own position is not used, so a final movement shorter than
	 * TOLERANCE is not drawn.
	 */
	private void upTouch(){
		mPath.lineTo(mX,mY);
	}
	
	/**
	 * Clears only the stroke. Cell paints and cellTouched flags keep their state, so filled cells
	 * are still filled after the redraw that invalidate requests.
	 */
	public void clearCanvas() {
		mPath.reset();
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is drawn before the cells, so a filled cell paints over any part of the
		// stroke that lies inside it.
		canvas.drawPath(mPath, mPaint);
		// The size is refreshed on every draw for moveTouch to use. Before the first draw both
		// values are 0, and the half-open tests that depend on them then match no point.
		canvasWidth=getWidth();
		canvasHeight=getHeight();
		
		
		// Rectangle bounds mirror the hit tests in moveTouch: column c spans cw*c to cw*(c+1) and
		// row r spans ch*r to ch*(r+1). Each rectangle's own paint decides whether it shows as an
		// outline or filled.
		canvas.drawRect(0,0,(canvasWidth/10),(canvasHeight/10),cellPaint0);
		canvas.drawRect((canvasWidth/10),0,(canvasWidth/10)*2,(canvasHeight/10),cellPaint1);     /// CELL 2
		canvas.drawRect((canvasWidth/10)*2,0,(canvasWidth/10)*3,(canvasHeight/10),cellPaint2); 	/// CELL 3
		canvas.drawRect((canvasWidth/10)*3,0,(canvasWidth/10)*4,(canvasHeight/10),cellPaint3);  	/// CELL 4
		canvas.drawRect((canvasWidth/10)*4,0,(canvasWidth/10)*5,(canvasHeight/10),cellPaint4);  	/// CELL 5
		canvas.drawRect((canvasWidth/10)*5,0,(canvasWidth/10)*6,(canvasHeight/10),cellPaint5); 	/// CELL 6
		canvas.drawRect((canvasWidth/10)*6,0,(canvasWidth/10)*7,(canvasHeight/10),cellPaint6);	/// CELL 7
		canvas.drawRect((canvasWidth/10)*7,0,(canvasWidth/10)*8,(canvasHeight/10),cellPaint7); 	/// CELL 8
		canvas.drawRect((canvasWidth/10)*8,0,(canvasWidth/10)*9,(canvasHeight/10),cellPaint8); 	/// CELL 9
		canvas.drawRect((canvasWidth/10)*9,0,(canvasWidth/10)*10,(canvasHeight/10),cellPaint9); 	/// CELL 10   
		// Left column, rows 1–9, drawn with cellPaint10–18.
		canvas.drawRect(0,(canvasHeight/10),(canvasWidth/10),(canvasHeight/10)*2,cellPaint10);
		canvas.drawRect(0,(canvasHeight/10)*2,(canvasWidth/10),(canvasHeight/10)*3,cellPaint11);
		canvas.drawRect(0,(canvasHeight/10)*3,(canvasWidth/10),(canvasHeight/10)*4,cellPaint12);
		canvas.drawRect(0,(canvasHeight/10)*4,(canvasWidth/10),(canvasHeight/10)*5,cellPaint13);
		canvas.drawRect(0,(canvasHeight/10)*5,(canvasWidth/10),(canvasHeight/10)*6,cellPaint14);
		canvas.drawRect(0,(canvasHeight/10)*6,(canvasWidth/10),(canvasHeight/10)*7,cellPaint15);
		canvas.drawRect(0,(canvasHeight/10)*7,(canvasWidth/10),(canvasHeight/10)*8,cellPaint16);
		canvas.drawRect(0,(canvasHeight/10)*8,(canvasWidth/10),(canvasHeight/10)*9,cellPaint17);
		// The last row reaches canvasHeight instead of ch*10, so when the height is not a multiple
		// of 10 this row is a few pixels taller than the others.
		canvas.drawRect(0,(canvasHeight/10)*9,(canvasWidth/10),canvasHeight,cellPaint18);
		// Bottom row, columns 1–9, drawn with cellPaint29 down to cellPaint21 from left to right.
		canvas.drawRect((canvasWidth/10),(canvasHeight/10)*9,(canvasWidth/10)*2,canvasHeight,cellPaint29);
		canvas.drawRect((canvasWidth/10)*2,(canvasHeight/10)*9,(canvasWidth/10)*3,canvasHeight,cellPaint28);
		canvas.drawRect((canvasWidth/10)*3,(canvasHeight/10)*9,(canvasWidth/10)*4,canvasHeight,cellPaint27);
		canvas.drawRect((canvasWidth/10)*4,(canvasHeight/10)*9,(canvasWidth/10)*5,canvasHeight,cellPaint26);
		canvas.drawRect((canvasWidth/10)*5,(canvasHeight/10)*9,(canvasWidth/10)*6,canvasHeight,cellPaint25);
		canvas.drawRect((canvasWidth/10)*6,(canvasHeight/10)*9,(canvasWidth/10)*7,canvasHeight,cellPaint24);
		canvas.drawRect((canvasWidth/10)*7,(canvasHeight/10)*9,(canvasWidth/10)*8,canvasHeight,cellPaint23);
		canvas.drawRect((canvasWidth/10)*8,(canvasHeight/10)*9,(canvasWidth/10)*9,canvasHeight,cellPaint22);
		canvas.drawRect((canvasWidth/10)*9,(canvasHeight/10)*9,(canvasWidth/10)*10,canvasHeight,cellPaint21);
		// Right column, rows 1–8, drawn with cellPaint43–50 down to ch*9; the corner below belongs
		// to the bottom row.
		canvas.drawRect((canvasWidth/10)*9,(canvasHeight/10)*1,(canvasWidth/10)*10,(canvasHeight/10)*2,cellPaint43);
		canvas.drawRect((canvasWidth/10)*9,(canvasHeight/10)*2,(canvasWidth/10)*10,(canvasHeight/10)*3,cellPaint44);
		canvas.drawRect((canvasWidth/10)*9,(canvasHeight/10)*3,(canvasWidth/10)*10,(canvasHeight/10)*4,cellPaint45);
		canvas.drawRect((canvasWidth/10)*9,(canvasHeight/10)*4,(canvasWidth/10)*10,(canvasHeight/10)*5,cellPaint46);
		canvas.drawRect((canvasWidth/10)*9,(canvasHeight/10)*5,(canvasWidth/10)*10,(canvasHeight/10)*6,cellPaint47);
		canvas.drawRect((canvasWidth/10)*9,(canvasHeight/10)*6,(canvasWidth/10)*10,(canvasHeight/10)*7,cellPaint48);
		canvas.drawRect((canvasWidth/10)*9,(canvasHeight/10)*7,(canvasWidth/10)*10,(canvasHeight/10)*8,cellPaint49);
		canvas.drawRect((canvasWidth/10)*9,(canvasHeight/10)*8,(canvasWidth/10)*10,(canvasHeight/10)*9,cellPaint50);
		
		
		// Main diagonal, from (1,1) to (9,9).
		canvas.drawRect((canvasWidth/10)*1,(canvasHeight/10)*1,(canvasWidth/10)*2,(canvasHeight/10)*2,cellPaint30);
		canvas.drawRect((canvasWidth/10)*2,(canvasHeight/10)*2,(canvasWidth/10)*3,(canvasHeight/10)*3,cellPaint31);
		canvas.drawRect((canvasWidth/10)*3,(canvasHeight/10)*3,(canvasWidth/10)*4,(canvasHeight/10)*4,cellPaint32);
		canvas.drawRect((canvasWidth/10)*4,(canvasHeight/10)*4,(canvasWidth/10)*5,(canvasHeight/10)*5,cellPaint33);
		canvas.drawRect((canvasWidth/10)*5,(canvasHeight/10)*5,(canvasWidth/10)*6,(canvasHeight/10)*6,cellPaint34);
		canvas.drawRect((canvasWidth/10)*6,(canvasHeight/10)*6,(canvasWidth/10)*7,(canvasHeight/10)*7,cellPaint35);
		canvas.drawRect((canvasWidth/10)*7,(canvasHeight/10)*7,(canvasWidth/10)*8,(canvasHeight/10)*8,cellPaint36);
		canvas.drawRect((canvasWidth/10)*8,(canvasHeight/10)*8,(canvasWidth/10)*9,(canvasHeight/10)*9,cellPaint19);
		// This redraws the bottom-right corner with cellPaint20. It stops at ch*10 rather than
		// canvasHeight, so on sizes not divisible by 10 it can be slightly shorter than the
		// cellPaint21 rectangle drawn for the same cell.
		canvas.drawRect((canvasWidth/10)*9,(canvasHeight/10)*9,(canvasWidth/10)*10,(canvasHeight/10)*10,cellPaint20);
		
		// Runs from (8,1) down to (1,8), using the same paints that the anti-diagonal blocks in
		// moveTouch fill.
		canvas.drawRect((canvasWidth/10)*8,(canvasHeight/10)*1,(canvasWidth/10)*9,(canvasHeight/10)*2,cellPaint38);  // anti-diagonal
		canvas.drawRect((canvasWidth/10)*7,(canvasHeight/10)*2,(canvasWidth/10)*8,(canvasHeight/10)*3,cellPaint39);
		canvas.drawRect((canvasWidth/10)*6,(canvasHeight/10)*3,(canvasWidth/10)*7,(canvasHeight/10)*4,cellPaint40);
		canvas.drawRect((canvasWidth/10)*5,(canvasHeight/10)*4,(canvasWidth/10)*6,(canvasHeight/10)*5,cellPaint41);
		canvas.drawRect((canvasWidth/10)*4,(canvasHeight/10)*5,(canvasWidth/10)*5,(canvasHeight/10)*6,cellPaint51);
		canvas.drawRect((canvasWidth/10)*3,(canvasHeight/10)*6,(canvasWidth/10)*4,(canvasHeight/10)*7,cellPaint52);
		canvas.drawRect((canvasWidth/10)*2,(canvasHeight/10)*7,(canvasWidth/10)*3,(canvasHeight/10)*8,cellPaint53);
		canvas.drawRect((canvasWidth/10)*1,(canvasHeight/10)*8,(canvasWidth/10)*2,(canvasHeight/10)*9,cellPaint54);
		
		}

	/**
	 * Each resize allocates a fresh ARGB_8888 bitmap at the new size and wraps it in a Canvas. At
	 * 4 bytes per pixel, a 1080×1920 view takes 8,294,400 bytes.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mBitmap = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
		mCanvas=new Canvas(mBitmap);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Coordinates are relative to this view, the same space as canvasWidth and canvasHeight.
		float x=event.getX();
		float y=event.getY();
		// getAction keeps the pointer index bits, so events from a second finger do not match
		// these cases and fall through to default.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
				startTouch(x,y);
				break;
		case MotionEvent.ACTION_MOVE:
				moveTouch(x,y);
				break;
		case MotionEvent.ACTION_UP:
				upTouch();
				break;
		// Other actions, such as cancel, are consumed without changing the path or triggering a
		// redraw.
		default:
				return true;
			
		}
		// Redraws after each handled event so that the stroke and any newly filled cell show at
		// once.
		invalidate();
		// Returning true for the down event keeps the rest of the gesture's move and up events
		// coming to this view.
		return true;
	}

}
