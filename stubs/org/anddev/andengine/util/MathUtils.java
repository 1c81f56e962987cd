package org.anddev.andengine.util;

/** Stand-in for the engine's MathUtils: the two helpers the game calls. */
public class MathUtils {

    /** The smallest power of two that is not below pValue (1 for 0 and below). */
    public static int nextPowerOfTwo(final int pValue) {
        int result = 1;
        while (result < pValue) {
            result <<= 1;
        }
        return result;
    }

    public static int bringToBounds(final int pMinValue, final int pMaxValue, final int pValue) {
        return Math.max(pMinValue, Math.min(pMaxValue, pValue));
    }
}
