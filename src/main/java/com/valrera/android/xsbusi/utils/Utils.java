/*
 * Text-to-int parsing and a weighted random draw over comma-separated weights, with one shared
 * Random for all draws.
 */
package com.valrera.android.xsbusi.utils;

import java.util.Random;

public class Utils {

    private static final Random random = new Random();

    /** The number in the text, 0 for empty text or not a number. */
    public static int getIntValue(String text) {
        try {
            // A null text throws on trim and is caught, so it gives 0 too.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** An index drawn by the comma-separated weights, -1 when there is none or all are 0. */
    public static int randomArrayIndex(String weights) {
        if (weights == null) {
            return -1;
        }
        String[] parts = weights.split(",");
        int[] values = new int[parts.length];
        int total = 0;
        for (int i = 0; i < parts.length; i++) {
            // Bad or negative weights count as 0.
            values[i] = Math.max(0, getIntValue(parts[i]));
            total += values[i];
        }
        if (total <= 0) {
            return -1;
        }
        // Example "1,2": total 3, a draw of 0 gives index 0 and a draw of 1 or 2 gives index 1, so
        // the chances are one in three and two in three.
        int draw = random.nextInt(total);
        for (int i = 0; i < values.length; i++) {
            draw -= values[i];
            if (draw < 0) {
                return i;
            }
        }
        return -1;
    }
}
