/*
 * Shows a PIN field over a locked app and checks the entry against the PIN stored in Config. A
 * match broadcasts the app-passed action, naming the package taken from the starting intent, and
 * closes this screen. A miss shows a message and empties the field for another try. Back goes to
 * the home screen, not to the locked app.
 */
package evvator.apps.testyourmobile.com.tym.pin.pin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import evvator.apps.testyourmobile.com.tym.R;
import evvator.apps.testyourmobile.com.tym.config.Config;

/**
 * Lock screen over a locked app (started by UnlockComposer with "package"): the right PIN lets
 * that app through, a wrong one is refused.
 */
public class PinUnlockActivity extends AppCompatActivity {

    private String lockedPackage;
    private EditText pinText;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locker_pin_unlock);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout);
        ((TextView) actionBar.getCustomView().findViewById(R.id.mytext)).setText("App Locker");

        // The package named in the pass broadcast; it is null if the starting intent has no such
        // extra.
        lockedPackage = getIntent().getStringExtra("package");
        pinText = (EditText) findViewById(R.id.locker_pin_input);
        messageText = (TextView) findViewById(R.id.locker_pin_message);
        Button okButton = (Button) findViewById(R.id.locker_pin_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored PIN is read afresh through Config on every tap.
                if (Config.getInstance(PinUnlockActivity.this).checkPin(pinText.getText().toString())) {
                    Intent passed = new Intent("com.zakramlock.Lock.APP_PASSED");
                    passed.putExtra("com.zakramlock.extra.PACKAGE_NAME", lockedPackage);
                    sendBroadcast(passed);
                    finish();
                } else {
                    messageText.setText("Wrong PIN");
                    // Empties the field so the next try starts blank.
                    pinText.setText("");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK opens the home screen in its own task.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        // Finishes so this lock screen does not stay behind the home screen.
        finish();
    }
}
