/*
 * Computes an 8-bit checksum through java.util.zip.Checksum, using a 256-entry table built once in
 * the constructor from the given polynomial with bits shifted out to the right. Every update
 * overload ends in the array version, which folds one byte at a time into crc, and reset restores
 * the constructor's starting value.
 */
package it.quatalia.gsark.DataTypes.Checksums;

import java.util.zip.Checksum;

public class CRC8 implements Checksum {
    public final short[] table = new short[256];
    public final short initialValue;
    public short crc;

    public CRC8(int polynomial, short inv) {
        this.initialValue = inv;
        this.crc = inv;

        for (int i = 0; i < 256; i++) {
            int crc = i;

            for (int j = 0; j < 8; j++)
                crc = ((crc & 1) != 0) ? ((crc >>> 1) ^ polynomial) : (crc >>> 1);

            table[i] = (short) crc;
        }
    }

    // Example test program
    public static void main(String[] args) {
        byte[] data = {1, 56, -23, 3, 0, 19, 0, 0, 2, 0, 3, 13, 8, -34, 7, 9, 42, 18, 26, -5, 54, 11, -94, -46, -128, 4,
                48, 52, 0, 0, 0, 0, 0, 0, 0, 0, 4, 1, 1, -32, -80, 0, 98, -5, 71, 0, 64, 0, 0, 0, 0, -116, 1, 104, 2};
        CRC8 crc = new CRC8(0x9c, (short) -1);
        crc.update(data, 0, 55);
        System.out.println("Test successful:\t" + (crc.getValue() == 0x1d));
    }

    @Override
    public void update(byte[] b, int off, int len) {
        for (int i = 0; i < len; i++) {
            byte in = b[off + i];
            // Only the low byte of crc selects the table entry, and the shifted term has a zero
            // low byte, so the low byte that getValue reports comes from the table entry alone.
            crc = (short) (table[(in ^ crc) & 0xFF] ^ (crc << 8));
        }
    }

    @Override
    public void update(int b) {
        update(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public long getValue() {
        return crc & 0xFF;
    }

    @Override
    public void reset() {
        crc = initialValue;
    }

    @Override
    public void update(byte[] b) {
        update(b, 0, b.length);
    }
}
