/*
 * Wraps the locker's SharedPreferences file. Each setter writes one key with apply(), which is
 * asynchronous on disk but visible at once to later reads in this process. Each getter reads its
 * key with a default. Each check compares its input with the stored string, so it returns false
 * when nothing is stored.
 */
package evvator.apps.testyourmobile.com.tym.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import evvator.apps.testyourmobile.com.tym.lockpattern.widget.LockPatternView;

/**
 * Settings of the app locker, one instance per process. The unlock method, the PIN, the pattern
 * and the start-up flag are kept in the app's preferences; the package just unlocked is kept in
 * memory (the poller reads it from its own thread).
 */
public class Config {
    private static final String SP_NAME = "APP_LOCKER_CONFIG";
    private static final String SECURITY_METHOD = "SECURITY_METHOD";
    private static final String PIN = "PIN";
    private static final String PATTERN = "PATTERN";
    private static final String ENABLE_ON_START_UP = "ENABLE_ON_START_UP";
    /**
     * Shared across calls, and replaced only when a call brings a different application context.
     */
    private static Config instance;
    private final Context context;
    private final SharedPreferences sp;
    private volatile String allowedPackage;
    private volatile boolean isZakram;

    private Config(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Config getInstance(Context context) {
        // The instance keeps the application context rather than the caller's, so holding it does
        // not hold an activity.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Config(context.getApplicationContext());
        }
        return instance;
    }

    public String getAllowedPackage() {
        return allowedPackage;
    }

    public void setAllowedPackage(String allowedPackage) {
        this.allowedPackage = allowedPackage;
    }

    public void setIsZakram(boolean isZakram) {
        this.isZakram = isZakram;
    }

    public String getSecurityMethod() {
        return sp.getString(SECURITY_METHOD, null);
    }

    public void setSecurityMethod(String securityMethod) {
        sp.edit().putString(SECURITY_METHOD, securityMethod).apply();
    }

    public boolean isEnableOnStartUp() {
        return sp.getBoolean(ENABLE_ON_START_UP, false);
    }

    public void setEnableOnStartUp(boolean enableOnStartUp) {
        sp.edit().putBoolean(ENABLE_ON_START_UP, enableOnStartUp).apply();
    }

    public void setPin(String pin) {
        sp.edit().putString(PIN, pin).apply();
    }

    public boolean checkPin(String pin) {
        // equals is called on the input, so pin must not be null. With no PIN stored, the stored
        // value is null and the check returns false.
        return pin.equals(sp.getString(PIN, null));
    }

    public void setPattern(List<LockPatternView.Cell> pattern) {
        sp.edit().putString(PATTERN, patternToString(pattern)).apply();
    }

    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        // Patterns are compared as digit strings, so the same cells drawn in a different order do
        // not match.
        return patternToString(pattern).equals(sp.getString(PATTERN, null));
    }

    /**
     * One digit per cell, row * 3 + column, in drawing order.
     */
    private static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            // Example: top-left, centre and bottom-right give 0, 4 and 8, so the string is "048".
            // Each index is 0..8, which keeps it to one digit per cell.
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }
}
