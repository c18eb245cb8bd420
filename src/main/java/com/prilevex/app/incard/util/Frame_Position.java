/*
 * Holder of public PointF positions carictor, logo1 to logo2 and text1 to text5, each null until
 * assigned.
 */
package com.prilevex.app.incard.util;

import android.graphics.PointF;

public class Frame_Position {
	public PointF carictor;
	
	public PointF logo1;
	public PointF logo2;
	
	public PointF text1;
	public PointF text2;
	public PointF text3;
	public PointF text4;
	public PointF text5;
}
