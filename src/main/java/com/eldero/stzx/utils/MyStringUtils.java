/*
 * Strips repeated empty-paragraph markers from both ends of editor HTML. Example:
 * "<p><br/></p>hi<p><br/></p><p><br/></p>" becomes "hi".
 */
package com.eldero.stzx.utils;

public class MyStringUtils {
    /**
     * @param str
     * @return
     * @Description : 处理是UEditText的空白串
     */
    public static String handleHtml(String str) {
        String temp = "<p><br/></p>";
        return handleHtml(str, temp);

    }

    public static String handleHtml(String str, String temp) {
        int indexEnd = -1;
        while (str.endsWith(temp)) {
            indexEnd = str.lastIndexOf(temp);
            str = str.substring(0, indexEnd);
        }
        while (str.startsWith(temp)) {
            str = str.substring(temp.length(), str.length());
        }
        return str;
    }
}
