package miveren.hlibs.java;

import java.util.regex.Pattern;

/**
 * String helpers (part of the miveren.hlibs helper library).
 */
public final class Strings {
    private Strings() {
    }

    /**
     * Splits text on the literal separator into at most limit pieces; the last piece keeps the
     * rest, e.g. ("970415-Viet-Bank", "-", 2) gives ["970415", "Viet-Bank"].
     */
    public static String[] split(String text, String separator, int limit) {
        return text.split(Pattern.quote(separator), limit);
    }
}
