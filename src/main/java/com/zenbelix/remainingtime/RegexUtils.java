package com.zenbelix.remainingtime;

import java.util.regex.Pattern;

/**
 * Checks typed text against a pattern.
 */
public class RegexUtils {

    /**
     * True when the whole text matches regex; empty text never matches.
     */
    public static boolean isMatch(String regex, CharSequence input) {
        // Pattern.matches needs the whole input to match, so a matching prefix alone gives false.
        return input.length() > 0 && Pattern.matches(regex, input);
    }
}
