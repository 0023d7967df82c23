package im.dart.boot.common.util;

import java.util.Collection;

/**
 * 空值校验工具类
 */
public class Checker {

    /**
     * 判断对象是否为空<br>
     * null、长度为0的字符序列、没有元素的集合视为空
     *
     * @param obj 目标对象
     * @return true 为空
     */
    public static boolean isEmpty(Object obj) {
        // Only null, zero-length text and element-free collections count as empty. Whitespace
        // strings, arrays and maps are never empty here.
        if (obj == null) return true;
        if (obj instanceof CharSequence) return ((CharSequence) obj).length() == 0;
        if (obj instanceof Collection) return ((Collection<?>) obj).isEmpty();
        return false;
    }

    /**
     * 判断对象是否不为空
     *
     * @param obj 目标对象
     * @return true 不为空
     */
    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
