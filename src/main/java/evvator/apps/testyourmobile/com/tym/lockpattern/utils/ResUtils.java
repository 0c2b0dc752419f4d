package evvator.apps.testyourmobile.com.tym.lockpattern.utils;

import android.content.Context;
import android.util.TypedValue;

import haibison.android.underdogs.AttrRes;
import haibison.android.underdogs.NonNull;

/**
 * Utilities for resources.
 */
public class ResUtils {

    private ResUtils() {
    }

    /**
     * See {@link #resolveResourceId(Context, int, int)} with default value is
     * {@code 0} (zero).
     * 
     * @param context
     *            a context which uses Android resources.
     * @param resId
     *            attribute ID found in your resources.
     * @return Resource ID resolved or {@code 0} if resource ID cannot be
     *         resolved.
     */
    public static int resolveResourceId(@NonNull Context context, @AttrRes int resId) {
        return resolveResourceId(context, resId, 0);
    }

    /**
     * This will do the following steps:
     * <ol>
     * <li>Resolve the resource ID by calling
     * {@link android.content.res.Resources.Theme#resolveAttribute(int, TypedValue, boolean)}</li>
     * <li>Return {@code TypedValue.resourceId}</li>
     * </ol>
     * 
     * @param context
     *            a context which uses Android resources.
     * @param resId
     *            attribute ID found in your resources.
     * @param defValue
     *            default value returned if the attribute cannot be resolved.
     * @return Resource ID resolved, or {@code defValue} if the attribute
     *         cannot be resolved.
     */
    public static int resolveResourceId(@NonNull Context context, @AttrRes int resId, int defValue) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(resId, typedValue, true)) {
            return typedValue.resourceId;
        }
        return defValue;
    }
}
