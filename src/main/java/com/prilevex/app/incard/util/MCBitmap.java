/*
 * Wraps bitmap creation so that an OutOfMemoryError yields a 1x1 ALPHA_8 bitmap instead of null.
 * The error is printed and a garbage collection is requested before that fallback is created.
 */
package com.prilevex.app.incard.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;

public class MCBitmap
{
	public static Bitmap createBitmap( int width, int height, Config config )
	{
		Bitmap result = null;
		try
		{
			result = Bitmap.createBitmap( width, height, config );
		}
		catch( OutOfMemoryError e )
		{
			e.printStackTrace();
			System.gc();
			result = Bitmap.createBitmap( 1, 1, Config.ALPHA_8 );
		}
		return result;
	}
	
	public static Bitmap createBitmap( Bitmap bmp)
	{
		Bitmap result = null;
		try
		{
			result = Bitmap.createBitmap( bmp );
		}
		catch( OutOfMemoryError e )
		{
			e.printStackTrace();
			System.gc();
			result = Bitmap.createBitmap( 1, 1, Config.ALPHA_8 );
		}
		return result;		
	}

}
