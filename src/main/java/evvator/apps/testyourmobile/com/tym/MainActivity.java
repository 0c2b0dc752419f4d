/*
 * Builds the mobile test grid and receives the results of single tests. onCreate creates one
 * GridViewModel for each entry of testNames, none with a result, and HomeGridViewAdapter shows
 * them. A MANUAL test that finishes returns its tile position and status to onActivityResult,
 * which updates that model and redraws the grid. The automatic button clears the Global result
 * fields, stores AUTO as the test mode and opens the battery test, from which the run goes on
 * screen by screen.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import evvator.apps.testyourmobile.com.tym.utilities.App;

/**
 * Mobile test hub: the grid of single tests (MANUAL, results shown on the tiles) and the button
 * that starts the automatic run through every test (AUTO).
 */
public class MainActivity extends AppCompatActivity {

    ActionBar actionBar;
    TextView titleText;
    RelativeLayout backButton;
    GridView gridView;
    Button autoTestButton;
    HomeGridViewAdapter gridAdapter;
    /**
     * The index in this list is the tile position that tests send back as pos.
     */
    ArrayList<GridViewModel> models = new ArrayList<GridViewModel>();

    // In the order of HomeGridViewAdapter's icons and launch cases.
    String[] testNames = {"Battery", "Wifi", "Flash", "GPS", "Camera", "Screen", "Volume", "Speaker",
            "Mic", "Vibration", "Multi Touch", "Sensors", "Compass", "Step Counter", "Audio Jack",
            "Home Button", "Power Button", "Call", "Network", "Secret Codes"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobiletest_activity_main);

        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout_back);
        titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        titleText.setText("Mobile Test");
        backButton = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Status -1 shows no badge; 0 would show a cross on every tile.
        for (String name : testNames) {
            GridViewModel model = new GridViewModel();
            model.setIMAGE_PATH("one");
            model.setStatus(-1);
            model.setNAME(name);
            models.add(model);
        }
        gridView = (GridView) findViewById(R.id.mobiletest_grid);
        gridAdapter = new HomeGridViewAdapter(this, models);
        gridView.setAdapter(gridAdapter);

        autoTestButton = (Button) findViewById(R.id.mobiletest_auto_test);
        autoTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new run starts from zero, as SummeryPageActivity.restart_test leaves it.
                Global.BatteryHealth = "";
                // Each field goes back to 0 so that a test which fails without writing its field
                // does not keep a pass from an earlier run.
                Global.Battery = 0;
                Global.Wifi = 0;
                Global.GPS = 0;
                Global.BackCamera = 0;
                Global.FrontCamera = 0;
                Global.Touch = 0;
                Global.Volumeplus = 0;
                Global.Volumeminus = 0;
                Global.Spreaker = 0;
                Global.Mic = 0;
                Global.Flash = 0;
                Global.Vibrat = 0;
                Global.Volume_1 = 0;
                Global.Speaker_1 = 0;
                Global.Mic_1 = 0;
                Global.vibration_1 = 0;
                Global.Multi = 0;
                Global.Multi_1 = 0;

                // The mode must be stored before the first test starts, because each test reads it
                // in onCreate to choose its bar and its next step. apply updates the in-memory
                // preferences at once and writes to disk later.
                SharedPreferences.Editor editor = getSharedPreferences(UtilsConts.SP, MODE_PRIVATE).edit();
                editor.putString(UtilsConts.KEY, UtilsConts.AUTO);
                editor.apply();
                startActivity(new Intent(getApplicationContext(), BatryTestActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A test left with back answers RESULT_CANCELED without data and changes nothing.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            // pos picks the tile and status becomes its badge. For example, pos 4 with status 1
            // marks the Camera tile. A missing status gives -1, which shows no badge, and a
            // missing pos falls back to the first tile.
            models.get(data.getIntExtra("pos", 0)).setStatus(data.getIntExtra("status", -1));
            // Makes the grid rebind its tiles, so the updated status appears.
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // HomeActivity finishes itself on stop, so it is started again.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported each time the screen comes to the front, including on return from a test.
        App.getInstance().trackScreenView("Mobile Test Screen");
    }
}
