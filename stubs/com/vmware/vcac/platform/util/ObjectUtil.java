package com.vmware.vcac.platform.util;

import java.util.Objects;

/**
 * Stand-in for the platform's object helpers.
 */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    /**
     * @return true when both are null or equal.
     */
    public static boolean equalObjects(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
