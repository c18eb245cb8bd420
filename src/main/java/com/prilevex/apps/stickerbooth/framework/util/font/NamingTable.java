/*
 * Reads a TrueType name table from a stream positioned at its start and keeps one display name
 * chosen by language. initData keeps only the records with name IDs 1 and 4 (family and full
 * name), sorts them, decodes each by platform, and then walks the sorted list to pick one string.
 * The directory values must be set through the setters before initData runs.
 */
package com.prilevex.apps.stickerbooth.framework.util.font;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NamingTable {

	public static final String TAG = "name";

	private static final int LANG_ENG = 0x0409;

	private String string;
	private long length;
	private long offset;
	private String tag;
	private long checkSum;
	private int languageId;

	private List<NameRecord> nameRecords = new ArrayList<NameRecord>();

	private Comparator<NameRecord> languageSort = new Comparator<NameRecord>() {
		@Override
		public int compare(NameRecord lhs, NameRecord rhs) {

			// Language and name IDs are unsigned 16-bit values, so these subtractions cannot
			// overflow an int.
			int languageComp = lhs.getLanguageId() - rhs.getLanguageId();
			int nameIdComp = lhs.getNameId() - rhs.getNameId();
			if (languageComp != 0) {
				return languageComp;
			}

			return nameIdComp;
		}
	};

	/**
	 * languageId is the preferred language ID, such as the 1042 that TTFNameParser passes.
	 */
	public NamingTable(int languageId) {
		string = null;
		this.languageId = languageId;
	}

	public long getCheckSum() {
		return checkSum;
	}

	public long getLength() {
		return length;
	}

	public long getOffset() {
		return offset;
	}

	public String getString() {
		return string;
	}

	public String getTag() {
		return tag;
	}

	public void initData(RAFDataStream raf) throws IOException {

		// Skips the format field, reads the record count, then skips the storage-offset field,
		// which is recomputed below instead.
		raf.skipBytes(2);

		int count = raf.readUnsignedShort();
		raf.skipBytes(2);

		for (int i = 0; i < count; i++) {

			NameRecord nameRecord = new NameRecord();
			nameRecord.initData(raf);
			if((nameRecord.getNameId() == 1) || (nameRecord.getNameId() == 4))
				nameRecords.add(nameRecord);
		}

		Collections.sort(nameRecords, languageSort);

		for (NameRecord nameRecord : nameRecords) {

			// Strings start after the 6-byte header and count 12-byte records; e.g. with 3
			// records, a string at offset 10 is read at table offset + 6 + 36 + 10 = offset + 52.
			raf.seek(getOffset() + 6L + count * 2 * 6
					+ nameRecord.getStringOffset());

			String encoding = "ISO-8859-1";
			// Platforms 0 and 3 store UTF-16, which Java decodes big-endian when no byte order
			// mark is present; platform 1 keeps ISO-8859-1.
			switch (nameRecord.getPlatformId()) {
			case 0:
			case 3:
				encoding = "UTF-16";
				break;
			case 1:
				break;
			case 2:
				switch (nameRecord.getPlatformEncodingId()) {
				case 0:
					encoding = "US-ASCII";
					break;
				case 1:
					encoding = "UTF-32";
					break;
				default:
					encoding = "ISO-8859-1";
					break;
				}
				break;
			default:
				encoding = "ISO-8859-1";
				break;
			}
			
			byte[] bytes = raf.read(nameRecord.getStringLength());
			// For encoding ID 5, on any platform, only the odd-index bytes are kept and decoded as
			// MS949; e.g. bytes 00 41 00 42 become 41 42.
			if(nameRecord.getPlatformEncodingId() == 5) {
				byte[] oddBytes = new byte[bytes.length / 2];
				int n = 0;
				for (int i = 0; i < bytes.length; i++) {
					if (i % 2 == 1) {
						oddBytes[n] = bytes[i];
						n++;
					}
				}
			    nameRecord.setString(new String(oddBytes, "MS949"));
			}
			else {
				nameRecord.setString(new String(bytes, encoding));
			}
		}

		// When languageId is between 1 and 0x0408, the walk may pass that language to reach
		// English only while no string is set yet; otherwise it stops at the first language above
		// languageId.
		boolean sorted = languageId > 0 && languageId < LANG_ENG;
		for (NameRecord nameRecord : nameRecords) {
			if (sorted
					? (string != null && nameRecord.getLanguageId() > languageId)
							|| nameRecord.getLanguageId() > LANG_ENG
					: nameRecord.getLanguageId() > languageId) {
				break;
			}

			// The last accepted record wins: with records (0x0409,1), (0x0409,4), (1042,1) and
			// (1042,4) and languageId 1042, the (1042,4) string is kept.
			if (nameRecord.getLanguageId() == 0
					|| nameRecord.getLanguageId() == LANG_ENG
					|| nameRecord.getLanguageId() == languageId) {
				string = nameRecord.getString();
			}
		}

		// Falls back to the lowest-sorted record when no language matched.
		if ((string == null) && (nameRecords.size() > 0)) {
			string = nameRecords.get(0).getString();
		}

		// The list is dropped, so initData works only once per instance; a second call would reach
		// a null list.
		nameRecords.clear();
		nameRecords = null;
	}

	public void setCheckSum(long checkSum) {
		this.checkSum = checkSum;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setString(String string) {
		this.string = string;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
