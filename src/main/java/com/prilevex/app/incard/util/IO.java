/*
 * File copy helpers. Failures are printed rather than thrown, so callers get no signal that a copy
 * failed.
 */
package com.prilevex.app.incard.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class IO 
{
	public static boolean PosibleSDCard() 
	{
		// Returns true only in the mounted read-write state.
		return Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED );
	}
	
	public static void copyFile( String srFile, String dtFile )
	{
		FileChannel src = null;
		FileChannel dst = null;
		
		// seg is 64 MB minus 32 KB, which is 67,076,096 bytes. transferTo may move less than
		// asked, so curr advances by each returned count until it reaches size.
		long size, n, curr = 0, seg = 64 * 1024 * 1024 - 32 * 1024;
	    try 
	    {
	    	src = new FileInputStream(srFile).getChannel();
	    	dst = new FileOutputStream(dtFile).getChannel();
	    	
	    	curr = 0;
	    	size = src.size();
		    while( size > curr )
		    {
		    	n = src.transferTo( curr, seg, dst );
			    curr += n;
		    }
		} 
	    catch( IOException e ) 
		{
			e.printStackTrace();
		}
	    finally
	    {
	    	try
	    	{
			    if(src != null)
		    		src.close();
			    if(dst != null)
			    	dst.close();
	    	}
	    	catch( IOException e )
	    	{
	    		e.printStackTrace();
	    	}
	    }
	}
	
	/**
	 * Writes bm as PNG to dtFile, creating the file first, and closes the stream even after a
	 * write failure.
	 */
	public static void copyFileBM( Bitmap bm, String dtFile )
	{
		Log.d("src", "=="+dtFile);
		File file = new File( dtFile );
		OutputStream out = null;
	    try 
	    {
	    	file.createNewFile();
			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
	    } 
	    catch (Exception e) 
		{
			e.printStackTrace();
		}
	    finally
	    {
	    	if( out != null )
	    	{
	    		try 
	    		{
					out.close();
				} 
	    		catch (IOException e) 
	    		{
	    			e.printStackTrace();
				}
	    		catch (Exception e)
	    		{
	    			e.printStackTrace();
	    		}
	    	}
	    }
	}
}
