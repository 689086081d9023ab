/*
 * Decodes result strings shaped "TAG::value", presumably from native calls, with one static method
 * per type: each splits on "::", checks its tag and parses the value, else returns a sentinel.
 */
package com.evsalor.control.core.jni.extractor;

/**
 * 获取底层返回的值
 */
public class NativeValueUtil {

    public static int getIntValue(String result) {
        // Without a limit, "RET_INT::" splits to one element and "RET_INT::1::2" to three, so both
        // return -1; non-numeric text throws NumberFormatException.
        String[] strings = result.split("::");
        if (strings.length == 2) {
            if (strings[0].equals("RET_INT")) {
                return Integer.parseInt(strings[1]);
            }
        }
        return -1;
    }

    public static long getLongValue(String result) {
        String[] strings = result.split("::");
        if (strings.length == 2) {
            if (strings[0].equals("RET_LONG")) {
                return Long.parseLong(strings[1]);
            }
        }
        return -1;
    }

    public static int getErrValue(String result) {
        String[] strings = result.split("::");
        if (strings.length == 2) {
            if (strings[0].equals("RET_ERR")) {
                return Integer.parseInt(strings[1]);
            }
        }
        // Any input without the RET_ERR tag gives -11111.
        return -11111;
    }

    public static boolean getBoolValue(String result) {
        String[] strings = result.split("::");
        if (strings.length == 2) {
            // A matching tag with any text other than exactly "true" also gives false.
            if (strings[0].equals("RET_BOOL") && strings[1].equals("true")) {
                return true;
            }
        }
        return false;
    }

    public static double getDoubleValue(String result) {
        String[] strings = result.split("::");
        if (strings.length == 2) {
            if (strings[0].equals("RET_DOUBLE")) {
                return Double.parseDouble(strings[1]);
            }
        }
        return -1;
    }

    public static String getStringValue(String result) {
        // Limit 2 keeps later "::" in the payload, so "RET_STRING::a::b" yields "a::b" and
        // "RET_STRING::" yields "".
        String[] strings = result.split("::", 2);
        if (strings.length == 2) {
            if (strings[0].equals("RET_STRING")) {
                return strings[1];
            }
        }
        return null;
    }

}
