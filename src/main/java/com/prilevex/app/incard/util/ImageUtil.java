/*
 * Builds colour filters from tone, saturation and contrast, plus swatch data sampled from a
 * bitmap. The four ColorMatrix fields start as identity and are overwritten on each setColorTone
 * call. An instance therefore holds mutable state shared by those calls.
 */
package com.prilevex.app.incard.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ImageUtil
{	
	ColorMatrix colorM = new ColorMatrix(new float[] { 1,0,0,0,0,
													   0,1,0,0,0,
													   0,0,1,0,0,
													   0,0,0,1,0});
	ColorMatrix satM = new ColorMatrix(new float[] { 1,0,0,0,0,
			   								         0,1,0,0,0,
			   								         0,0,1,0,0,
			   								         0,0,0,1,0});
	ColorMatrix contM = new ColorMatrix(new float[] {1,0,0,0,0,
			   										 0,1,0,0,0,
			   										 0,0,1,0,0,
			   										 0,0,0,1,0});
	ColorMatrix colorMatrix = new ColorMatrix(new float[]{ 1,0,0,0,0,
														   0,1,0,0,0,
														   0,0,1,0,0,
														   0,0,0,1,0});
	/**
	 * Averages RGB along the middle row from 20% to 80% of the width; a width of 100 samples x=20
	 * to 79. Count is at least 1 for any width of 1 or more. Each of the nine rows holds the
	 * average colour, with column 3 running from 0.6 to 1.4 in steps of 0.1.
	 */
	public float[][] make_color_button(Bitmap bmp) {
		
		
		int center = (int)(bmp.getHeight()*0.5f);
		int xstart = (int)(bmp.getWidth()*0.2f);
		int xend = bmp.getWidth();
		
		int count =0; int color;
		int red_count=0; int green_count = 0; int blue_count = 0;
			
		for(int i = xstart; i<(xend-xstart); i++) {
			color = bmp.getPixel(i, center);
			count++;
			red_count += Color.red(color);
			green_count += Color.green(color);
			blue_count += Color.blue(color);
		}
			int blue_middle = blue_count/count;
			int red_middle = red_count/count;
			int green_middle = green_count/count;
			
			float [][] temp = new float[9][5];
			
			for(int i = 0; i<9;i++) {
				temp[i]  = new float[5];
				temp[i][0] = red_middle;
				temp[i][1] = green_middle;
				temp[i][2] = blue_middle;
				temp[i][3] = 1f;
				temp[i][4] = 1f;
			}
			temp[0][3] = 0.6f; temp[0][4] = 1f;
			temp[1][3] = 0.7f; temp[1][4] = 1f;
			temp[2][3] = 0.8f; temp[2][4] = 1f;
			temp[3][3] = 0.9f; temp[3][4] = 1f;
			
			temp[4][3] = 1.f; temp[4][4] = 1f;
			
			temp[5][3] = 1.1f; temp[5][4] = 1f;
			temp[6][3] = 1.2f; temp[6][4] = 1f;
			temp[7][3] = 1.3f; temp[7][4] = 1f;
			temp[8][3] = 1.4f; temp[8][4] = 1f;
		return temp;
	}
	
	public ColorMatrixColorFilter setColorTone(float r, float g, float b, float saturation, float contrast) {
		// Divides the channels by 200, so 200 keeps a channel unchanged and 100 halves it.
		return setColorTone(r/200,g/200,b/200,saturation,contrast,true);
	}
	
	public ColorMatrixColorFilter setColorTone(float r, float g, float b, float saturation, float contrast, int type) {
		return setColorTone(r,g,b,saturation,contrast,true);
	}
	public ColorMatrixColorFilter setColorTone(float r, float g, float b, float saturation, float contrast, boolean boolNo)
	{
		float rate = 1f;
		colorM.set(new float[] {r , 0, 0,	0,	0,
								0, g, 	0,	0,	0,
								0, 0, b,	0,	0,
								0, 0, 	0,	1f,	0});
		
		rate = saturation;			
		if(saturation<0)  {
			rate=1f;
		}
		// These are luminance weights: rate 1 gives identity, and rate 0 sets every channel to the
		// weighted grey. A negative rate is treated as 1.
		float gnum=0.71516f*(1.0f-rate);
		float rnum=0.212671f*(1.0f-rate);
		float bnum=0.072169f*(1.0f-rate);
		satM.set(new float[] {rnum+rate,gnum,bnum,0,0,
							  rnum,gnum+rate,bnum,0,0,
							  rnum,gnum,bnum+rate,0,0,
							  0,0,0,1,0});
		
		rate=contrast;
		if(contrast<0) {
			rate=1f;
		}
		float scale =rate;
    	// trans keeps mid-grey fixed: with scale 2, trans is -127.5, so 127.5 maps to 127.5 and
    	// 200 maps to 272.5, which is then clamped.
    	float trans=(-.5f*scale+.5f)*255.f;
    	contM.set(new float[]{scale,0,0,0,trans,
                 			  0,scale,0,0,trans,
                 			  0,0,scale,0,trans,
                 			  0,0,0,1f,0});	
    	
    	colorMatrix.reset();
    	// tone, then saturation, then contrast
	    colorMatrix.postConcat(colorM);
	    colorMatrix.postConcat(satM);
	    colorMatrix.postConcat(contM);
	    
	    ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
	    
	    return colorFilter;
	}
}
