package com.samsung.spen.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.samsung.samm.lib.engine.audio.AudioEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * This file includes various utilities for Media object.
 */
public class MediaUtils {
	private static final String TAG = "SAMMUtils";
	
    /**
     * Calculate sample size.
     * 
     * Set sample size for inSampleSize option for bitmap decode.
     * 
     * @param srcWidth 
     * 			A width of source image.
     * @param srcHeight
     * 			A height of source image.
     * @param dstWidth 
     * 			A width of destination image.
     * @param dstHeight
     * 			A height of destination image.
     * @return sample size.
     */
	public static int calculateInSampleSize(int srcWidth, int srcHeight,
			int dstWidth, int dstHeight) {
		int inSampleSize = 1;

		// Only an axis larger than its target gets a scale; the other stays 0 so the larger ratio
		// wins below.
		if (srcWidth > dstWidth || srcHeight > dstHeight) {
			float widthScale = 0;
			float heightScale = 0;

			if (srcWidth > dstWidth)
				widthScale = (float) srcWidth / (float) dstWidth;

			if (srcHeight > dstHeight)
				heightScale = (float) srcHeight / (float) dstHeight;

			// The ratio is truncated, not rounded. Example: 4000x3000 into 1000x1000 gives 4.0 and
			// 3.0, so 4; 1500x1000 into 1000x1000 gives 1.5, so 1 and no downsampling.
			inSampleSize = (int) (widthScale < heightScale ? heightScale
					: widthScale);
		}

		return inSampleSize;
	}

	/**
	 * Get audio type.
	 * 
	 * Get audio codec type according to the file path.
	 * 
	 * @param path
	 *            Audio file path
	 * @return Audio codec type, or 0 when the path or format is not supported.
	 */
	public static int getAudioType(String path) {
		int audioType = 0;
		
		if (isAudioPath(path) == false) {
			Log.e(TAG, "Invalid Audio File Path");
			return audioType;
		}
		
		// Without a dot, lastIndexOf gives -1 and the whole path is compared as the extension.
		int index = path.lastIndexOf(".");
		String extension = path.substring(index + 1);
		
		// Matching is case-insensitive, so "MP3" and "mp3" give the same type.
		if (extension.compareToIgnoreCase("3gp") == 0) {
			audioType = 3;
		} else if (extension.compareToIgnoreCase("mp3") == 0) {
			audioType = 2;
		} else if (extension.compareToIgnoreCase("wav") == 0) {
			audioType = 4;
		} else if (extension.compareToIgnoreCase("amr") == 0) {
			audioType = 5;
		} else if (extension.compareToIgnoreCase("wma") == 0) {
			audioType = 6;
		} else if (extension.compareToIgnoreCase("m4a") == 0) {
			audioType = 7;
		} else if (extension.compareToIgnoreCase("aac") == 0) {
			audioType = 8;
		} else if (extension.compareToIgnoreCase("ogg") == 0) {
			audioType = 9;
		} else if (extension.compareToIgnoreCase("mid") == 0) {
			audioType = 10;
		} else if (extension.compareToIgnoreCase("3ga") == 0) {
			audioType = 11;
		} else {
			Log.e(TAG, "Unsupported audio file format");
			audioType = 0;
		}
		
		return audioType;
	}

	/**
	 * Rotate a bitmap.
	 * 
	 * Rotate a given bitmap with rotateDegree and return it.
	 * 
	 * @param srcBitmap
	 *            Image bitmap
	 * @param rotateDegree
	 *            Rotate degree
	 * @return Rotated bitmap
	 */
	public static Bitmap rotateBitmap(Bitmap srcBitmap, int rotateDegree) {

		if ((rotateDegree == 0) || srcBitmap == null) {
			return srcBitmap;
		}

		Matrix matrix = new Matrix();
		// Rotating about the centre keeps the result anchored to the image's middle.
		matrix.setRotate(rotateDegree, (float) srcBitmap.getWidth() / 2,
				(float) srcBitmap.getHeight() / 2);

		try {
			Bitmap afterBitmap = Bitmap.createBitmap(srcBitmap, 0, 0,
					srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
			// createBitmap may hand back the source itself; only a distinct new bitmap allows
			// recycling the source.
			if (srcBitmap.equals(afterBitmap) == false) {
				// After a successful rotation the caller's bitmap is recycled, so callers must use
				// only the returned one.
				srcBitmap.recycle();
				srcBitmap = afterBitmap;
			}

		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}

		return srcBitmap;
	}

	/**
	 * Decode a bitmap from the media file.
	 * 
	 * @param path
	 *            Media file path
	 * @param reqWidth
	 *            The requested width of the bitmap
	 * @param reqHeight
	 *            The requested height of the bitmap
	 * @param rotate
	 *            If this value is true, we will rotate the bitmap according to
	 *            the rotation value of EXIF data it has.
	 * @return Decoded bitmap
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth,
			int reqHeight, boolean rotate) {

		BitmapFactory.Options bitmapOptions = getBitmapOptions(path);
		if (bitmapOptions == null) {
			return null;
		}

		int degree = 0;
		if (rotate == true) {
			degree = getExifRotation(path);
		}

		int sampleSize;
		// For a 90 or 270 degree turn the stored width becomes the displayed height, so the bounds
		// are swapped to size against the requested, upright, dimensions.
		if (degree == 90 || degree == 270) {
			// height and width change!
			sampleSize = calculateInSampleSize(bitmapOptions.outHeight,
					bitmapOptions.outWidth, reqWidth, reqHeight);
		} else {
			sampleSize = calculateInSampleSize(bitmapOptions.outWidth,
					bitmapOptions.outHeight, reqWidth, reqHeight);
		}

		// getBitmapOptions left this true; without resetting it decodeFile would read only the
		// bounds and return no pixels.
		bitmapOptions.inJustDecodeBounds = false;
		bitmapOptions.inSampleSize = sampleSize;
		bitmapOptions.inDither = false;
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bitmapOptions.inPurgeable = true;

		Bitmap retBitmap = BitmapFactory.decodeFile(path, bitmapOptions);
		if (rotate == false) {
			return retBitmap;
		}

		// Called only when rotate is true; a degree of 0 returns the decoded bitmap unchanged.
		return rotateBitmap(retBitmap, degree);
	}


	/**
	 * Decode a file. The resolution of the result may be different from the
	 * result of the decodeSampledBitmap().
	 * 
	 * @param path
	 *            Media file path
	 * @param opts
	 *            An instance of BitmapFactory.Options
	 * @param rotate
	 *            If this value is true, we will rotate the bitmap according to
	 *            the rotation value of EXIF data it has.
	 * @return Decoded bitmap
	 */
	public static Bitmap decodeFileWithOrientation(String path,
			BitmapFactory.Options opts, boolean rotate) {

		Bitmap decodedBitmap = null;

		if (rotate == false) {
			decodedBitmap = BitmapFactory.decodeFile(path, opts);
			return decodedBitmap;
		}

		decodedBitmap = BitmapFactory.decodeFile(path, opts);

		int degree = getExifRotation(path);

		if (degree != 0) {
			decodedBitmap = rotateBitmap(decodedBitmap, degree);
		}

		return decodedBitmap;
	}

	/**
	 * Save a bitmap as a PNG file, replacing an existing file.
	 * 
	 * @return true only when the file was created, written and closed.
	 */
	public static boolean saveBitmap(String savePath, Bitmap bitmap) {
		OutputStream outStream = null;

		if (savePath == null || bitmap == null) {
			return false;
		}

		File file = new File(savePath);
		// Removing the old file first lets createNewFile report true for a fresh file.
		if (file.exists() == true) {
			if (file.delete() == false) {
				return false;
			}
		}

		boolean createResult, saveResult, closeResult;
		createResult = false;
		saveResult = false;
		closeResult = false;

		try {
			createResult = file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			outStream = new FileOutputStream(file);
			saveResult = bitmap.compress(Bitmap.CompressFormat.PNG, 100,
					outStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closeResult becomes true only when flush and close both complete without an IOException.
			try {
				if (outStream != null) {
					outStream.flush();
					outStream.close();
					outStream = null;
					closeResult = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (outStream != null) {
					try {
						outStream.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
		}

		// All three steps must succeed; a compressed file that failed to close still returns
		// false.
		return createResult && saveResult && closeResult;
	}

	/**
	 * File copy
	 * 
	 * @param srcPath
	 *            The path of source file.
	 * @param dstPath
	 *            The path of destination.
	 * @param saveDir
	 *            A flag which is used to copy a file in the saved directory.
	 *            When this value is true, this method makes a directory when it
	 *            doesn't exist.
	 * @return true only when file copy operation is succeed.
	 */
	public static boolean copyFile(String srcPath, String dstPath,
			boolean saveDir) {

		if (srcPath == null || dstPath == null) {
			return false;
		}

		File src = new File(srcPath);
		// The parent directory of the absolute path; a bare file name's is the current directory.
		String outPath = new File(dstPath).getAbsoluteFile().getParent();
		File saveFile = new File(outPath);
		if (saveFile.exists() == false) {
			if (saveDir == false) {
				return false;
			} else {
				if (saveFile.mkdirs() == false) {
					Log.e(TAG, "FileCopy Error : Can't make outpath directory");
					return false;
				}
			}
		}

		if (src.exists() == false || src.canRead() == false) {
			return false;
		}
		
		FileChannel infc = null;
		FileChannel outfc = null;

		try {
			infc = (new FileInputStream(srcPath)).getChannel();
			outfc = (new FileOutputStream(dstPath)).getChannel();

			if (infc != null && outfc != null) {
				// The whole source, from offset 0 to its current size, is transferred; one call may
				// move less than asked, so it is repeated until done or nothing more moves.
				long size = infc.size();
				long copied = 0;
				while (copied < size) {
					long moved = infc.transferTo(copied, size - copied, outfc);
					if (moved <= 0) {
						break;
					}
					copied += moved;
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, "FileCopy Error : " + e.toString());
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "FileCopy Error : " + e.toString());
			return false;
		} finally {
			if (infc != null) {
				try {
					infc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outfc != null) {
				try {
					outfc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	/**
	 * Decodes only the header: outWidth, outHeight and outMimeType are filled and no pixel memory
	 * is allocated.
	 */
	public static BitmapFactory.Options getBitmapOptions(String path) {
		BitmapFactory.Options ret = new BitmapFactory.Options();
		ret.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, ret);

		return ret;
	}

	public static int getExifRotation(String path) {
		ExifInterface exif = null;

		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}

		int rotation = 0;
		if (exif == null) {
			return rotation;
		}

		// -1 is the default for a missing orientation tag, which is treated as no rotation.
		int orient = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

		if (orient == -1) {
			return rotation;
		}

		// Only the three pure rotations are mapped; mirrored and other orientations give 0.
		switch (orient) {
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotation = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotation = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotation = 270;
			break;
		default:
			rotation = 0;
			break;
		}

		return rotation;
	}

	/**
	 * Check if the file is a image file.
	 * 
	 * @param path
	 *            File path.
	 * @return true if the file is a image file.
	 */
	public static boolean isImageFile(String path) {
		boolean ret = false;

		if (path != null) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			
			BitmapFactory.decodeFile(path, option);
			// outMimeType is set only when the decoder recognises the file's header, so a readable
			// non-image leaves it null.
			if (option.outMimeType != null) {
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Delete a file.
	 * 
	 * @param path
	 *            Path of file to be deleted.
	 */
	public static void deleteFile(String path) {
		if (path == null) {
			return;
		}

		File file = new File(path);
		// Missing paths and directories are skipped silently; only regular files are deleted.
		if (file.isFile() == false) {
			return;
		}

		if (file.delete() == false) {
			Log.e(TAG, "Delete File Error");
		}
	}

	private static boolean isAudioPath(String path) {
		if (path == null) {
			return false;
		}
		
		// Null is filtered here so AudioEngine only ever sees a non-null path.
		return AudioEngine.isAudioPath(path);
	}
}
