package com.nornetix.app.android.captain.core.printer;

/**
 * Writes bytes as hexadecimal text for the printer log.
 */
public class UnicodeFormatter {

    /**
     * Two hex digits of a byte, e.g. -94 gives "a2".
     */
    public static String byteToHex(byte b) {
        return String.format("%02x", b & 0xff);
    }
}
