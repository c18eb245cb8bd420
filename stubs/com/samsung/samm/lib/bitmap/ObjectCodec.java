// Stand-in for the note-file library's object codec base. Each object is written as a 12-byte
// header, then getSize() bytes of its own data. The header holds three ints: the object type, the
// flags (0x01: the data ends with an image id) and the data length.
package com.samsung.samm.lib.bitmap;

import com.samsung.samm.common.SObject;

public abstract class ObjectCodec {
    private static final int HEADER_SIZE = 12;
    private static final int FLAG_IMAGE_ID = 0x01;

    protected int objectType;
    protected SObject sObject;
    private int headerFlags;

    public void setParentCodec(ObjectCodec parent) {
    }

    public int getHeaderSize() {
        return HEADER_SIZE;
    }

    /** Size of the object's own data, after the header. */
    public abstract int getSize();

    public int getTotalSize() {
        return getHeaderSize() + getSize();
    }

    protected void enableImageId() {
        headerFlags |= FLAG_IMAGE_ID;
    }

    public abstract int decodeData(byte[] data, int offset);

    public abstract byte[] encodeData(int xOffset, int yOffset);

    /**
     * Returns the header size, or -1 when the header is not this object type's or the buffer does
     * not hold the whole object.
     */
    public int decodeHeader(byte[] data, int offset) {
        if (data == null || offset < 0 || data.length - offset < HEADER_SIZE) {
            return -1;
        }
        int[] val = new int[1];
        int pos = BinaryUtil.readInt(data, offset, val);
        if (val[0] != objectType) {
            return -1;
        }
        pos = BinaryUtil.readInt(data, pos, val);
        headerFlags = val[0];
        pos = BinaryUtil.readInt(data, pos, val);
        if (val[0] < 0 || val[0] > data.length - pos) {
            return -1;
        }
        return pos - offset;
    }

    /**
     * Writes the header and returns the position after it. The offsets move only coordinates,
     * which the header holds none of.
     */
    public int encodeHeader(byte[] data, int pos, int xOffset, int yOffset) {
        pos = BinaryUtil.writeInt(data, pos, objectType);
        pos = BinaryUtil.writeInt(data, pos, headerFlags);
        return BinaryUtil.writeInt(data, pos, getSize());
    }
}
