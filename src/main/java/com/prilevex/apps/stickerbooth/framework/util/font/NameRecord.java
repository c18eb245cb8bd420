/*
 * Holds one name-table record: initData reads its six unsigned 16-bit fields from the stream, and
 * the decoded text arrives later through setString, so getString returns null until that call.
 */
package com.prilevex.apps.stickerbooth.framework.util.font;

import java.io.IOException;

/**
 * One record of a TrueType 'name' table: six big-endian uint16 fields, then the string that
 * NamingTable reads from the table's storage.
 */
public class NameRecord {
	private int platformId;
	private int platformEncodingId;
	private int languageId;
	private int nameId;
	/**
	 * Length in bytes, and offset from the start of the table's string storage, of this record's
	 * text.
	 */
	private int stringLength;
	private int stringOffset;
	private String string;

	/**
	 * Consumes exactly twelve bytes, in file order, leaving the stream at the next record.
	 */
	public void initData(RAFDataStream raf) throws IOException {
		platformId = raf.readUnsignedShort();
		platformEncodingId = raf.readUnsignedShort();
		languageId = raf.readUnsignedShort();
		nameId = raf.readUnsignedShort();
		stringLength = raf.readUnsignedShort();
		stringOffset = raf.readUnsignedShort();
	}

	public int getPlatformId() {
		return platformId;
	}

	public int getPlatformEncodingId() {
		return platformEncodingId;
	}

	public int getLanguageId() {
		return languageId;
	}

	public int getNameId() {
		return nameId;
	}

	public int getStringLength() {
		return stringLength;
	}

	public int getStringOffset() {
		return stringOffset;
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}
}
