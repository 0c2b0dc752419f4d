/*
 * Shows a pattern pad for the package named in the launching intent's "package" extra and checks
 * each finished drawing against Config. An accepted pattern is announced by an APP_PASSED
 * broadcast that carries that package name, and then the screen closes. A rejected pattern shows a
 * message and clears the pad for another try. Back never dismisses the screen to what lies beneath
 * it; it opens the home screen instead.
 */
package evvator.apps.testyourmobile.com.tym.pin.pin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.List;

import evvator.apps.testyourmobile.com.tym.R;
import evvator.apps.testyourmobile.com.tym.config.Config;
import evvator.apps.testyourmobile.com.tym.lockpattern.widget.LockPatternView;

/**
 * Lock screen over a locked app (started by UnlockComposer with "package"): the right pattern lets
 * that app through, a wrong one is refused.
 */
public class UnlockPattern extends AppCompatActivity {

    private String lockedPackage;
    private TextView messageText;
    private LockPatternView patternView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locker_pattern_unlock);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout);
        ((TextView) actionBar.getCustomView().findViewById(R.id.mytext)).setText("App Locker");

        // Intent.getStringExtra gives null when the extra is absent, and that null is then what
        // the broadcast carries as the package name.
        lockedPackage = getIntent().getStringExtra("package");
        messageText = (TextView) findViewById(R.id.locker_pattern_message);
        patternView = (LockPatternView) findViewById(R.id.locker_pattern_view);
        patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                if (Config.getInstance(UnlockPattern.this).checkPattern(pattern)) {
                    Intent passed = new Intent("com.zakramlock.Lock.APP_PASSED");
                    passed.putExtra("com.zakramlock.extra.PACKAGE_NAME", lockedPackage);
                    // The result leaves as a broadcast rather than an activity result, so the
                    // receiver of APP_PASSED decides what to let through; finish then removes this
                    // screen.
                    sendBroadcast(passed);
                    finish();
                } else {
                    messageText.setText("Wrong pattern");
                    // The message stays until a right pattern closes the screen, and clearing lets
                    // the next attempt start on an empty pad.
                    patternView.clearPattern();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back cannot just close the lock screen; the
        // launcher is started in a new task and this screen then finishes.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        finish();
    }
}
