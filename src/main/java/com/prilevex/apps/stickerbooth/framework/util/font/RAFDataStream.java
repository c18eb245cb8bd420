/*
 * Wraps RandomAccessFile with big-endian helpers for reading font tables: fixed-point numbers,
 * unsigned 32-bit integers and fixed-length strings. Any call made after close throws.
 */
package com.prilevex.apps.stickerbooth.framework.util.font;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RAFDataStream {
	private RandomAccessFile raf = null;

	public RAFDataStream(File file, String mode)
			throws FileNotFoundException {
		this.raf = new RandomAccessFile(file, mode);
	}

	public RAFDataStream(String path, String mode)
			throws FileNotFoundException {
		this(new File(path), mode);
	}

	public void close() throws IOException {
		this.raf.close();
		this.raf = null;
	}

	public int read() throws IOException {
		return this.raf.read();
	}

	public int read(byte[] buffer, int offset, int length)
			throws IOException {
		return this.raf.read(buffer, offset, length);
	}

	/**
	 * Blocks until exactly length bytes are read, and throws EOFException if the file ends first.
	 */
	public byte[] read(int length) throws IOException {
		byte[] bytes = new byte[length];
		this.raf.readFully(bytes);
		return bytes;
	}

	/**
	 * Signed integer part plus an unsigned fraction over 65536; e.g. 0x0001 then 0x8000 gives 1.5.
	 */
	public float read32Fixed() throws IOException {
		return readSignedShort() + readUnsignedShort() / 65536f;
	}

	public short readSignedShort() throws IOException {
		return this.raf.readShort();
	}

	public String readString(int length) throws IOException {
		return readString(length, "ISO-8859-1");
	}

	public String readString(int length, String charsetName)
			throws IOException {
		byte[] bytes = read(length);
		return new String(bytes, charsetName);
	}

	public long readUnsignedInt() throws IOException {
		long b1 = read();
		long b2 = read();
		long b3 = read();
		long b4 = read();
		// At end of file read() keeps returning -1, so checking the last byte catches an end
		// reached at any of the four reads.
		if (b4 < 0) {
			throw new EOFException();
		}
		// The long keeps values up to 0xFFFFFFFF positive; e.g. the bytes 00 00 01 2C give 300.
		return (b1 << 24) + (b2 << 16) + (b3 << 8) + (b4 << 0);
	}

	public int readUnsignedShort() throws IOException {
		return this.raf.readUnsignedShort();
	}

	public void seek(long pos) throws IOException {
		this.raf.seek(pos);
	}

	public int skipBytes(int count) throws IOException {
		return this.raf.skipBytes(count);
	}

}
