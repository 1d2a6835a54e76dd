// Stand-in for the platform's NumberTools: checks number texts.
package com.nokia.em.poseidon.util;

public final class NumberTools {
    private NumberTools() {
    }

    public static boolean isNumeric(String text) {
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
