/*
 * Plain holder pairing a font's name and file path with its loaded Typeface.
 */
package com.altarel.app.covermaker.object;

import android.graphics.Typeface;

public class FontModel
{
	public String fontName;
	public String filePath;

	public Typeface typeface;
}
