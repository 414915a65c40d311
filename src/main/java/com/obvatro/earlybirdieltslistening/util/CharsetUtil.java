/*
 * Compares a string with the result of re-decoding its default-charset bytes under a named
 * charset, to guess or convert encodings.
 */
package com.obvatro.earlybirdieltslistening.util;

import java.io.UnsupportedEncodingException;

public class CharsetUtil {
    
    /**
     * Encodes with the platform default charset and decodes as UTF-8, returning true only when the
     * round trip gives back the same string; an UnsupportedEncodingException leaves the result
     * false.
     */
    public static boolean isUtf8(String s){
        boolean flag = false;
        String temp;
        try {
          temp = new String(s.getBytes(), "UTF-8");
          if(temp.equals(s))flag = true;
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        return flag;
      }
    
    //从字符串得到信息，判断编码
    public static String detectCharset(String s) throws Exception{//s为要判断的字符串
        // Candidates are tried in the order GBK, UTF-8, ANSI and the first match wins, so a plain
        // ASCII string such as "abc" reports GBK.
        String charSet = "unknown";
        String result = new String(s.getBytes(), "GBK");//因为java中String是unicode的
        if (result.equals(s)) {
            charSet = "GBK";
            System.out.println("s=" + s + "\nresult=" + result.trim());
            return charSet;
        }
        result = new String(s.getBytes(), "UTF-8");
        if (result.equals(s)) {
            charSet = "UTF-8";
            System.out.println("s=" + s + "\nresult=" + result.trim());
            return charSet;
        }
        result = new String(s.getBytes(), "ANSI");
        if (result.equals(s)) {
            charSet = "ANSI";
            System.out.println("s=" + s + "\nresult=" + result.trim());
            return charSet;
        }
        return charSet;
    }
    
    //将字符串的字节按UTF-8重新解码
    public static String toUtf8(String s)throws Exception{
        // getBytes uses the platform default charset, so the result depends on the device's
        // default.
        return new String(s.getBytes(), "UTF-8");
    }
}
