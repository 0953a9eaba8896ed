package com.mivaro.mlcpcar.util;

import java.util.List;

/**
 * 描述：判空、判存工具类
 * 
 */
public final class EmptyUtils {

    /**
     * isEmpty方法 描述：用于处理String的为空的情况， 当String为null及空字符串时，返回true。 参数：@param 传目标String值 返回值：boolean
     */
    public static boolean isEmpty(String str) {

        // Only null and "" count as empty. A string of spaces is not empty.
        if (str == null || "".equals(str)) {
            return true;
        }

        return false;
    }

    /**
     * isEmpty方法 描述：用于处理集合为空的情况，当集合为null或空时，返回true。 参数：@param 传目标List值 返回值：boolean
     */
    public static boolean isEmpty(List<?> metas) {

        // Returns true for null and for a list with no elements.
        if (metas == null || metas.isEmpty()) {
            return true;
        }

        return false;
    }
}
