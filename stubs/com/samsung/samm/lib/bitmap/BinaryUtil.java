// Stand-in for the note-file library's byte helpers (little-endian). Each call returns the position
// after the value; a read puts the value in out[0] (a short unsigned, 0..65535).
package com.samsung.samm.lib.bitmap;

public final class BinaryUtil {
    private BinaryUtil() {
    }

    public static int readInt(byte[] data, int pos, int[] out) {
        out[0] = (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8 | (data[pos + 2] & 0xFF) << 16
                | (data[pos + 3] & 0xFF) << 24;
        return pos + 4;
    }

    public static int readShort(byte[] data, int pos, int[] out) {
        out[0] = (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8;
        return pos + 2;
    }

    public static int writeInt(byte[] data, int pos, int value) {
        data[pos] = (byte) value;
        data[pos + 1] = (byte) (value >> 8);
        data[pos + 2] = (byte) (value >> 16);
        data[pos + 3] = (byte) (value >> 24);
        return pos + 4;
    }

    public static int writeShort(byte[] data, int pos, int value) {
        data[pos] = (byte) value;
        data[pos + 1] = (byte) (value >> 8);
        return pos + 2;
    }
}
