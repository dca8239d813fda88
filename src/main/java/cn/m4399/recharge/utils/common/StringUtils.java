/*
 * Null-safe text checks: isEmpty is true for null and for "".
 */
package cn.m4399.recharge.utils.common;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
