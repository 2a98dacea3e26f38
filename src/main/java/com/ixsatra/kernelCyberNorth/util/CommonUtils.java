/*
 * Turns bytes into uppercase hex, two characters per byte.
 */
package com.ixsatra.kernelCyberNorth.util;

public class CommonUtils {
    /**
     * 字节数组转16进制字符串
     *
     * @param b 字节数组
     * @return 16进制字符串
     */
    public static String byteArrayToHexStr(byte[] b) {
        if (b == null) {
            return null;
        }
        char[] digits = "0123456789ABCDEF".toCharArray();
        char[] result = new char[2 * b.length];
        for (int i = 0; i < b.length; i++) {
            // The 0xff mask makes a signed byte 0..255: -1 becomes 255, giving FF, high nibble
            // first.
            int x = (int) b[i] & 0xff;
            result[2 * i] = digits[x >>> 4];
            result[2 * i + 1] = digits[x & 15];
        }
        return new String(result);
    }
}
