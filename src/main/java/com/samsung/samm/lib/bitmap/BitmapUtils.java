/*
 * Decodes image files into bitmaps at a reduced size, turns them upright by their EXIF
 * orientation, shrinks bitmaps to fit a box, and writes bitmaps out as PNG or JPEG. All methods
 * are static and share no state. decodeSampledFile chains the pieces: decodeBoundsOnly reads the
 * stored dimensions without pixels, getExifRotation gives 0, 90, 180 or 270, computeInSampleSize
 * turns the dimensions into a divisor, the full decode uses that divisor, and rotateBitmap turns
 * the result. The save methods replace any existing file and report success only when creating,
 * compressing and closing all succeeded.
 */
package com.samsung.samm.lib.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A utility class for bitmap
 */
public class BitmapUtils {
    /**
     * Returns the larger of the two size-to-request ratios, truncated to an int, and a dimension
     * already within its limit contributes 0. For example, 4000x3000 requested at 1000x1000 gives
     * ratios 4.0 and 3.0, so 4.
     */
    public static int computeInSampleSize(int imageWidth, int imageHeight,
                                          int reqImageWidth, int reqImageHeight) {
        int inSampleSize = 1;

        // When neither dimension exceeds its request, the divisor stays 1 and the image decodes at
        // full size.
        if (imageWidth > reqImageWidth || imageHeight > reqImageHeight) {
            float widthSampleSize = imageWidth <= reqImageWidth ? 0
                    : (float) imageWidth / (float) (reqImageWidth);
            float heightSampleSize = imageHeight <= reqImageHeight ? 0
                    : (float) imageHeight / (float) (reqImageHeight);
            // make sure both image's width and height are not larger than
            // requested
            inSampleSize = (int) (widthSampleSize < heightSampleSize ? heightSampleSize
                    : widthSampleSize);
        }

        return inSampleSize;
    }

    /**
     * Rotate the specified bitmap.
     *
     * @param src   The bitmap which should be rotated
     * @param angle Rotate angle
     * @return The rotated bitmap. This might not just the same bitmap as the
     * "src"
     */
    public static Bitmap rotateBitmap(Bitmap src, int angle) {
        // A null bitmap or a zero angle is handed back as is, so callers can pass a failed decode
        // straight through.
        if (angle == 0 || src == null) {
            return src;
        }

        Matrix m = new Matrix();
        // Rotating about the centre lets createBitmap size the new bitmap to the rotated bounds,
        // so a 90 or 270 degree turn swaps width and height.
        m.setRotate(angle, src.getWidth() / 2f, src.getHeight() / 2f);

        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(src, 0, 0,
                    src.getWidth(), src.getHeight(), m, true);
            // createBitmap can return the same instance, so src is recycled only when a new bitmap
            // came back; after a real rotation the caller must not use src again.
            if (!src.equals(result)) {
                src.recycle();
            }
        } catch (OutOfMemoryError e) {
            // If memory runs out, the unrotated source is returned instead of null.
            result = src;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Make a bitmap fit to the specified width and height.
     */
    public static Bitmap scaleBitmapToFit(Bitmap src, int width, int height) {
        Bitmap scaled = null;
        if (src == null) {
            return scaled;
        }
        int sourceWidth = src.getWidth();
        int sourceHeight = src.getHeight();
        // Returns null for a null source or negative dimensions.
        if (sourceWidth < 0 || sourceHeight < 0) {
            return scaled;
        }
        if (sourceWidth > width || sourceHeight > height) {
            float widthRatio = (float) width / (float) sourceWidth;
            float heightRatio = (float) height / (float) sourceHeight;
            int targetWidth, targetHeight;
            // Scaling by the smaller ratio keeps the aspect ratio and fits both sides: 2000x1000
            // into 500x500 gives ratios 0.25 and 0.5, so 500x250.
            if (widthRatio <= heightRatio) {
                targetWidth = width;
                targetHeight = (int) ((float) sourceHeight * widthRatio);
            } else {
                targetWidth = (int) ((float) sourceWidth * heightRatio);
                targetHeight = height;
            }
            scaled = Bitmap.createScaledBitmap(src, targetWidth, targetHeight, true);
        } else {
            // A bitmap that already fits is returned as the same instance and is never enlarged.
            scaled = src;
        }
        return scaled;
    }

    /**
     * Read a bitmap from file. Depends on the requested size, the returned
     * bitmap's size might be reduced. If you want bitmap's width and height is
     * exactly same with requested, you should call scaleBitmapToFit() method
     * after you got the bitmap.
     *
     * @param filePath The absolute file path
     * @param reqWidth Expected bitmap width
     * @param reqHeight Expected bitmap height
     * @param autoRotate Auto rotate the bitmap if necessary
     * @return The decoded bitmap
     */
    public static Bitmap decodeSampledFile(String filePath, int reqWidth,
                                           int reqHeight, boolean autoRotate) {
        Bitmap result = null;
        Options boundsOptions = decodeBoundsOnly(filePath);
        if (boundsOptions != null) {
            int sampleSize = 1;
            // if necessary, auto rotate loaded bitmap
            int degree = 0;
            if (autoRotate) {
                degree = getExifRotation(filePath);
            }
            // With a 90 or 270 degree EXIF turn the stored width is the displayed height, so the
            // dimensions are passed swapped to size the sample against the upright image.
            if (degree == 90 || degree == 270) {
                // need to swap width and height
                sampleSize = computeInSampleSize(boundsOptions.outHeight,
                        boundsOptions.outWidth, reqWidth, reqHeight);
            } else {
                sampleSize = computeInSampleSize(boundsOptions.outWidth,
                        boundsOptions.outHeight, reqWidth, reqHeight);
            }
            // The bounds-only options object is reused, so inJustDecodeBounds must be cleared or
            // decodeFile would again return no pixels.
            boundsOptions.inJustDecodeBounds = false;
            boundsOptions.inSampleSize = sampleSize;
            boundsOptions.inDither = false;
            boundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            boundsOptions.inPurgeable = true;
            // src is null if decoding fails; rotateBitmap passes that null through.
            Bitmap src = BitmapFactory.decodeFile(filePath, boundsOptions);
            if (autoRotate) {
                result = rotateBitmap(src, degree);
            } else {
                result = src;
            }
        }
        return result;
    }

    /**
     * Decodes with the caller's options, then turns the result by the file's EXIF rotation;
     * rotateBitmap may recycle the first decoded bitmap once it has made a rotated copy.
     */
    public static Bitmap decodeFileRotated(String filePath, Options options,
                                           boolean needRotate) {
        Bitmap result = null;
        if (needRotate) {
            Bitmap src = BitmapFactory.decodeFile(filePath, options);
            result = rotateBitmap(src, getExifRotation(filePath));
        } else {
            result = BitmapFactory.decodeFile(filePath, options);
        }

        return result;
    }

    /**
     * Get bitmap options from the specified file.
     *
     * @param swapForExif swap width and height when the EXIF orientation
     *                        is 90 or 270 degrees
     */
    public static Options decodeOptionsFromFile(String filePath,
                                                boolean swapForExif) {
        Options bitmapOptions = new Options();
        // just decode bounds
        bitmapOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth, outHeight and outMimeType,
        // and the returned options keep that flag set.
        BitmapFactory.decodeFile(filePath, bitmapOptions);

        if (swapForExif) {
            int rotateDegree = getExifRotation(filePath);
            // Swapping makes outWidth and outHeight describe the image as it will look after
            // rotation.
            if (rotateDegree == 90 || rotateDegree == 270) {
                // need to swap width and height
                int mid = bitmapOptions.outWidth;
                bitmapOptions.outWidth = bitmapOptions.outHeight;
                bitmapOptions.outHeight = mid;
            }
        }

        return bitmapOptions;
    }

    public static boolean isDecodableImage(String filePath) {
        if (filePath != null) {
            Options boundsOptions = new Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, boundsOptions);
            // outMimeType stays null when the decoder cannot recognise the file, so that null
            // means not decodable.
            return boundsOptions.outMimeType != null;
        } else {
            return false;
        }
    }

    /**
     * Write bitmap to the specified file as PNG format
     */
    public static boolean saveBitmapAsPng(String filePath, Bitmap bitmap) {
        boolean createResult = false;
        boolean saveResult = false;
        boolean closeResult = false;
        if (filePath == null || bitmap == null) {
            return false;
        }
        File saveTarget = new File(filePath);
        // An existing file is deleted first so createNewFile can succeed; if it cannot be deleted
        // nothing is written.
        if (saveTarget.exists()) {
            if (!saveTarget.delete()) {
                return false;
            }
        }

        try {
            // A false or failed create still lets the write go ahead, but makes the method return
            // false.
            createResult = saveTarget.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(saveTarget);
            // The quality value does not affect PNG output, which is lossless.
            saveResult = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // closeResult is set only after flush and close both succeed; the inner finally closes
            // again so the stream is released even if flush threw.
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                    closeResult = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // True only when the file was newly created, the compress call reported success and the
        // stream closed cleanly.
        return createResult && saveResult && closeResult;
    }

    /**
     * Write bitmap to the specified file as JPEG format
     *
     * @param quality  It should be between 0 and 100
     */
    public static boolean saveBitmapAsJpeg(String filePath, Bitmap bitmap, int quality) {
        boolean createResult = false;
        boolean saveResult = false;
        boolean closeResult = false;
        if (filePath == null || bitmap == null) {
            return false;
        }
        // Out-of-range quality is rejected before the existing file is touched.
        if (quality < 0 || quality > 100) {
            return false;
        }
        File saveTarget = new File(filePath);
        if (saveTarget.exists()) {
            if (!saveTarget.delete()) {
                return false;
            }
        }
        // keep the quality within 10..100
        if (quality < 10) {
            // Requested qualities of 0 to 9 are raised to 10, so a request of 5 is written at 10.
            quality = 10;
        } else if (quality > 100) {
            quality = 100;
        }

        try {
            createResult = saveTarget.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(saveTarget);
            saveResult = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                    closeResult = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return createResult && saveResult && closeResult;
    }

    /**
     * Always returns a non-null options object; when the file cannot be decoded, BitmapFactory
     * leaves outWidth and outHeight at -1, which computeInSampleSize turns into a divisor of 1.
     */
    public static BitmapFactory.Options decodeBoundsOnly(String path){
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees; an unreadable file, a missing tag, and
     * the normal or mirrored orientations all give 0.
     */
    public static int getExifRotation(String filePath){
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            // A file that ExifInterface cannot open counts as unrotated rather than failing the
            // caller's decode.
            return 0;
        }
        if (exif == null) {
            return 0;
        }
        int orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, -1);
        if (orientation == -1) {
            return 0;
        }

        switch (orientation){
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
