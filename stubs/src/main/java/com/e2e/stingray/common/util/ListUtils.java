package com.e2e.stingray.common.util;

import java.util.List;

/**
 * Stand-in for the host platform's ListUtils.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
