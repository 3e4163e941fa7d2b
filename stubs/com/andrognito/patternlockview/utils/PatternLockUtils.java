// Stand-in for the PatternLockView library (not served): turns a drawn pattern into a string.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {
    /** One number a dot (row * dotCount + column), in drawing order; "" for null. */
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        StringBuilder sb = new StringBuilder();
        if (pattern != null) {
            for (PatternLockView.Dot dot : pattern) {
                sb.append(dot.getRow() * view.getDotCount() + dot.getColumn());
            }
        }
        return sb.toString();
    }
}
