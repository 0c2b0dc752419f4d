/*
 * Builds a 7×7 grid of square tiles in code on a RelativeLayout and turns a tile red when a touch
 * on the board falls inside it. A toast appears once every tile is red. The field remaining links
 * the two steps: buildGrid adds one for each tile, and onTouch takes one away the first time a
 * tile turns red.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import evvator.apps.testyourmobile.com.tym.utilities.App;

public class Test2 extends Activity implements View.OnTouchListener {
    RelativeLayout board;
    /**
     * Indexed as [row][column]; the size 7 here must match the loop bounds in buildGrid and
     * onTouch.
     */
    ImageView tiles[][] = new ImageView[7][7];
    /**
     * Reaches 49 after buildGrid and reaches 0 only when all tiles have been painted red.
     */
    int remaining;
    /**
     * x goes back to base_x at the start of each row and grows by tile_size per column, and y
     * grows by tile_size per row; with (0, 125, 110), tile [2][3] sits at x=330, y=345. Even
     * columns are yellow and odd columns blue.
     */
    void buildGrid(float x, float y, int tile_size) {
        float base_x = x;
        for(int i = 0; i < 7; ++i){
            x = base_x;
            for(int j = 0; j < 7; ++j){
                tiles[i][j] = new ImageView(this);
                RelativeLayout.LayoutParams image1Params = new
                        RelativeLayout.LayoutParams(tile_size,tile_size);

                tiles[i][j].setLayoutParams(image1Params);
                tiles[i][j].setX(x); tiles[i][j].setY(y);
                if(j%2 == 0){
                    tiles[i][j].setBackgroundColor(Color.YELLOW);
                }else{
                    tiles[i][j].setBackgroundColor(Color.BLUE);
                }
                ++remaining;
                x += tile_size;
                board.addView(tiles[i][j]);
            }
            y += tile_size;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        board = new RelativeLayout(this);
        // The listener sits on the board, so event coordinates are in the board's frame, the same
        // frame that the tiles' X and Y use.
        board.setOnTouchListener(Test2.this);

        // Seven 110-pixel tiles span 770 pixels each way, with the top row placed 125 pixels down.
        buildGrid(0, 125, 110);

        setContentView(board);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // track screen name for analytics
        App.getInstance().trackScreenView("Test2 Screen");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        for(int i = 0; i < 7; ++i){
            for(int j = 0; j < 7; ++j){
                Rect test = new Rect(tiles[i][j].getLeft(), tiles[i][j].getTop(),
                        tiles[i][j].getRight(),tiles[i][j].getBottom());

                // getX and getY include the translation set by setX and setY in buildGrid, so
                // these values replace the layout bounds with the tile's visible position.
                test.top = (int)tiles[i][j].getY();
                test.bottom = (int)(tiles[i][j].getY() +
                        tiles[i][j].getLayoutParams().height);
                test.left = (int)tiles[i][j].getX();
                // Tiles are tile_size square, so the layout height also gives the width.
                test.right = (int)(tiles[i][j].getX() +
                        tiles[i][j].getLayoutParams().height);

                // A tile already red was counted before, so each tile lowers remaining only once.
                if(test.contains((int)event.getX(), (int)event.getY())
                        && ((ColorDrawable) tiles[i][j].getBackground()).getColor() != Color.RED){
                    // The ColorDrawable cast above holds because buildGrid and this line set every
                    // background through setBackgroundColor.
                    tiles[i][j].setBackgroundColor(Color.RED);
                    --remaining;
                }
            }
        }
        // Checked after every event, so once all tiles are red each further touch event shows the
        // toast again.
        if(remaining == 0){
            Toast.makeText(this,"done",Toast.LENGTH_SHORT).show();
        }
        // Returning true on the first touch-down keeps the rest of the gesture flowing here, so
        // dragging paints every tile the finger passes over.
        return true;
    }
}
