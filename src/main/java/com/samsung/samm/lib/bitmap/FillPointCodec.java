/*
 * Reads and writes the binary record of a filling object: a header, a 4-byte data size, the fill
 * point as two shorts, then an optional int image id. Decoding stores the point on the
 * SObjectFilling and the id as temp data, while encoding shifts the point by the given offsets.
 * The flags field links the two, because getSize adds the id's bytes only when its bit is set.
 */
package com.samsung.samm.lib.bitmap;

import android.graphics.PointF;
import android.util.Log;

import com.samsung.samm.common.SObject;
import com.samsung.samm.common.SObjectFilling;

public class FillPointCodec extends ObjectCodec {

    /**
     * Bit 0x01 means an image id is present.
     */
    private int flags = 0;

    public FillPointCodec() {
        setParentCodec(null);
        objectType = 4;
    }

    public FillPointCodec(ObjectCodec codec, SObject obj) {
        setParentCodec(codec);
        this.objectType = 4;
        this.sObject = obj;
    }

    @Override
    public int decodeData(byte[] data, int offset) {
        int[] val = new int[1];
        int len = decodeHeader(data, offset);
        if(len != getHeaderSize()) {
            return len;
        }
        SObjectFilling obj = (SObjectFilling) sObject;

        // position right after the data size field
        int dataStart = BinaryUtil.readInt(data, offset + len, val);
        int dataSize = val[0];
        // An empty data block returns the bytes read through the size field and leaves the fill
        // point unset.
        if(dataSize == 0) {
            return dataStart - offset;
        }
        if(dataSize < 0) {
            Log.e("SAMMLibraryCore", "SAMM Object Data is Invalid");
            return -1;
        }
        PointF fillPoint = new PointF();
        int pos = BinaryUtil.readShort(data, dataStart, val);
        // Casting keeps the value signed, so a stored 65535 becomes -1.
        fillPoint.x = (short) val[0];
        pos = BinaryUtil.readShort(data, pos, val);
        fillPoint.y = (short) val[0];
        obj.setFillPoint(fillPoint);
        // Cleared so that an id flag from an earlier decode does not carry over.
        flags = 0;
        // an image id follows only if the data block has room left for it
        if(pos < dataSize + dataStart) {
            pos = BinaryUtil.readInt(data, pos, val);
            obj.putTempData("SAMM___LIBRARY___IMAGE___ID___KEY", val[0]);
            flags |= 0x01;
        }
        // The result counts every byte consumed from offset, header included.
        return pos - offset;
    }

    @Override
    protected void enableImageId() {
        super.enableImageId();
        flags |= 0x01;
    }

    @Override
    public byte[] encodeData(int xOffset, int yOffset) {
        // Sets the id bit before sizing, so getSize counts the id's 4 bytes.
        enableImageId();
        byte[] res = new byte[getTotalSize()];
        int offset = encodeHeader(res, 0, xOffset, yOffset);
        if(offset != getHeaderSize()) {
            return null;
        }
        SObjectFilling obj = (SObjectFilling) sObject;
        // The size field leaves itself out: getSize 12 becomes 8, which decodeData then compares
        // against.
        offset = BinaryUtil.writeInt(res, offset, getSize() - 4);
        PointF point = obj.getFillPoint();
        if(point != null) {
            offset = BinaryUtil.writeShort(res, offset, (int) point.x + xOffset);
            offset = BinaryUtil.writeShort(res, offset, (int) point.y + yOffset);
            // -1 is written when no id is stored.
            offset = BinaryUtil.writeInt(res, offset, obj.getTempIntData("SAMM___LIBRARY___ENCODE___IMAGE___ID___KEY", -1));
        }
        else {
            res = null;
        }
        return res;
    }

    @Override
    public int getSize() {
        int size = 0;
        if((flags & 0x01) != 0) {
            size = 4;
        }
        // 4 for the size field plus 2 for each coordinate.
        size += 8;
        return size;
    }

}
