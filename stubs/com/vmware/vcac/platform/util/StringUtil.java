package com.vmware.vcac.platform.util;

/**
 * Stand-in for the platform's string helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * @return true when the string is null, empty or only white space.
     */
    public static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }
}
