/*
 * trim only strips characters up to U+0020, so other space characters count as content.
 */
package com.velbevia.library.common.utils;

public class StringUtils {

    /**
     * null、空串或只含空白时为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
