/*
 * Null-tolerant string checks.
 */
package com.dorvoza.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    // 18-character unified social credit code (统一社会信用代码), e.g. 91110108MA01234567.
    public static boolean isCompanyCode(String str) {
        // Two characters from a digit-and-letter set, six digits, then ten more from the same set;
        // null gives false.
        return str != null && str.matches("[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}");
    }
}
