/*
 * Checks whether a string is an 11-digit mobile number by matching a regular expression, with null
 * treated as invalid.
 */
package com.obvatro.earlybirdieltslistening.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号码逻辑校验
 */

public class PhoneValidator {

    /**
     * 验证手机号码是否合法
     *
     * @param phoneNumber
     *            phoneNumber
     * @return boolean
     */
    public static boolean isValidPhone(String phoneNumber) {
        boolean isValid = false;
        if (phoneNumber == null) {
            isValid = false;
        } else {
            // Requires exactly 11 digits: a leading 1, then one of 3, 4, 5, 7 or 8, then 9 more.
            // For example, 13800000000 passes and 16800000000 fails.
            String expression = "^[1][34578][0-9]{9}$";

            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(phoneNumber);
            System.out.println(matcher.matches() + "---");
            if (!matcher.matches()) {
                isValid = false;
            } else {
                isValid = true;
            }

        }

        return isValid;
    }
}
