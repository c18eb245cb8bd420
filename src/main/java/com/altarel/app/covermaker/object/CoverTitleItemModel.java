/*
 * Plain holder for a pair of bitmaps, one for each side.
 */
package com.altarel.app.covermaker.object;

import android.graphics.Bitmap;

public class CoverTitleItemModel {
	public Bitmap leftItem;
	public Bitmap RightItem;
	public CoverTitleItemModel() {

	}
	
}
