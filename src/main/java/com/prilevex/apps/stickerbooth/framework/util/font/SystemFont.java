/*
 * Lists the installed TrueType fonts. Each .ttf file in the system font directory is passed to
 * TTFNameParser for its display name, and each font that yields a name is loaded as a Typeface.
 * getFontList rescans the directory on every call and replaces the previous list.
 */
package com.prilevex.apps.stickerbooth.framework.util.font;

import android.graphics.Typeface;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

public class SystemFont {

	Vector<FontModel> fontList;
	
	public Vector<FontModel> getFontList()
	{
		loadFontList();
		return fontList;
	}


	public void loadFontList(){
		
		
		fontList = new Vector<FontModel>();
		FontModel fontModel;
		
		 // Every name lookup prefers language ID 1042; NamingTable applies the fallback order.
		 TTFNameParser parser = new TTFNameParser(1042);
		 File fontdir = new File("system/fonts/");
		 File[] fontFiles = fontdir.listFiles(new FilenameFilter() {

			
			@Override
			public boolean accept(File dir, String filename) {
				if(filename.toLowerCase().endsWith(".ttf"))
					return true;
				else
					return false;
			}
		});
		 
		
		 for(int i=0;i<fontFiles.length;++i){
			try {
				fontModel = new FontModel();
				fontModel.fontName = parser.getFontName(fontFiles[i]);
				// A font without a name (no name table) is skipped, as getFontName then returns null.
				if(fontModel.fontName == null || fontModel.fontName.startsWith("AndroidClock-Large Regular")) continue;

				fontModel.filePath = fontFiles[i].getAbsolutePath();
				fontModel.typeface = Typeface.createFromFile(fontModel.filePath);
				fontList.add(fontModel);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		 }
	}

}
