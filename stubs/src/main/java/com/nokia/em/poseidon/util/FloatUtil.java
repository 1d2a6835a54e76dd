// Stand-in for the platform's FloatUtil: compares floating-point values.
package com.nokia.em.poseidon.util;

public final class FloatUtil {
    private FloatUtil() {
    }

    /** Whether a and b differ by more than rounding could explain. */
    public static boolean differs(float a, double b) {
        return Math.abs(a - b) > 1e-6 * Math.max(1, Math.abs(b));
    }
}
