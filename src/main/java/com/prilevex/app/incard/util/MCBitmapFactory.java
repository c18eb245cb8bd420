package com.prilevex.app.incard.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;

public class MCBitmapFactory
{
	/**
	 * Decodes a resource, keeping its nine-patch chunk. On OutOfMemoryError retries once after a
	 * gc, then returns a 1x1 ALPHA_8 bitmap rather than null, so callers must check the size.
	 */
	public static Bitmap decodeResource( Resources res, int id )
	{
		Bitmap result = null;
		try
		{
			result = BitmapFactory.decodeResource( res, id );
		}
		catch( OutOfMemoryError e )
		{
			e.printStackTrace();
			// Collect garbage once before the single retry. A second OutOfMemoryError is only
			// logged.
			System.gc();
			try
			{
				result = BitmapFactory.decodeResource( res, id );
			}
			catch( OutOfMemoryError e2 )
			{
				e2.printStackTrace();
			}
		}
		// This also covers a resource that decodes to null without throwing.
		if( result == null )
			result = Bitmap.createBitmap( 1, 1, Config.ALPHA_8 );
		return result;
	}
}
