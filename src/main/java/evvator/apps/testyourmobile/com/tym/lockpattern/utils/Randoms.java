package evvator.apps.testyourmobile.com.tym.lockpattern.utils;

import haibison.android.underdogs.NonNull;

import java.util.List;
import java.util.Random;

import evvator.apps.testyourmobile.com.tym.lockpattern.collect.Lists;

/**
 * Few functions for random.
 */
public class Randoms {

    private static final Random RANDOM = new Random();

    private Randoms() {
    }

    /**
     * Generates a random integer, bounded by the current
     * {@link System#nanoTime()} value.
     *
     * @return the random result.
     */
    public static int randInt() {
        return RANDOM.nextInt((int) (System.nanoTime() % Integer.MAX_VALUE));
    }

    /**
     * Generates a random integer value with boundary of {@code [0..bound)}.
     * This method uses {@link #randInt()} to generate random integers.
     *
     * @param bound Upper bound (exclusive). Must be positive.
     * @return the random result, or {@code 0} if {@code bound} is not positive.
     */
    public static int randInt(int bound) {
        if (bound > 0) {
            return randInt() % bound;
        } else {
            return 0;
        }
    }

    /**
     * Generates a shuffled array of the integers between {@code 0}
     * (inclusive) and {@code size} (exclusive).
     *
     * @param size Size of the array.
     * @return an array of random integers with length {@code size}.
     */
    @NonNull
    public static int[] randIntArray(int size) {
        return randIntArray(0, size);
    }

    /**
     * Generates a shuffled array of the integers between
     * {@code beginInc} (inclusive) and {@code endExc} (exclusive).
     *
     * @param beginInc     Begin value (inclusive).
     * @param endExc       End value (exclusive).
     * @return an array of random integers with length {@code endExc - beginInc}.
     */
    @NonNull
    public static int[] randIntArray(int beginInc, int endExc) {
        if (endExc <= beginInc) {
            return new int[0];
        }

        final List<Integer> list = Lists.newArrayList();
        for (int i = beginInc; i < endExc; i++) {
            list.add(i);
        }

        final int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            final int index = randInt(list.size());
            result[i] = list.get(index);
            list.remove(index);
        }

        return result;
    }
}
