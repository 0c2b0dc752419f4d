/*
 * Static factory helpers for ArrayList. The varargs form presizes the list with about ten percent
 * spare room before copying the elements in.
 */
package evvator.apps.testyourmobile.com.tym.lockpattern.collect;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;

public class Lists {
    
    private Lists() {}
    
    @NonNull
    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }
    
    @NonNull
    public static <E> ArrayList<E> newArrayList(@NonNull E... elements) {
        // Capacity is length × 110 / 100 + 5 in integer math. For example, 10 elements give 11 + 5
        // = 16 slots.
        ArrayList<E> result = new ArrayList<>(elements.length * 110 / 100 + 5);
        Collections.addAll(result, elements);
        return result;
    }
    
}
