/*
 * Static file and image helpers: deleting and listing entries under the external storage root,
 * reading a file into bytes, a big-endian int parse, an in-place int quicksort, system font names
 * and saving bitmaps to the cache dir. safeDecodeBitmapFile checks the image size with a
 * bounds-only decode and picks a power-of-two sample size. It then decodes, rotates by the angle
 * from getExifOrientation through Graphics.getRotateBitmap, and scales. The decode methods and
 * getExifOrientation are static synchronized, so only one of them runs at a time.
 */
package com.prilevex.app.incard.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.prilevex.apps.stickerbooth.framework.g.Graphics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileUtils {

	/**
	 * Deletes only when dirName exists as a directory and fileName is a regular file inside it;
	 * otherwise it does nothing, and the result of delete is not reported.
	 */
	public static void deleteFile(String dirName, String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+dirName, "");

		if (dir.exists() && dir.isDirectory()) {
			File file = new File(dir+"/"+fileName);
			if (file.isFile()) {
				if (file.exists()) 
				 file.delete();
			}
		}
	}

	/**
	 * The array is sized from file.length(), so an empty file gives a zero-length array.
	 */
	public static byte[] getBytesFromFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);
		long length = file.length();
		if (length > Integer.MAX_VALUE) {

		}
		byte data[] = new byte[(int) length];
		int offset = 0;
		// read may return fewer bytes than asked, so reading continues from offset until the array
		// is full or the stream ends with a negative count.
		while (offset < data.length) {
			int data_len = is.read(data, offset, data.length - offset);
			if (data_len < 0) {
				break;
			}
			offset += data_len;
		}
		// A stream that ends before length bytes leaves offset short, which raises this
		// IOException.
		if (offset < data.length) {
			throw new IOException("Could not completely read file " + file.getName());
		}
		is.close();
		return data;
	}

	/**
	 * Looks up the content Uri to find the real file path, falls back to filepath itself when the
	 * cursor is empty or there is none (a plain file path), and maps the EXIF tag to 0, 90, 180 or
	 * 270 degrees.
	 */
	public static synchronized int getExifOrientation(String filepath, Activity root) {
		ExifInterface exif = null;
		
		String[] filePathColumn = { MediaStore.Images.Media.DATA,MediaStore.Images.Media._ID,MediaStore.Images.ImageColumns.ORIENTATION };
		
		Cursor cursor = root.managedQuery(Uri.parse(filepath), filePathColumn, null, null, null);
		int column_index = cursor == null ? -1 : cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		String picturePath = filepath;
		if(cursor != null && cursor.moveToFirst()) {
			picturePath = cursor.getString(column_index);
		}		
		
		try 
		{
			exif = new ExifInterface(picturePath);
		} 
		catch (IOException e) 
		{
			e.printStackTrace(); 
		}
		
		if (exif != null) 
		{  
			// A missing tag gives -1, which falls to default like the normal and flipped values,
			// so the result is 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1); 
			switch (orientation) 
			{
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
		
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
		
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					
			}
		}
		return 0;
	}

	/**
	 * Returns bare names, not full paths, or null when the directory is missing or not a
	 * directory.
	 */
	public static String[] getFileList(String dirName) {
		String[] filelist = null;
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+dirName, "");

		if (dir.exists() && dir.isDirectory()) {
			filelist = dir.list();
		}
		return filelist;
	}
	/**
	 * Packs the first four bytes big-endian: {0x01,0x02,0x03,0x04} gives 0x01020304. The 0xFF mask
	 * stops a byte such as 0x80 from sign-extending. b needs at least four entries.
	 */
	public static int get_int_32(byte[] b){
		int value=0;
		for(int i=0;i<4;i++){
			value |= ((b[i])&0xFF)<<(24-8*i);
		}
		return value;
	}
	
	private static void swap(int[] x, int a, int b) 
	{
		 int t = x[a];
		 x[a] = x[b];
		 x[b] = t; 
	}
	
	private static boolean less(int a, int b) 
	{
		return a<b;
	}
	
	/**
	 * Uses x[hi] as the pivot. i stops at the first value not smaller than it, which is hi at the
	 * latest, and j stops at the first value not larger than it or at lo. Pairs are swapped until
	 * i and j cross, then the pivot moves to i. Example: [3,1,2] becomes [1,3,2] and then [1,2,3],
	 * returning 1.
	 */
	private static int partition( int[] x, int lo, int hi) 
	{
		int i = lo-1, j = hi;
		while(true) 
		{ 
			while ( less(x[++i], x[hi])) { }
			while ( less(x[hi], x[--j])) { if (j == lo) break; }
			if (i >= j) break;
			swap(x, i, j); 
		}
		swap(x, i, hi);
		return i;
	}
	
	 /**
	  * Bounds are inclusive, so pass 0 and x.length-1 for a whole array.
	  */
	 public static void quickSort(int[] x, int lo, int hi) 
	 {
	 	if (hi <= lo) return;
	 	int j = partition(x, lo, hi);
	 	quickSort(x, lo, j-1); 
		quickSort(x, j+1, hi); 
	 }
	 
	 /**
	  * Strips the extension from the file name, so Sample.ttf becomes Sample.
	  */
	 public static List<String> readAllFonts() {
		 List<String> fonts = new ArrayList<String>();
		 
		 File f_font = new File("/system/fonts/");
		 
		 FilenameFilter onlyTTF = new FilenameFilter() {	
				@Override
				public boolean accept(File dir, String filename) {
					 return filename.endsWith(".ttf");
				  }
		    };
		    
		 File[] fonts_file = f_font.listFiles(onlyTTF);
		 
		 for(File font : fonts_file) {
			 String temp_font = font.getName();
			 fonts.add(temp_font.subSequence(0, temp_font.lastIndexOf(".ttf")).toString());
		 }
		 return fonts;
	 }
	 
	/**
	 * Decodes from a file path or, when no such file exists, from a content Uri; subsamples large
	 * images, rotates by EXIF and scales the chosen side to imageMaxSize. Returns null when the Uri
	 * cannot be opened or on OutOfMemoryError.
	 */
	public synchronized static Bitmap safeDecodeBitmapFile(String filePath, float imageMaxSize, int control, Activity root)
	{
		try
		{
			MLog.d("safeDecodeBitmapFile() filePath: "+filePath);
			Bitmap bitmap;
			
			File imgFile = new File(filePath);
			// A path that is not an existing file is parsed as a content Uri and read through the
			// ContentResolver.
			if(!imgFile.exists())
			{
				Uri targetUri = Uri.parse(filePath);
				try 
				{
					AssetFileDescriptor afd;
					ContentResolver cr = root.getContentResolver();
					afd = cr.openAssetFileDescriptor(targetUri, "r");
					
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					options.inPurgeable = true;
					options.inDither = true;

					BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);
					// n is log base 0.5 of imageMaxSize over the longer side, rounded and then
					// raised to a power of two. For 4000x3000 with 1280, 0.32 gives about 1.64,
					// which rounds to 2, so inSampleSize is 4 and the decode is 1000x750.
					if( options.outHeight * options.outWidth >= imageMaxSize*imageMaxSize)
					{
						int n = (int)Math.round(Math.log(imageMaxSize / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5));
					    n = (int) Math.pow(2, n);
					    options.inSampleSize = n;
					}
					
					MLog.d("size", "="+options.inSampleSize);
					options.inJustDecodeBounds = false;

					bitmap = BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null,	options);
					afd.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
					return null;
				}
			}
			else
			{	
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				options.inPurgeable = true;
				options.inDither = true;
				
				BitmapFactory.decodeFile(filePath, options);				
				if( options.outHeight * options.outWidth >= imageMaxSize*imageMaxSize)
				{
					// Same rule as the Uri branch. For 1500x1200 the threshold passes but n rounds
					// to 0, so inSampleSize is 1.
					int n = (int)Math.round(Math.log(imageMaxSize / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5));
				    n = (int) Math.pow(2, n);
				    options.inSampleSize = n;
				}
				
				MLog.d("size", "="+options.inSampleSize);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(filePath, options);
			}
			
			int degree = getExifOrientation(filePath, root);
			MLog.d("degree", "=="+degree);
			float scale;
			// The scale is found before rotating, so for 90 or 270 degrees the side that will
			// become the width (LANDSCAPE) or the height (any other control) is read from the
			// other axis. For a 1000x750 decode at 0 degrees with LANDSCAPE, the scale is 1.28 and
			// the result is 1280x960.
			if( control == LANDSCAPE)//if horizontal photo
			{
				if(degree==90||degree==270) {
					scale = imageMaxSize / bitmap.getHeight();
				} else {
					scale = imageMaxSize / bitmap.getWidth();
				}
			}
			else
			{
				if(degree==90||degree==270) {
					scale = imageMaxSize / bitmap.getWidth();
				} else {
					scale = imageMaxSize / bitmap.getHeight();
				}
 
			}

			bitmap = Graphics.getRotateBitmap(bitmap, degree);
			MLog.d("degree: "+degree+", scale: "+scale+", getWidth(): "+bitmap.getWidth()+", getHeight(): "+bitmap.getHeight());
			bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * scale), (int)(bitmap.getHeight() * scale), true);

			return bitmap;
		} 
		catch (OutOfMemoryError e) 
		{
			MLog.e(e);
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Any control value other than LANDSCAPE takes the portrait branch.
	 */
	public final static int LANDSCAPE = 0;
	public final static int PORTRAIT = 1;
	
	public final static int IMAGE_MAX_SIZE = 1280;
	public synchronized static Bitmap safeDecodeBitmapFile(String filePath, int control, Activity root) {
		return safeDecodeBitmapFile(filePath, IMAGE_MAX_SIZE, control, root);
	}
	
	public synchronized static Bitmap safeDecodeBitmapFile(String filePath, Activity root) {
		return safeDecodeBitmapFile(filePath, IMAGE_MAX_SIZE, LANDSCAPE, root);
	}

	/**
	 * Decodes from the URL stream through a 16 KB buffer and returns null when the URL cannot be
	 * parsed or opened. If the first decode throws, a second decode reads on from the same stream.
	 */
	protected Bitmap getURLBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL tUrl = new URL(url);
			BufferedInputStream bis = new BufferedInputStream(tUrl.openStream(), 8*2048);
			try {
				bitmap = BitmapFactory.decodeStream(bis);
			} 
			catch (Exception e) {
				bitmap = BitmapFactory.decodeStream(bis);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		return bitmap;
	}
	
	/**
	 * Writes the bitmap as PNG to the app cache dir, named by the current thread's CPU time in ms
	 * and a random UUID, and returns the path even when writing failed.
	 */
	public static String saveCache(Bitmap bmp, Context context)
	{
		String cacheDir = context.getCacheDir().getAbsolutePath();
		long now = SystemClock.currentThreadTimeMillis();
		String filename = now + "_" + UUID.randomUUID();
		File file = new File(cacheDir + "/" + filename);

		FileOutputStream out = null;
		try 
		{
			file.createNewFile();
			out = new FileOutputStream(file);
			
			// PNG is lossless, so the quality value of 100 does not change the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} 
		catch (Exception e) 
		{
			MLog.e(e);
		} 
		finally 
		{
			try 
			{
				out.close();
			} 
			catch (IOException e) 
			{
				MLog.e(e);
			}
		}
		
		return file.getPath();
	}
}
