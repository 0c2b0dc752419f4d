package evvator.apps.testyourmobile.com.tym.config;

/**
 * The unlock methods of the app locker; getSm() is the value Config stores.
 */
public enum SecurityMethod {
    pattern("pattern"), pin("pin");

    private final String sm;

    SecurityMethod(String sm) {
        this.sm = sm;
    }

    public String getSm() {
        return sm;
    }
}
