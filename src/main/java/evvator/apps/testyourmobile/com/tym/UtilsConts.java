/*
 * Holds string keys and int values as public static constants for use elsewhere; nothing in this
 * file reads them, and the class has no state.
 */
package evvator.apps.testyourmobile.com.tym;

public class UtilsConts {
    public static final String SP = "SP";
    public static final String AUTO = "AUTO";
    public static final String MANUAL = "MANUAL";
    public static final String SUMMARY = "SUMMARY";
    public static final String KEY = "KEY";
    public static final String  isFirst = "isFirst";

    public static final int progressRoundTime = 12000;
    public static final int counterTime = 4500;
    public static final int testCompleteTime = 5;
    public static final int startProgress = 42;
}
