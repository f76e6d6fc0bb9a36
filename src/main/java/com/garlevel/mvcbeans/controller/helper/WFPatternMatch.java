package com.garlevel.mvcbeans.controller.helper;

import java.util.regex.Pattern;

/**
 * LIKE / NOTLIKE comparison of the rules: the pattern's '*' stands for any run of characters and
 * '?' for any one character; everything else must match as written.
 */
public class WFPatternMatch {

    /**
     * Each character is quoted on its own, so regex symbols such as '.' or '+' in the pattern
     * match only themselves.
     */
    public static boolean compareLikeObject(String value, String pattern, int operator) {
        value = (value == null) ? "" : value;
        pattern = (pattern == null) ? "" : pattern;
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        // matches() tests the whole value, so "a*" matches "abc" but not "xa". DOTALL lets the
        // wildcards span line breaks.
        boolean matched = Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(value).matches();
        return operator == Integer.parseInt(WFConstants.OP_NOTLIKE) ? !matched : matched;
    }
}
