package com.renraria.commonlibrary.util;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * True when str is not empty and holds only the digits 0-9.
     */
    public static boolean isNumber(String str) {
        return str != null && str.matches("[0-9]+");
    }
}
