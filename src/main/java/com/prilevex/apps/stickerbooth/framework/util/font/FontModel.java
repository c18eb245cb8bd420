/*
 * Plain holder for one font's display name, file path and loaded Typeface.
 */
package com.prilevex.apps.stickerbooth.framework.util.font;

import android.graphics.Typeface;

public class FontModel {

	public FontModel(){
		
	}
	
	public String fontName;
	public String filePath;
	public Typeface typeface;

}
