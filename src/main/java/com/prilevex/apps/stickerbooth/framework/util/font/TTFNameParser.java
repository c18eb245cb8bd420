/*
 * Reads a font's display name by walking the table directory at the start of a TrueType file. When
 * it finds the "name" entry, it seeks there and lets NamingTable decode it. Each getFontName call
 * opens its own stream and closes it in finally, even when parsing throws.
 */
package com.prilevex.apps.stickerbooth.framework.util.font;

import java.io.File;
import java.io.IOException;

public class TTFNameParser
{
	private int languageId;

	public TTFNameParser()
	{
		languageId = 1042;
	}

	public TTFNameParser(int languageId)
	{
		this.languageId = languageId;
	}

	private NamingTable parseTTF(RAFDataStream stream)
			throws IOException
	{
		// Skips the 4-byte version, reads the table count, then skips the three 2-byte search
		// fields.
		stream.skipBytes(4);
		int tableCount = stream.readUnsignedShort();
		stream.skipBytes(6);
		NamingTable table;
		// scan the table directory until the "name" table is found
		for (table = null;; table = readTableDirectory(stream))
		{
			// Each pass tests the entry read on the previous pass; e.g. with tableCount 2 and no
			// name table, two entries are read and null is returned.
			if ((table != null) || (tableCount <= 0)) {
				if (table != null)
				{
					stream.seek(table.getOffset());
					table.initData(stream);
				}
				return table;
			}
			tableCount--;
		}
	}

	private NamingTable readTableDirectory(RAFDataStream stream)
			throws IOException
	{
		NamingTable table = null;
		String tag = stream.readString(4);
		if (tag.equals("name"))
		{
			table = new NamingTable(languageId);
			table.setTag(tag);
			table.setCheckSum(stream.readUnsignedInt());
			table.setOffset(stream.readUnsignedInt());
			table.setLength(stream.readUnsignedInt());
		}
		else
		{
			// Skips the checksum, offset and length of a non-matching 16-byte entry so that the
			// next tag is aligned.
			stream.skipBytes(12);
		}
		return table;
	}

	public String getFontName(File file)
			throws IOException
	{
		RAFDataStream stream = new RAFDataStream(file, "r");
		try
		{
			NamingTable table = parseTTF(stream);
			if (table == null) {
				return null;
			} else {
				return table.getString();
			}
		}
		finally
		{
			stream.close();
		}
	}

	public String getFontName(String path)
			throws IOException
	{
		RAFDataStream stream = new RAFDataStream(path, "r");
		try
		{
			NamingTable table = parseTTF(stream);
			if (table == null) {
				return null;
			} else {
				return table.getString();
			}
		}
		finally
		{
			stream.close();
		}
	}

}
