/*
 * Stand-in for the haibison underdogs annotations (not served here): a plain marker annotation.
 */
package haibison.android.underdogs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface CallSuper {
}
