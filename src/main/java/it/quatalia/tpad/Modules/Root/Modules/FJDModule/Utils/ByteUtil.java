package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Utils;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers for the EB90 frames. Multi-byte numbers are little-endian, as the floats of the
 * protocol are, and what the copy* writers put in a frame the readers take back out.
 */
public final class ByteUtil {

    /**
     * Bytes from begin (inclusive) to end (exclusive); null when the range does not fit src.
     */
    public static byte[] subBytes(byte[] src, int begin, int end) {
        if (src == null || begin < 0 || end > src.length || begin > end) return null;
        byte[] bytes = new byte[end - begin];
        System.arraycopy(src, begin, bytes, 0, bytes.length);
        return bytes;
    }

    private static long littleEndian(byte[] src, int count) {
        long value = 0;
        for (int i = count - 1; i >= 0; i--) value = (value << 8) | (src[i] & 0xFF);
        return value;
    }

    /**
     * Two bytes, unsigned.
     */
    public static int byte2int2(byte[] src) {
        return (int) littleEndian(src, 2);
    }

    public static int bytesTo32Int(byte[] src) {
        return (int) littleEndian(src, 4);
    }

    public static short bytesToShort(byte[] src) {
        return (short) littleEndian(src, 2);
    }

    public static long bytesToLong(byte[] src) {
        return littleEndian(src, 8);
    }

    public static long bytesToUnsignedInt(byte[] src) {
        return littleEndian(src, 4);
    }

    public static float byte2floatLittle(byte[] src) {
        return Float.intBitsToFloat(bytesTo32Int(src));
    }

    public static double byte2Double(byte[] src) {
        return Double.longBitsToDouble(bytesToLong(src));
    }

    /**
     * Text up to the first NUL (the padding of the fixed-size fields), trimmed.
     */
    public static String byte2String(byte[] src) {
        if (src == null) return null;
        int length = 0;
        while (length < src.length && src[length] != 0) length++;
        return new String(src, 0, length, StandardCharsets.UTF_8).trim();
    }

    public static String byte2hex(byte[] src) {
        if (src == null) return "";
        StringBuilder sb = new StringBuilder(src.length * 3);
        for (byte b : src) sb.append(String.format("%02X ", b & 0xFF));
        return sb.toString().trim();
    }

    /**
     * True when every byte is 0xFF, the device's mark for a value it does not have.
     */
    public static boolean isInvalidBytesFF(byte[] src) {
        if (src == null) return true;
        for (byte b : src) if (b != (byte) 0xFF) return false;
        return true;
    }

    public static void copyIntVal2ByteArray(byte[] dst, int value, int offset) {
        for (int i = 0; i < 4; i++) dst[offset + i] = (byte) (value >> (8 * i));
    }

    public static void copyShortVal2ByteArray(byte[] dst, short value, int offset) {
        dst[offset] = (byte) value;
        dst[offset + 1] = (byte) (value >> 8);
    }

    /**
     * Low byte of the sum of the bytes from begin (inclusive) to end (exclusive).
     */
    public static byte sumCheck(byte[] src, int begin, int end) {
        int sum = 0;
        for (int i = begin; i < end; i++) sum += src[i] & 0xFF;
        return (byte) sum;
    }
}
