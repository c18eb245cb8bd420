/*
 * Tests the binary form that FillPointCodec gives an SObjectFilling's fill point. encodeData
 * writes a header, an image id when the object has one in its temp data, and the point with the
 * given offsets added. decodeData reads a block at any position in a buffer and returns the number
 * of bytes it used, or -1 when the buffer is too short.
 */
package com.samsung.samm.lib.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.PointF;
import com.samsung.samm.common.SObjectFilling;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FillPointCodecTest {
  /**
   * Encoding reads the image id under ENCODE_ID, and decoding stores it under IMAGE_ID, so a round
   * trip moves the id from one key to the other.
   */
  private static final String ENCODE_ID = "SAMM___LIBRARY___ENCODE___IMAGE___ID___KEY";
  private static final String IMAGE_ID = "SAMM___LIBRARY___IMAGE___ID___KEY";

  private static SObjectFilling filling(float x, float y) {
    SObjectFilling obj = new SObjectFilling();
    obj.setFillPoint(new PointF(x, y));
    return obj;
  }

  @Test
  public void fillPointRoundTripsWithAndWithoutImageId() {
    SObjectFilling withId = filling(-120, 345);
    withId.putTempData(ENCODE_ID, 77);
    byte[] data = new FillPointCodec(null, withId).encodeData(0, 0);

    SObjectFilling back = new SObjectFilling();
    FillPointCodec decoder = new FillPointCodec(null, back);
    assertEquals(data.length, decoder.decodeData(data, 0));
    assertEquals(new PointF(-120, 345), back.getFillPoint());
    assertEquals(77, back.getTempIntData(IMAGE_ID, 0));
    // The block is 12 bytes with the id and 8 without it; the difference is the four-byte id.
    assertEquals(12, decoder.getSize());

    // Offsets move the point on the way out; a stream may hold other bytes before the object.
    byte[] moved = new FillPointCodec(null, filling(5, 6)).encodeData(10, -20);
    byte[] stream = new byte[moved.length + 3];
    System.arraycopy(moved, 0, stream, 3, moved.length);
    SObjectFilling second = new SObjectFilling();
    // Decoding from position 3 skips the three leading bytes and returns only the object's own
    // length.
    assertEquals(moved.length, new FillPointCodec(null, second).decodeData(stream, 3));
    assertEquals(new PointF(15, -14), second.getFillPoint());
    // This object had no ENCODE_ID, and decoding stores -1 under IMAGE_ID rather than leaving the
    // default 0.
    assertEquals(-1, second.getTempIntData(IMAGE_ID, 0));

    // a block written without an image id
    FillPointCodec noId = new FillPointCodec(null, new SObjectFilling());
    byte[] plain = new byte[noId.getTotalSize()];
    // The codec writes the header itself, then the body is filled by hand: an int 4, then the two
    // coordinates 9 and -3 as shorts.
    int pos = noId.encodeHeader(plain, 0, 0, 0);
    pos = BinaryUtil.writeInt(plain, pos, 4);
    pos = BinaryUtil.writeShort(plain, pos, 9);
    BinaryUtil.writeShort(plain, pos, -3);
    SObjectFilling third = new SObjectFilling();
    FillPointCodec decodeNoId = new FillPointCodec(null, third);
    assertEquals(plain.length, decodeNoId.decodeData(plain, 0));
    assertEquals(new PointF(9, -3), third.getFillPoint());
    // A block without an id leaves IMAGE_ID unset, so the default 0 comes back.
    assertEquals(0, third.getTempIntData(IMAGE_ID, 0));
    assertEquals(8, decodeNoId.getSize());
  }

  @Test
  public void truncatedBufferGivesMinusOneAndNoPointEncodesToNull() {
    byte[] data = new FillPointCodec(null, filling(1, 2)).encodeData(0, 0);
    FillPointCodec decoder = new FillPointCodec(null, new SObjectFilling());
    // A buffer one byte short and a buffer cut to 5 bytes both give -1. A filling with no fill
    // point encodes to null.
    assertEquals(-1, decoder.decodeData(Arrays.copyOf(data, data.length - 1), 0));
    assertEquals(-1, decoder.decodeData(Arrays.copyOf(data, 5), 0));
    assertNull(new FillPointCodec(null, new SObjectFilling()).encodeData(0, 0));
  }
}
