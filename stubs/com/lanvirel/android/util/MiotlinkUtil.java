// Stand-in for the vendor IoT SDK (an in-process simulation), with only the members the app uses.
package com.lanvirel.android.util;

public class MiotlinkUtil {
    /** Raw byte text (each char one byte, 0-255) to uppercase hex, two digits per byte; null gives "". */
    public static String byteToStr(String content) {
        if (content == null) return "";
        StringBuilder sb = new StringBuilder(content.length() * 2);
        for (int i = 0; i < content.length(); i++) sb.append(String.format("%02X", content.charAt(i) & 0xFF));
        return sb.toString();
    }
}
