/*
 * Null-tolerant emptiness and blankness checks, a width count that weighs non-ASCII chars double,
 * and truncation with an ellipsis.
 */
package com.obvatro.earlybirdieltslistening.util;

public class StringUtils {
    public static final String EMPTY = "";

    public static final String SPACE = " ";
    
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
    
    public static boolean isNotEmpty(String str){
    	return !isEmpty(str);
    }

    public static boolean isBlank(String str) {
        int length;
        // Null, empty and all-whitespace strings count as blank; the loop returns false at the
        // first char that is not whitespace.
        if (str != null && (length = str.length()) != 0) {
            for (int i = 0; i < length; i++) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
    
    public static boolean isNotBlank(String str){
    	return !isBlank(str);
    }
    
    public static int getByteLength(String str) {
    	if (!isEmpty(str)) {
			char[] arrayChar = str.toCharArray();
			int count = 0;
			for (int i = 0; i < arrayChar.length; i++) {
				// char is unsigned, so this tests for ASCII; each other UTF-16 unit counts 2, so
				// "ab中" gives 1 + 1 + 2 = 4.
				if (arrayChar[i] >= 0 && arrayChar[i] <= 127) {
					count += 1;
				} else {
					count += 2;
				}
			}
			return count;
		} else {
			return 0;
		}
	}
    
    /***
     * 子串超过maxLength的,截断字串增加...
     * @param str
     * @param maxLength
     * @return
     */
    public static String truncate(String str,int maxLength){
    	// str must be non-null and maxLength non-negative. "abcdef" with 3 gives "abc...", so the
    	// result can be up to three chars longer than maxLength.
    	if(str.length() > maxLength){
    		String ret = str.substring(0,maxLength);
    		ret +="...";
    		return ret;
    	}
    	return str;
    }
}
