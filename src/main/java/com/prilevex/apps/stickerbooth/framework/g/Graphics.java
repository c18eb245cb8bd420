/*
 * Wraps one Android Canvas with three paints (shapes, text, bitmaps) and many draw helpers, plus
 * static helpers that decode, rotate and inspect bitmap files. getInstance hands out one shared
 * object and rebinds it to each canvas passed in. It also copies that canvas's clip bounds into
 * static fields; setClip and translate write the same statics, and the drawClip* helpers read them
 * to crop frames cut from a sprite-sheet bitmap. Matrix-based helpers build their transform on one
 * shared Matrix and reset it after drawing. Style-changing helpers copy a paint into a scratch
 * paint, alter it, draw and copy it back. Nothing here is locked, so every caller shares this
 * mutable state.
 */
package com.prilevex.apps.stickerbooth.framework.g;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.util.Log;
import android.view.MotionEvent;

import com.prilevex.app.incard.util.MCBitmap;
import com.prilevex.app.incard.util.MLog;

import java.io.File;
import java.io.IOException;

public class Graphics
{
    /**
     * Mirror modes for the draw helpers. Going by the matrices below, FLIP_HORIZONTAL negates y
     * (the image is turned upside down), FLIP_VIRTICAL negates x (mirrored left to right),
     * FLIP_FLIP negates both, and REFLECT draws the image plus a faded mirrored copy underneath.
     * Their values 10 to 14 do not overlap the alignment codes 1 to 6.
     */
    public static final int NONE           = 10;
    public static final int FLIP_HORIZONTAL = 11;
    public static final int FLIP_VIRTICAL     = 12;
    public static final int FLIP_FLIP       = 13;
    public static final int REFLECT         = 14;

    /**
     * Vertical alignment codes. VCENTER is 4, so TOP, VCENTER and BOTTOM stay distinct from LEFT,
     * RIGHT and HCENTER, and one switch in drawImageScale can test both axes. In the number
     * helpers only HCENTER and RIGHT shift anything.
     */
    public static final int TOP = 5;
    public static final int VCENTER = 1 << 2;
    public static final int BOTTOM = 6;

    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int HCENTER = 3;

    /**
     * The single shared instance handed out by getInstance; it is created on the first call and
     * not replaced afterwards.
     */
    private static Graphics graphics;

    /**
     * gPaint draws shapes and lines (created anti-aliased), tPaint draws and measures text, and
     * iPaint draws bitmaps with filtering. setAlpha and setAntiAlias change all three; setColor
     * changes only gPaint and tPaint.
     */
    private Paint gPaint;
    private Paint tPaint;
    private Paint iPaint;
    /**
     * Scratch copies. Helpers copy a paint into tempPaint, change its style, shader or transfer
     * mode, draw, then copy it back. setColorTone also parks iPaint here and gPaint in tempGPaint
     * for endColorTone, so any tempPaint user called in between (drawLine, fillRect, drawRect, the
     * REFLECT cases and others) overwrites that saved copy.
     */
    private Paint tempPaint = new Paint();
    private Paint tempGPaint = new Paint();

    /**
     * Color matrix shared by the setColorTone overloads; it is created on first use and afterwards
     * overwritten in place.
     */
    private ColorMatrix cm;
    /**
     * Angle and pivot of the last startRotate, which endRotate reads to rotate back. They are
     * static, so every Graphics object shares them and a second startRotate replaces the first.
     */
    private static float degree;
    private static float degreeX;
    private static float degreeY;
    /**
     * Shared transform for the matrix draws. Each helper post-concatenates onto it, so it must be
     * the identity on entry; every draw path resets it right after drawing.
     */
    private Matrix matrix = new Matrix();
    /**
     * Reusable rectangle for fillRoundRect and fillArc; only getInstance allocates it.
     */
    private static RectF fRect;
    /**
     * Running sum of the offsets passed to translate, cleared by resetTranslate. The drawClip*
     * helpers add it to the destination x and y to find frames that begin left of or above the
     * untranslated canvas origin.
     */
    private static float tX;
    private static float tY;
    public android.graphics.Canvas canvas;
    /**
     * Clip box read by the drawClip* helpers for vertical cropping. getInstance stores the canvas
     * clip's left, top, right and bottom here, while setClip and setEndClip store x, y, width and
     * height. clipW and clipH therefore hold either an edge or a size, depending on which of these
     * ran last.
     */
    private static float clipX;
    private static float clipY;
    private static float clipW;
    private static float clipH;


    /**
     * Only the canvas and the three paints are set here. fRect and the static clip fields are
     * filled by getInstance, so fillRoundRect(x, y, ...) and fillArc need getInstance to have run
     * at least once.
     */
    public Graphics(Canvas canvas)
    {
        this.canvas = canvas;
        this.gPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.tPaint = new Paint(Paint.LINEAR_TEXT_FLAG);
        this.iPaint	= new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Maps a file's EXIF orientation tag to a rotation angle in degrees. The three pure rotation
     * codes give 90, 180 or 270. A missing tag, any mirrored or transposed code, or a file that
     * cannot be opened gives 0.
     */
    public static synchronized int GetExifOrientation(String filepath)
    {
        int degree = 0;
        ExifInterface exif = null;

        try
        {
            // An IOException is logged and leaves exif null, which falls through to the default of
            // 0.
            exif = new ExifInterface(filepath);

        }
        catch (IOException ex)
        {
            Log.e("devlog", "cannot read exif");
            ex.printStackTrace();
        }

        if (exif != null)
        {
            // -1 is the fallback for a missing tag; it and any value the switch does not match
            // keep degree at 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1)
            {
                switch (orientation)
                {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }

            }
        }

        Log.e("devlog", "GetExifOrientation return degree : " + degree);
        return degree;
    }

    /**
     * Returns the bitmap rotated by degrees about its centre, sized to the rotated bounds: a
     * 200x100 bitmap turned 90 degrees comes back 100x200. The input is recycled whenever a
     * different bitmap comes back, so callers must keep only the returned reference. A zero angle,
     * null input or OutOfMemoryError returns the input untouched.
     */
    public static synchronized Bitmap GetRotatedBitmap(Bitmap bitmap, int degrees)
    {
        // The labeled block lets the OutOfMemoryError handler jump straight to the return with the
        // unrotated bitmap.
        func: if (degrees != 0 && bitmap != null)
        {
            Matrix m = new Matrix();
            m.setRotate(degrees, ((float) bitmap.getWidth()) / 2, ((float) bitmap.getHeight()) / 2);

            try
            {
                Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

                // createBitmap may hand back the source object itself; recycling it then would
                // destroy the result, hence the identity check.
                if (bitmap != b2)
                {
                    bitmap.recycle();
                    bitmap = b2;
                }
            }
            catch (OutOfMemoryError ex)
            {
                break func;
            }
        }

        return bitmap;
    }

    /**
     * Decodes an image file downsampled towards about 800 pixels on its longer side, then applies
     * the EXIF rotation. Returns null when the file does not exist or decoding runs out of memory.
     * A decode that yields null passes through GetRotatedBitmap unchanged.
     */
    public static synchronized Bitmap SafeDecodeBitmapFile(String pathName)
    {
        try
        {
            File bitmapFile = new File(pathName);

            if (!bitmapFile.exists())
                return null;

            BitmapFactory.Options bfo = new BitmapFactory.Options();

            // First pass: only the dimensions are read into outWidth and outHeight, and no pixels
            // are allocated.
            bfo.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, bfo);

            // Only images of at least 384000 pixels (640x600) are downsampled. The exponent works
            // out to round(log2(longer side / 800)), because dividing by log 0.5 flips the sign. A
            // 3200x2400 photo gives log2(4) = 2 and inSampleSize 4 (decoded at 800x600); 1000x800
            // gives log2(1.25), which rounds to 0, so the size stays 1.
            if (bfo.outHeight * bfo.outWidth >= 640 * 600)
            {
                bfo.inSampleSize = (int) Math.pow(2, (int) Math.round(Math.log(800 / (double) Math.max(bfo.outHeight, bfo.outWidth)) / Math.log(0.5)));
            }

            // The second pass must turn bounds-only mode off, otherwise decodeFile again returns
            // no pixels.
            bfo.inJustDecodeBounds = false;

            bfo.inPurgeable = true;
            bfo.inDither	= true;

            Log.i("devlog", "SafeDecodeBitmapFile bfo.isSamplSize : " + bfo.inSampleSize);

            Bitmap bitmap = BitmapFactory.decodeFile(pathName, bfo);

            // The file is opened again to read EXIF; GetRotatedBitmap recycles the decoded bitmap
            // if it makes a rotated copy.
            return GetRotatedBitmap(bitmap, GetExifOrientation(pathName));
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns options whose outWidth and outHeight describe the file without decoding its pixels.
     * It returns null only if an exception is thrown while reading.
     */
    public static BitmapFactory.Options getBitmapOptions(String path)
    {
        BitmapFactory.Options b = null;

        try
        {
            b = new BitmapFactory.Options();

            b.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, b);
        }
        catch (Exception e)
        {
            return null;
        }

        return b;
    }

    /**
     * Same bounds-only read as getBitmapOptions, but for a resource id.
     */
    public static BitmapFactory.Options getResouceBitmapOptions(Resources r, int id)
    {
        BitmapFactory.Options b = null;

        try
        {
            b = new BitmapFactory.Options();

            b.inJustDecodeBounds = true;

            BitmapFactory.decodeResource(r, id, b);
        }
        catch (Exception e)
        {
            return null;
        }

        return b;
    }

    /**
     * Reads only the image header. Returns -1 if an exception is thrown, otherwise whatever
     * outWidth the decoder left.
     */
    public static int getBitmapOfWidth(String path)
    {
        BitmapFactory.Options b = null;
        int width = -1;

        try
        {
            b = new BitmapFactory.Options();

            b.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, b);

            width = b.outWidth;
        }
        catch (Exception e)
        {

        }

        return width;
    }

    /**
     * Height counterpart of getBitmapOfWidth, with the same -1 result when an exception is thrown.
     */
    public static int getBitmapOfHeight(String path)
    {
        BitmapFactory.Options b = null;
        int height = -1;

        try
        {
            b = new BitmapFactory.Options();

            b.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, b);

            height = b.outHeight;
        }
        catch (Exception e)
        {

        }

        return height;
    }

    /**
     * Copies every pixel as packed ARGB ints in row-major order, using the width as the stride, so
     * pixel (px, py) is at index py * width + px. A 100x50 bitmap yields 5000 entries.
     */
    public int[] pixels(Bitmap b)
    {
        int width = b.getWidth();
        int height = b.getHeight();
        int[] pixels = new int[width * height];

        b.getPixels(pixels, 0, width, 0, 0, width, height);

        return pixels;
    }

    /**
     * Static twin of pixels(Bitmap): the same row-major ARGB array, with no instance needed.
     */
    public static int[] createColors(Bitmap b)
    {
        int width = b.getWidth();
        int height = b.getHeight();
        int[] pixels = new int[width * height];

        b.getPixels(pixels, 0, width, 0, 0, width, height);

        return pixels;
    }

    /**
     * Creates the shared object on the first call and afterwards only rebinds it. A non-null
     * canvas also refreshes the static clip fields from that canvas's current clip. A null canvas
     * keeps the previous canvas and clip, and a null first call leaves the object without a
     * canvas.
     */
    public static Graphics getInstance(Canvas canvas)
    {
        if (graphics == null)
        {
            graphics = new Graphics(canvas);

            fRect = new RectF();
        }

        if (canvas != null)
        {
            graphics.canvas = canvas;

            // getClipBounds reports the clip in the canvas's local coordinates, so a transform
            // already applied to this canvas shifts the stored values.
            clipX = canvas.getClipBounds().left;
            clipY = canvas.getClipBounds().top;

            clipW = canvas.getClipBounds().right;
            clipH = canvas.getClipBounds().bottom;
        }

        return graphics;
    }

    /**
     * Returns the angle in degrees, in (-180, 180], of the vector from the second pointer to the
     * first; the event must carry at least two pointers. Screen y grows downward, so a first
     * pointer at (0, 100) and a second at (0, 0) give atan2(100, 0) = 90.
     */
    public static float fingersAngle(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        float degrees = (float) Math.toDegrees(Math.atan2(y, x));

        return degrees;
    }
    
    public void setFont(Typeface font) {
    	this.tPaint.setTypeface(font);
    }
    /**
     * Loads a font file from a filesystem path and sets it on tPaint; later text draws and
     * measurements use it.
     */
    public void setFont(String fontName)
    {
    	Typeface font = Typeface.createFromFile(fontName);
    	
    	this.tPaint.setTypeface(font);
    }
    
    /**
     * Besides the size, this forces fill style, unstretched glyphs (scale 1) and anti-aliasing on
     * tPaint.
     */
    public void setFontSize(int size)
    {
        tPaint.setStyle(Paint.Style.FILL);
        tPaint.setTextSize(size);
        tPaint.setTextScaleX(1.0f);
        tPaint.setAntiAlias(true);
    }
    
    /**
     * OR-ing in 0xff << 24 makes the colour fully opaque whatever the top byte holds: 0x336699
     * becomes 0xFF336699. Paint.setColor also sets alpha, so this undoes an earlier setAlpha on
     * gPaint and tPaint; iPaint is left alone.
     */
    public void setColor(int rgb)
    {
        gPaint.setColor((0xff << 24) | rgb);
        tPaint.setColor((0xff << 24) | rgb);
    }
    
    /**
     * Also fully opaque, because Color.rgb fills alpha with 255.
     */
    public void setColor(int red, int green, int blue)
    {
        gPaint.setColor(Color.rgb(red, green, blue));
        tPaint.setColor(Color.rgb(red, green, blue));
    }

    /**
     * Clamps to 0..255 (300 becomes 255, -5 becomes 0). The alpha applies to bitmaps as well as to
     * shapes and text.
     */
    public void setAlpha(int alpha)
    {
        alpha = (alpha > 255) ? 255 : ((alpha < 0) ? 0 : alpha);

        gPaint.setAlpha(alpha);
        tPaint.setAlpha(alpha);
        iPaint.setAlpha(alpha);
    }

    public void setAntiAlias(boolean AntiAlias)
    {
        iPaint.setAntiAlias(AntiAlias);
        gPaint.setAntiAlias(AntiAlias);
        tPaint.setAntiAlias(AntiAlias);
    }

    /**
     * Copies a width x height block of src from (x_src, y_src) to (x_dest, y_dest) without
     * scaling. The block must lie inside src and have a non-negative size; a zero width or height
     * passes the check and draws nothing.
     */
    public void drawRegion(Bitmap src, int x_src, int y_src, int width, int height, int x_dest, int y_dest)
    {
        if (( x_src + width > src.getWidth() ) ||
            ( y_src + height > src.getHeight() ) ||
            (width < 0) || (height < 0) || (x_src < 0) || (y_src < 0))
        {
            throw new IllegalArgumentException("Area out of Image");
        }

        Rect srcRect = new Rect(x_src, y_src, x_src + width, y_src + height);
        Rect dstRect = new Rect(x_dest, y_dest, x_dest + width, y_dest + height);

        canvas.drawBitmap(src, srcRect, dstRect, iPaint);
    }

    /**
     * Draws with tPaint, as drawString does, through the overload below.
     */
    public void drawChar(char ch, float x, float y)
    {
        drawChar(ch, x, y, null);
    }

    /**
     * The char is wrapped in a one-element array for drawText, and y is the text baseline.
     */
    public void drawChar(char ch, float x, float y, Paint paint)
    {
        if (paint == null) paint = tPaint;

        canvas.drawText(new char[]{ch}, 0, 1, x, y, paint);
    }


    public void drawString(String str, float x, float y)
    {
        drawString(str, x, y, null);
    }

    public void drawString(String str, float x, float y, Paint paint)
    {
        // Null selects tPaint. y is the baseline, so the glyphs rise above it.
        if (paint == null) paint = tPaint;

        canvas.drawText(str, x, y, paint);
    }

    /**
     * imgSize가 11이면 10번 이미지를 부호로, 12이면 음수일 때 10번, 양수일 때 11번 이미지를 부호로 그린다.
     */
    public int drawInteger(Bitmap[] img, int imgSize, int src, int interval, float x, float y, int mod)
    {
        // img[0] to img[9] are the digit images, and img[0]'s size is used for every slot, so
        // other images are stretched to it. The slot pitch is imgWidth + interval, and the total
        // width is pitch * digits - interval. HCENTER shifts left by half of that total and RIGHT
        // by all of it; any other mod shifts nothing. The shift is returned so callers can place
        // things relative to the first digit.
        int spice = interval;
        int n = (src < 0) ? -src : src;
        int imgWidth = img[0].getWidth();
        int imgHeight = img[0].getHeight();
        int intSize = getIntSize(n);
        int adjustX = 0;

        switch (mod)
        {
            case HCENTER:
                adjustX = (((imgWidth + spice) * intSize) - spice) / 2;
                break;

            case RIGHT:
                adjustX = ((imgWidth + spice) * intSize) - spice;
                break;
        }

        // Digits are peeled from the most significant end. For 345, i = 2 gives 3 and leaves 45, i
        // = 1 gives 4 and leaves 5, and i = 0 gives 5. With width 20, interval 2 and HCENTER
        // (adjustX 32), the digits land at x - 32, x - 10 and x + 12.
        for (int i = intSize - 1; i >= 0; i--)
        {
            int N;

            if (i > 0)
            {
                N = n / (int)Math.pow(10D, (double)i);
                n = n - (int)Math.pow(10D, (double)i) * N;
            }
            else
            {
                N = n % 10;
            }

            drawImage(img[N], (imgWidth + spice) * (intSize - 1 - i) + x - adjustX, y, imgWidth, imgHeight, NONE);
        }

        // The sign sits one pitch left of the first digit and is skipped for zero. Any imgSize
        // other than 11 or 12 draws no sign.
        if ((src != 0) && (imgSize == 11))
        {
            drawImage(img[10], (imgWidth + spice) * -1 + x - adjustX, y, imgWidth, imgHeight, NONE);
        }
        else if ((src != 0) && (imgSize == 12))
        {
            drawImage(img[(src < 0) ? 10 : 11], (imgWidth + spice) * -1 + x - adjustX, y, imgWidth, imgHeight, NONE);
        }

        return adjustX;
    }

    /**
     * Strip variant: img holds imgSize equal frames side by side. Frame N is digit N, and frames
     * 10 and 11 play the sign roles of the array overload. A 120-pixel strip with imgSize 12 gives
     * 10-pixel frames. Unlike the array overload, it returns nothing.
     */
    public void drawInteger(Bitmap img, int imgSize, int src, int interval, float x, float y, int mod)
    {
        int spice = interval;
        int n = (src < 0) ? -src : src;
        int w = img.getWidth() / imgSize;
        int h = img.getHeight();
        int intSize = getIntSize(n);
        int adjustX = 0;

        switch (mod)
        {
            case HCENTER:
                adjustX = (((w + spice) * intSize) - spice) / 2;
                break;

            case RIGHT:
                adjustX = ((w + spice) * intSize) - spice;
                break;
        }

        for (int i = intSize - 1; i >= 0; i--)
        {
            int N;

            if (i > 0)
            {
                N = n / (int)Math.pow(10D, (double)i);
                n = n - (int)Math.pow(10D, (double)i) * N;
            }
            else
            {
                N = n % 10;
            }

            // fDY 0 and fDX N select the N-th frame of the single row; drawClipImage shifts the
            // strip left by N frame widths and clips to one frame.
            drawClipImage(img, 0, N, (w + spice) * (intSize - 1 - i) + x - adjustX, y, w, h, NONE);
        }

        if ((src != 0) && (imgSize == 11))
        {
            drawClipImage(img, 0, 10, (w + spice) * -1 + x - adjustX, y, w, h, NONE);
        }
        else if ((src != 0) && (imgSize == 12))
        {
            drawClipImage(img, 0, (src < 0) ? 10 : 11, (w + spice) * -1 + x - adjustX, y, w, h, NONE);
        }
    }

    public int drawCommaInteger(Bitmap[] img, int dir, int src, int interval, float x, float y, int mod)
    {
        // Only the absolute value is drawn; img[10] serves as the thousands separator image.
        src	= (src < 0) ? -src : src;

        int spice = interval;
        int imgWidth = img[0].getWidth();
        int imgHeight = img[0].getHeight();
        int intSize = getIntSize(src);

        int width	= 0;
        int bWidth	= 0;

        switch (mod)
        {
            case LEFT:
                break;

            case HCENTER:
                width	= (((imgWidth + spice) * intSize) - spice) / 2;
                break;

            case RIGHT:
                width	= ((imgWidth + spice) * intSize) - spice;
                break;
        }

        // Every full group of three digits adds a third of a digit width to the shift: 7 digits
        // with 24-pixel images add 7 / 3 * 24 / 3 = 16 in integer math. This is added in LEFT mode
        // too, so a left-aligned number of more than three digits starts left of x.
        if (intSize > 3)
            width += intSize / 3 * imgWidth / 3;

        for (int i = intSize - 1; i >= 0; i--)
        {
            int N;
            
            if (i > 0)
            {
            	N = src / (int)Math.pow(10D, (double)i);
            	src = src - (int)Math.pow(10D, (double)i) * N;
            }
            else
            {
            	N = src % 10;
            }
            
            // 세 자리마다 쉼표(10번 이미지)를 그림
            if ((i > 0) && ((intSize - 1) != i) && (((i + 1) % 3) == 0))
            {
                // The condition picks each digit that begins a group of three, excluding the
                // leading digit: for 1234567 these are i = 5 and i = 2, giving 1,234,567. Each
                // separator widens the running offset bWidth by a third of a digit, which shifts
                // this digit and every later one to the right.
                bWidth	+= imgWidth / 3;

                // The separator is drawn 5/12 of a digit width left of where this digit now
                // starts, and one pixel lower than the digits.
                drawImage(img[10], -imgWidth * 5 / 12 + bWidth + x + ((imgWidth + spice) * (intSize - 1 - i)) - width, y + 1, imgWidth, imgHeight, NONE);
            }

            drawImage(img[N], bWidth + x + ((imgWidth + spice) * (intSize - 1 - i)) - width, y, imgWidth, imgHeight, NONE);
        }

        // Returns the width of the digits and gaps without the separator space: 7 digits of 24
        // pixels with interval 0 give 168.
        return ((imgWidth + spice) * intSize) - spice;
    }
    
    public void drawCommaInteger(Bitmap img, int dir, int src, int interval, float x, float y, int mod)
    {
        int spice = interval;
        // Fixed layout of 11 frames: digits in frames 0 to 9 and the separator in frame 10.
        int imgSize = 11;
        int imgWidth = img.getWidth() / imgSize;
        int imgHeight = img.getHeight();
        int intSize = getIntSize(src);

        int width	= 0;
        int bWidth	= 0;

        switch (mod)
        {
            case LEFT:
                break;

            case HCENTER:
                width	= (((imgWidth + spice) * intSize) - spice) / 2;
                break;

            case RIGHT:
                width	= ((imgWidth + spice) * intSize) - spice;
                break;
        }

        // The separator allowance is added for every digit count here: 3 digits of width 24 still
        // add 3 / 3 * 24 / 3 = 8, while 1 or 2 digits add 0.
        int wipeW = intSize / 3 * imgWidth / 3;

        width += wipeW;

        for (int i = intSize - 1; i >= 0; i--)
        {
            int N;
            
            if (i > 0)
            {
            	N = src / (int)Math.pow(10D, (double)i);
            	src = src - (int)Math.pow(10D, (double)i) * N;
            }
            else
            {
            	N = src % 10;
            }
            
            // 세 자리마다 쉼표(10번 프레임)를 그림
            if ((i > 0) && ((intSize - 1) != i) && (((i + 1) % 3) == 0))
            {
                bWidth	+= imgWidth / 3;

                // The separator frame goes a third of a frame left of this digit's start, one
                // pixel lower.
                drawClipImage(img, 0, 10, -imgWidth / 3 + bWidth + x + ((imgWidth + spice) * (intSize - 1 - i)) - width, y + 1, imgWidth, imgHeight, NONE);
            }

            drawClipImage(img, 0, N, bWidth + x + ((imgWidth + spice) * (intSize - 1 - i)) - width, y, imgWidth, imgHeight, NONE);
        }
    }

    public void drawImage(Bitmap img, float x, float y, int mod)
    {
        // NONE draws at natural size with the top-left at (x, y). The flip cases scale by -1 about
        // the origin, then translate by the image size so the mirrored copy covers the same box. A
        // mod not listed draws nothing.
        switch (mod)
        {
            case NONE:
                canvas.drawBitmap(img, x, y, iPaint);
                break;
            case FLIP_HORIZONTAL:
                // Scaling y by -1 puts the image in rows -h..0; adding y + h moves it back to rows
                // y..y+h, upside down.
                matrix.postScale(1.f, -1.f);
                matrix.postTranslate(x, 0 + y + img.getHeight());
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
            case FLIP_VIRTICAL:
                matrix.postScale(-1.f, 1.f);
                matrix.postTranslate(0 + x + img.getWidth(), y);
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
            case FLIP_FLIP:
                matrix.postScale(-1.f, -1.f);
                matrix.postTranslate(0 + x + img.getWidth(), 0 + y + img.getHeight());
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
            case REFLECT:
                // iPaint is saved first, because the shader and transfer mode set below must not
                // reach later bitmap draws; it is restored from tempPaint at the end.
                tempPaint.set(iPaint);
                canvas.drawBitmap(img, x, y, iPaint);
                
                // Translated by twice the height, the mirror occupies y + h to y + 2h, directly
                // under the original; the clip below keeps only its upper half.
                matrix.postScale(1.f, -1.f);
                matrix.postTranslate(0 + x, 0 + y + img.getHeight() * 2);
                // 이미지를 반을 잘라서 거꾸로 그려줌.
                canvas.save();
                LinearGradient shader = new LinearGradient(0 + x, 0 + y + img.getHeight(), 0 + x, 0 + y + img.getHeight() + img.getHeight()/2 + 5.f, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
                iPaint.setShader(shader);
                iPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                
                RadialGradient mFadeGradient = new RadialGradient(30.f, 30.f, 30.f, new int[]{0xFF000000, 0xFFFFFFFF}, null, Shader.TileMode.CLAMP);
                iPaint.setShader(mFadeGradient);
                
                canvas.clipRect(new Rect((int)(0 + x),(int)(0 + y + img.getHeight()),(int)(0 + x + img.getWidth()),(int)(0 + y + img.getHeight() + img.getHeight() / 2)));
                canvas.drawBitmap(img, matrix, iPaint);
                canvas.drawRect(0 + x, 0 + y + img.getHeight(), 0 + x + img.getWidth(), 0 + y + (img.getHeight() + img.getHeight() / 2) + 5.f, iPaint);
                iPaint.set(tempPaint);
                matrix.reset();
                // Pops the save above, removing the clip.
                canvas.restore();
                break;
        }
    }

    public void drawImage(Bitmap img, float x, float y, float width, float height, int mod)
    {
        // Stretches the bitmap to width x height. NONE maps the whole bitmap into the rectangle,
        // with coordinates cut to int. The flip cases scale by width / bitmap width and height /
        // bitmap height, with the flipped axis negated. REFLECT has no case here and draws
        // nothing.
        switch (mod)
        {
            case NONE:
                Rect s = new Rect(0, 0, img.getWidth(), img.getHeight());
                Rect d = new Rect((int) x, (int) y, (int) (x + width), (int) (y + height));
                canvas.drawBitmap(img, s, d, iPaint);
                break;
            case FLIP_HORIZONTAL:
                matrix.postScale(width / img.getWidth(), -height / img.getHeight());
                matrix.postTranslate(x, 0 + y + img.getHeight());
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
            case FLIP_VIRTICAL:
                matrix.postScale(-width / img.getWidth(), height / img.getHeight());
                matrix.postTranslate(0 + x + img.getWidth(), y);
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
            case FLIP_FLIP:
                matrix.postScale(-width / img.getWidth(), -height / img.getHeight());
                matrix.postTranslate(0 + x + img.getWidth(), 0 + y + img.getHeight());
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
        }
    }

    public void drawImage(Bitmap img, Rect r, int mod)
    {
        // The whole bitmap is stretched into the rectangle r.
        Rect s = new Rect(0, 0, img.getWidth(), img.getHeight());

        canvas.drawBitmap(img, s, r, iPaint);
    }
    
    /**
     * @param img 출력할 객체
     * @param x 출력할 x좌표
     * @param y 출력할 y좌표
     * @param scale 출력할 배율
     * @param mod 미러를 적용할 종류
     * @param align 그릴 객체의 기준 align (v_center, h_center .. 등등)
     * */
    public void drawImageScale(Bitmap img, int x, int y, float scale, int mod, int align)
    {
    	// Scaled size, truncated to int. The flip cases add it back after negating the scale, so
    	// the mirrored image covers the same box as the unflipped one.
    	int scaleImgWidth = (int)(img.getWidth() * scale);
    	int scaleImgHeight = (int)(img.getHeight() * scale);
    	int dx = 0;
    	int dy = 0;
    			
    	// Only one axis is adjusted per call, because align is a single value. HCENTER moves left
    	// by half the scaled width and RIGHT by all of it; VCENTER moves up by half the scaled
    	// height and BOTTOM by all of it. LEFT or TOP leave (x, y) as the top-left. A 100x40 image
    	// at scale 0.5 with HCENTER gets dx = -25.
    	switch (align)
        {
            case HCENTER:
            	dx = -(int)(img.getWidth() * scale) / 2;
                break;
            case RIGHT:
            	dx = -(int)(img.getWidth() * scale);
                break;
            case VCENTER:
            	dy = -(int)(img.getHeight() * scale) / 2;
                break;
            case BOTTOM:
            	dy = -(int)(img.getHeight() * scale);
                break;
        }
    	// Scale is applied first, about the origin, then the alignment and position offsets.
    	// REFLECT has no case here.
    	switch (mod)
        {
            case NONE:
            	matrix.postScale(scale, scale);
                matrix.postTranslate(dx + x, dy + y);
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
                
            case FLIP_HORIZONTAL:
            	matrix.postScale(scale, -scale);
                matrix.postTranslate(dx + x, dy + (y + scaleImgHeight));
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
                
            case FLIP_VIRTICAL:
            	matrix.postScale(-scale, scale);
                matrix.postTranslate(dx + (x + scaleImgWidth), dy + y);
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
                
            case FLIP_FLIP:
            	matrix.postScale(-scale, -scale);
                matrix.postTranslate(dx + (x + scaleImgWidth), dy + (y + scaleImgHeight));
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
            }
    }
    
    public void drawImageScale(Bitmap img, float x, float y, float scale, int mod)
    {
        // In NONE mode (x, y) is the top-left of the scaled image. FLIP_FLIP has no case in this
        // overload and draws nothing.
        switch (mod)
        {
            case NONE:
            	matrix.postScale(scale, scale);
                matrix.postTranslate(x, y);
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
                
            case FLIP_HORIZONTAL:
            	matrix.postScale(scale, -scale);
                matrix.postTranslate(x, 0 + y + img.getHeight());
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
                
            case FLIP_VIRTICAL:
            	matrix.postScale(-scale, scale);
                matrix.postTranslate(0 + x + img.getWidth(), y);
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
                
            case REFLECT:
            	// REFLECT draws the original at natural size at (x, y) and a scaled mirror below
            	// it, inside its own save/restore, and restores iPaint from tempPaint afterwards.
            	tempPaint.set(iPaint);
                canvas.drawBitmap(img, x, y, iPaint);
                
                matrix.postScale(scale, -scale);
                matrix.postTranslate(0 + x, 0 + y + img.getHeight() * 2);
                // 이미지를 반을 잘라서 거꾸로 그려줌.
                canvas.save();
                LinearGradient shader = new LinearGradient(0 + x, 0 + y + img.getHeight(), 0 + x, 0 + y + img.getHeight() + img.getHeight()/2 + 5.f, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
                iPaint.setShader(shader);
                iPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                
                RadialGradient mFadeGradient = new RadialGradient(30.f, 30.f, 30.f, new int[]{0xFF000000, 0xFFFFFFFF}, null, Shader.TileMode.CLAMP);
                iPaint.setShader(mFadeGradient);
                
                canvas.clipRect(new RectF(0 + x, 0 + y + img.getHeight(), 0 + x + img.getWidth(), 0 + y + (img.getHeight() + img.getHeight() / 2)));
                canvas.drawBitmap(img, matrix, iPaint);
                canvas.drawRect(0 + x, 0 + y + img.getHeight(), 0 + x + img.getWidth(), 0 + y + (img.getHeight() + img.getHeight() / 2) + 5.f, iPaint);
                iPaint.set(tempPaint);
                matrix.reset();
                canvas.restore();
                break;
            }
    }
    /**
     * Order matters: scale about the origin, move to (x, y), then rotate about (pivotX, pivotY) in
     * canvas coordinates. To spin a 100x100 image at scale 0.5 drawn at (200, 200) about its own
     * centre, pass pivot (225, 225).
     */
    public void drawImageScaleRotate(Bitmap img, float pivotX, float pivotY, float x, float y, float rotDg, float scale)
    {
    	matrix.postScale(scale, scale);
        matrix.postTranslate(x, y);
        matrix.postRotate(rotDg, pivotX, pivotY); 
        canvas.drawBitmap(img, matrix, iPaint);
        matrix.reset();
    }
    
    /**
     * Same path with separate horizontal and vertical factors. A negative factor mirrors without
     * any shift, so the image then extends left of or above (x, y).
     */
    public void drawImageScaleRotate(Bitmap img, float pivotX, float pivotY, float x, float y, float rotDg, float scaleX, float scaleY)
    {
    	matrix.postScale(scaleX, scaleY);
        matrix.postTranslate(x, y);
        matrix.postRotate(rotDg, pivotX, pivotY); 
        canvas.drawBitmap(img, matrix, iPaint);
        matrix.reset();
    }

    /**
     * Here rotation comes before translation, so the pivot is in the bitmap's own coordinates.
     * Pivot (w / 2, h / 2) turns the image about its centre, and the result is then moved by (x,
     * y). The overloads that rotate last take the pivot in canvas coordinates instead.
     */
    public void drawImageRotate(Bitmap img, float pivotX, float pivotY, float x, float y, float rotDg)
    {
        matrix.postRotate(rotDg, pivotX, pivotY);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(img, matrix, iPaint);
        matrix.reset();
    }

    /**
     * Rotate-last variant with an optional flip. The matrix is reset up front. NONE draws at
     * natural size and ignores width and height; the flip cases scale to width x height, negate
     * the flipped axis, translate, then rotate about the pivot in canvas coordinates.
     */
    public void drawImageRotate(Bitmap img, float pivotX, float pivotY, float x, float y, 
    											float width, float height, float rotDg, int FlipMod, Path path)
    {
    	matrix.reset();

    	switch (FlipMod)
        {
            case NONE:
            	matrix.postScale(1.f, 1.f);
                matrix.postTranslate(x, y);
                matrix.postRotate(rotDg, pivotX, pivotY); 
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
                
            case FLIP_HORIZONTAL:
            	matrix.postScale(width / img.getWidth(), -height / img.getHeight());
                matrix.postTranslate(x, 0 + y + img.getHeight());
                matrix.postRotate(rotDg, pivotX, pivotY); 
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
                
            case FLIP_VIRTICAL:
            	matrix.postScale(-width / img.getWidth(), height / img.getHeight());
	            matrix.postTranslate(0 + x + img.getWidth(), y);
	            matrix.postRotate(rotDg, pivotX, pivotY); 
	            canvas.drawBitmap(img, matrix, iPaint);
	            matrix.reset();
                break;
                
            case FLIP_FLIP:
            	matrix.postScale(-width / img.getWidth(), -height / img.getHeight());
	            matrix.postTranslate(0 + x + img.getWidth(), 0 + y + img.getHeight());
	            matrix.postRotate(rotDg, pivotX, pivotY); 
	            canvas.drawBitmap(img, matrix, iPaint);
	            matrix.reset();
                break;
        }
    }
    
    /**
     * Unscaled counterpart of the overload above. It flips by -1 on the chosen axis and shifts by
     * the image size so the mirror fills the same box at (x, y). It then rotates about the pivot
     * in canvas coordinates. REFLECT draws nothing.
     */
    public void drawImageRotate(Bitmap img, float pivotX, float pivotY, float x, float y, float rotDg, int FlipMod)
    {
        switch (FlipMod)
        {
            case NONE:
                matrix.postScale(1.f, 1.f);
                matrix.postTranslate(x, y);
                matrix.postRotate(rotDg, pivotX, pivotY);
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
            case FLIP_HORIZONTAL:
                matrix.postScale(1.f, -1.f);
                matrix.postTranslate(x, 0 + y + img.getHeight());
                matrix.postRotate(rotDg, pivotX, pivotY);
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
            case FLIP_VIRTICAL:
                matrix.postScale(-1.f, 1.f);
                matrix.postTranslate(0 + x + img.getWidth(), y);
                matrix.postRotate(rotDg, pivotX, pivotY);
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
            case FLIP_FLIP:
                matrix.postScale(-1.f, -1.f);
                matrix.postTranslate(0 + x + img.getWidth(), 0 + y + img.getHeight());
                matrix.postRotate(rotDg, pivotX, pivotY);
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
        }
    }

    public Bitmap clipImage(Bitmap img, int x, int y, int w, int h)
    {
    	// Returns the w x h region at (x, y) as a bitmap; Bitmap.createBitmap throws
    	// IllegalArgumentException if the region extends outside img.
    	return (Bitmap.createBitmap(img, x, y, w, h));
    }
    
    /*
    *	@help : 이미지의 일부(fDX, fDY 번째 프레임)를 그릴 때 쓴다.
    * */
    public void drawClipImage(Bitmap img, float fDY, float fDX, float x, float y, float width, float height, int mod)
    {
        // Treats img as a grid of width x height frames and draws the frame in column fDX, row fDY
        // with its top-left at (x, y). The steps before drawing build a clip rectangle.
        // Horizontally it is cut at the untranslated canvas origin; vertically it is cut against
        // the stored clip box.
        float cy = getClipY();
        float ch = getClipHeight();
        float destW = width;
        float destH = height;
        float destX = x;
        float destY = y;
        float tempH = destH;

        // A frame that starts left of the untranslated origin is clipped there. With tX 10 and x
        // -30, destX becomes -10 (canvas x 0 before the translate) and destW shrinks by 20. A
        // frame lying entirely to the left ends with destW <= 0 and returns. A stored clip height
        // of zero or less also returns.
        if (((tX + destX) < 0))
        {
            destX = -tX;
            destW += x + tX;
        }

        if ((destW <= 0) || (clipH <= 0))
            return;

        // Above the untranslated origin the visible height loses the overhang: with tY 0, a
        // 32-pixel frame at y -10 keeps 22.
        if (((tY + destY) < 0))
        {
            tempH = destH + destY;
        }

        /**
         * <i> top </i>
         * <li> 화면상 위에 잘려 보일게 될때 이다.
         * destY < clipY
         */
        if (cy > destY)
        {
            // In the top case only the clip's top edge moves down to the clip box; tempH is left
            // as computed.
            destY = cy;
        }
        /**
         * <i> bottom </i>
         * <li> 화면상 안 보이게 될때 이다.
         */
        else if (destY >= cy + ch)
        {
            tempH = 0;
        }
        /**
         * <i> middle </i>
         * <li> 화면상 아래로 잘렸을때 이다.
         */
        else if ((destY + tempH) >= (cy + ch))
        {
            // Trimmed so the clip ends at the clip box bottom: with cy 0, ch 480 and destY 460, a
            // 32-pixel frame keeps 20 rows.
            tempH = (cy + ch) - destY;
        }

        // A height of 0 makes the clip rectangle empty, so the draw below paints nothing, but the
        // save/restore pair still runs.
        if (tempH < 0)
            tempH = 0;

        // Pairs with the restore at the end, so each case's clipRect stays local to this call.
        canvas.save();

        switch (mod)
        {
            case NONE:
                canvas.clipRect(destX, destY, destX + destW, destY + tempH);

                matrix.postScale(1.f, 1.f);
                // Shifting the whole bitmap left by fDX frame widths and up by fDY frame heights
                // lands the chosen frame on (x, y). With 32x32 frames, fDX 2 and fDY 1, the bitmap
                // is drawn at (x - 64, y - 32) and the clip hides the neighbouring frames.
                matrix.postTranslate(-width * fDX + x, -height * fDY + y);

                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();

                break;

            case FLIP_HORIZONTAL:
                canvas.clipRect(destX, destY, destX + destW, destY + tempH);

                matrix.postScale(1.f, -1.f);
                // After y is negated, the offset height * (fDY + 1) + y maps the frame's rows
                // fDY*height..(fDY+1)*height onto y..y+height, upside down, so the flipped frame
                // fills the same clip.
                matrix.postTranslate(-width * fDX + x, -height * (-fDY - 1.f) + y);

                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;

            case FLIP_VIRTICAL:
            	canvas.clipRect(destX, destY, destX + destW, destY + tempH);
            	matrix.postScale(-1.f, 1.f);
                // Same idea on x: width * (1 + fDX) + x maps the frame's columns back onto
                // x..x+width, mirrored left to right.
                matrix.postTranslate(width * (1.f + fDX) + x, -height * fDY + y);
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;

            case FLIP_FLIP:
                canvas.clipRect(destX, destY, destX + destW, destY + tempH);
                matrix.postScale(-1.f, -1.f);
                matrix.postTranslate(width * (1.f + fDX) + x, -height * (-fDY - 1.f) + y);
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;
             
            /**
             * @REFLECT
             * case NONE 의 내용을 참고.
             * */
            case REFLECT:
                tempPaint.set(iPaint);
                // REFLECT enlarges the clip by half the visible height to leave room for the
                // mirror.
                canvas.clipRect(destX, destY, destX + destW, destY + tempH + tempH/2);
                canvas.drawBitmap(img, -width * fDX + x, -height * fDY + y, iPaint);
                matrix.postScale(1.f, -1.f);
                // Scaling y by -1 and translating by twice the bitmap height puts the mirror
                // directly below the bitmap drawn on the line above.
                matrix.postTranslate(-width * fDX + x, -height * fDY + y + img.getHeight() * 2);
                // 이미지를 거꾸로 그려줌.
                canvas.drawBitmap(img, matrix, iPaint);
                LinearGradient shader = new LinearGradient(-width * fDX + x, -height * fDY + y + img.getHeight(), 
                										   -width * fDX + x, -height * fDY + y + img.getHeight() + img.getHeight()/2 + 5.f, 
                						0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
                iPaint.setShader(shader);
                // DST_IN keeps the existing pixels multiplied by the paint's alpha. The
                // white-to-transparent gradient rect therefore fades the mirror to nothing over
                // half the bitmap height plus 5 pixels.
                iPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                
                canvas.drawRect(-width * fDX + x, -height * fDY + y + img.getHeight(), 
                				-width * fDX + x + img.getWidth(), -height * fDY + y + (img.getHeight() + img.getHeight() / 2) + 5.f, iPaint);
                // Restoring from tempPaint keeps the shader and DST_IN out of later draws.
                iPaint.set(tempPaint);
                matrix.reset();
                break;
        }

        canvas.restore();
    }

    /**
     * Same frame selection and clip trimming as drawClipImage, followed by a rotation about
     * (pivotX, pivotY) in canvas coordinates. The clip rectangle is not rotated, so rotated pixels
     * falling outside the upright frame box are cut off. There is no early return here for a
     * non-positive stored clip height.
     */
    public void drawClipImageRotate(Bitmap img, float fDY, float fDX, float pivotX, float pivotY, float x, float y, float width, float height, float rotDegree, int mod)
    {
        float cy = getClipY();
        float ch = getClipHeight();
        float destW = width;
        float destH = height;
        float destX = x;
        float destY = y;
        float tempH = destH;

        if (((tX + destX) < 0))
        {
            destX = -tX;
            destW += x + tX;
        }

        if (destW <= 0)
            return;

        if (((tY + destY) < 0))
        {
            tempH = destH + destY;
        }

        /**
         * <i> top </i>
         * <li> 화면상 위에 잘려 보일게 될때 이다.
         * destY < clipY
         */
        if (cy > destY)
        {
            destY = cy;
        }
        /**
         * <i> bottom </i>
         * <li> 화면상 안 보이게 될때 이다.
         */
        else if (destY >= cy + ch)
        {
            tempH = 0;
        }
        /**
         * <i> middle </i>
         * <li> 화면상 아래로 잘렸을때 이다.
         */
        else if ((destY + tempH) >= (cy + ch))
        {
            tempH = (cy + ch) - destY;
        }

        if (tempH < 0)
            tempH = 0;

        canvas.save();

        switch (mod)
        {
            case NONE:
                canvas.clipRect(destX, destY, destX + destW, destY + tempH);

                matrix.postScale(1.f, 1.f);
                matrix.postTranslate(-width * fDX + x, -height * fDY + y);
                // The rotation is post-concatenated last, after the frame offset, which is why the
                // pivot is a canvas point.
                matrix.postRotate(rotDegree, pivotX, pivotY); 
                    
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();

                break;

            case FLIP_HORIZONTAL:
                canvas.clipRect(destX, destY, destX + destW, destY + tempH);

                matrix.postScale(1.f, -1.f);
                matrix.postTranslate(-width * fDX + x, -height * (-fDY - 1.f) + y);
                
                matrix.postRotate(rotDegree, pivotX, pivotY); 
                    
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;

            case FLIP_VIRTICAL:
                canvas.clipRect(destX, destY, destX + destW, destY + tempH);
                matrix.postScale(-1.f, 1.f);
                matrix.postTranslate(width * (1.f + fDX) + x, -height * fDY + y);
                
                matrix.postRotate(rotDegree, pivotX, pivotY); 
                
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;

            case FLIP_FLIP:
                canvas.clipRect(destX, destY, destX + destW, destY + tempH);
                matrix.postScale(-1.f, -1.f);
                matrix.postTranslate(width * (1.f + fDX) + x, -height * (-fDY - 1.f) + y);
                
                matrix.postRotate(rotDegree, pivotX, pivotY); 
                
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;

            case REFLECT:
                tempPaint.set(iPaint);
                canvas.clipRect(destX, destY, destX + destW, destY + tempH + tempH/2);
                canvas.drawBitmap(img, -width * fDX + x, -height * fDY + y, iPaint);
                matrix.postScale(1.f, -1.f);
                matrix.postTranslate(-width * fDX + x, -height * fDY + y + img.getHeight() * 2);
                matrix.postRotate(rotDegree, pivotX, pivotY); 
                  
                // 이미지를 거꾸로 그려줌.
                canvas.drawBitmap(img, matrix, iPaint);
                LinearGradient shader = new LinearGradient(-width * fDX + x, -height * fDY + y + img.getHeight(), 
                										   -width * fDX + x, -height * fDY + y + img.getHeight() + img.getHeight()/2 + 5.f, 
                						0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
                iPaint.setShader(shader);
                iPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawRect(-width * fDX + x, -height * fDY + y + img.getHeight(), 
                				-width * fDX + x + img.getWidth(), -height * fDY + y + (img.getHeight() + img.getHeight() / 2) + 5.f, iPaint);
                iPaint.set(tempPaint);
                matrix.reset();
                
                break;
        }

        canvas.restore();
    }

    public Bitmap resizeImage(Bitmap b, int width, int height)
    {
        // Returns a filtered copy scaled to width x height; b is not recycled here.
        Bitmap bs = Bitmap.createScaledBitmap(b, width, height, true);

        return bs;
    }

    public void drawClipImageScale(Bitmap img, float fDY, float fDX, float x, float y, float width, float height, float scale, int mod)
    {
        // Scaled version of drawClipImage. width and height are the unscaled frame size, while the
        // frame pitch and the clip use (int)(width * scale) and (int)(height * scale). With
        // 32-pixel frames at scale 1.5, frame fDX 2 starts at 96 scaled pixels, so the bitmap is
        // shifted to x - 96. When the product is fractional, truncation can leave offsets off by
        // under a pixel per frame.
        float cy = getClipY();
        float ch = getClipHeight();
        float scaledW = (int)(width * scale);
        float destH = (int)(height * scale);
        float destW = scaledW;
        float destX = x;
        float destY = y;
        float tempH = destH;

        if (((tX + destX) < 0))
        {
            destX = -tX;
            destW += x + tX;
        }

        if (destW <= 0)
            return;

        if (((tY + destY) < 0))
        {
            tempH = destH + destY;
        }

        /**
         * <i> top </i>
         * <li> 화면상 위에 잘려 보일게 될때 이다.
         * destY < clipY
         */
        if (cy > destY)
        {
            destY = cy;
        }
        /**
         * <i> bottom </i>
         * <li> 화면상 안 보이게 될때 이다.
         */
        else if (destY >= cy + ch)
        {
            tempH = 0;
        }
        /**
         * <i> middle </i>
         * <li> 화면상 아래로 잘렸을때 이다.
         */
        else if ((destY + tempH) >= (cy + ch))
        {
            tempH = (cy + ch) - destY;
        }

        if (tempH < 0)
            tempH = 0;

        canvas.save();

        switch (mod)
        {
            case NONE:
                canvas.clipRect(destX, destY, destX + destW, destY + tempH);

                matrix.postScale(scale, scale);
                matrix.postTranslate(-scaledW * fDX + x, -destH * fDY + y);

                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();

                break;

            case FLIP_HORIZONTAL:

                canvas.clipRect(destX, destY, destX + destW, destY + tempH);

                matrix.postScale(scale, -scale);
                matrix.postTranslate(-scaledW * fDX + x, -destH * (-fDY - 1.f) + y);

                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;

            case FLIP_VIRTICAL:
            	canvas.clipRect(destX, destY, destX + destW, destY + tempH);
            	matrix.postScale(-scale, scale);
                matrix.postTranslate(scaledW * (1.f + fDX) + x, -destH * fDY + y);
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;

            case FLIP_FLIP:
                canvas.clipRect(destX, destY, destX + destW, destY + tempH);
                matrix.postScale(-scale, -scale);
                matrix.postTranslate(scaledW * (1.f + fDX) + x, -destH * (-fDY - 1.f) + y);
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;

            case REFLECT:
                tempPaint.set(iPaint);
                canvas.clipRect(destX, destY, destX + destW, destY + tempH + tempH/2);
                canvas.drawBitmap(img, -scaledW * fDX + x, -destH * fDY + y, iPaint);
                matrix.postScale(scale, -scale);
                matrix.postTranslate(-scaledW * fDX + x, -destH * fDY + y + img.getHeight() * 2);
                // 이미지를 거꾸로 그려줌.
                canvas.drawBitmap(img, matrix, iPaint);
                LinearGradient shader = new LinearGradient(-scaledW * fDX + x, -destH * fDY + y + img.getHeight(), 
                										   -scaledW * fDX + x, -destH * fDY + y + img.getHeight() + img.getHeight()/2 + 5.f, 
                						0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
                iPaint.setShader(shader);
                iPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawRect(-scaledW * fDX + x, -destH * fDY + y + img.getHeight(), 
                				-scaledW * fDX + x + img.getWidth(), -destH * fDY + y + (img.getHeight() + img.getHeight() / 2) + 5.f, iPaint);
                iPaint.set(tempPaint);
                matrix.reset();
                break;
        }

        canvas.restore();
    }
    
    public void drawClipImageScaleRotate(Bitmap img, float fDY, float fDX, float pivotX, float pivotY, float x, float y, float width, float height, float rotDegree, float scale, int mod)
    {
        // Combines drawClipImageScale's scaled frame offsets and clip with a final rotation about
        // (pivotX, pivotY) in canvas coordinates; the clip itself stays upright.
        float cy = getClipY();
        float ch = getClipHeight();
        float scaledW = (int)(width * scale);
        float destH = (int)(height * scale);
        float destW = scaledW;
        float destX = x;
        float destY = y;
        float tempH = destH;

        if (((tX + destX) < 0))
        {
            destX = -tX;
            destW += x + tX;
        }

        if (destW <= 0)
            return;

        if (((tY + destY) < 0))
        {
            tempH = destH + destY;
        }

        /**
         * <i> top </i>
         * <li> 화면상 위에 잘려 보일게 될때 이다.
         * destY < clipY
         */
        if (cy > destY)
        {
            destY = cy;
        }
        /**
         * <i> bottom </i>
         * <li> 화면상 안 보이게 될때 이다.
         */
        else if (destY >= cy + ch)
        {
            tempH = 0;
        }
        /**
         * <i> middle </i>
         * <li> 화면상 아래로 잘렸을때 이다.
         */
        else if ((destY + tempH) >= (cy + ch))
        {
            tempH = (cy + ch) - destY;
        }

        if (tempH < 0)
            tempH = 0;

        canvas.save();

        switch (mod)
        {
            case NONE:
                canvas.clipRect(destX, destY, destX + destW, destY + tempH);

                matrix.postScale(scale, scale);
                matrix.postTranslate(-scaledW * fDX + x, -destH * fDY + y);
                matrix.postRotate(rotDegree, pivotX, pivotY); 
                    
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();

                break;

            case FLIP_HORIZONTAL:

                canvas.clipRect(destX, destY, destX + destW, destY + tempH);

                matrix.postScale(scale, -scale);
                matrix.postTranslate(-scaledW * fDX + x, -destH * (-fDY - 1.f) + y);
                
                matrix.postRotate(rotDegree, pivotX, pivotY); 
                    
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;

            case FLIP_VIRTICAL:
            	canvas.clipRect(destX, destY, destX + destW, destY + tempH);
            	matrix.postScale(-scale, scale);
                matrix.postTranslate(scaledW * (1.f + fDX) + x, -destH * fDY + y);
                
                matrix.postRotate(rotDegree, pivotX, pivotY); 
                
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;

            case FLIP_FLIP:
                canvas.clipRect(destX, destY, destX + destW, destY + tempH);
                matrix.postScale(-scale, -scale);
                matrix.postTranslate(scaledW * (1.f + fDX) + x, -destH * (-fDY - 1.f) + y);
                
                matrix.postRotate(rotDegree, pivotX, pivotY); 
                
                canvas.drawBitmap(img, matrix, iPaint);
                matrix.reset();
                break;

            case REFLECT:
                tempPaint.set(iPaint);
                canvas.clipRect(destX, destY, destX + destW, destY + tempH + tempH/2);
                canvas.drawBitmap(img, -scaledW * fDX + x, -destH * fDY + y, iPaint);
                matrix.postScale(scale, -scale);
                matrix.postTranslate(-scaledW * fDX + x, -destH * fDY + y + img.getHeight() * 2);
                matrix.postRotate(rotDegree, pivotX, pivotY); 
                  
                // 이미지를 거꾸로 그려줌.
                canvas.drawBitmap(img, matrix, iPaint);
                LinearGradient shader = new LinearGradient(-scaledW * fDX + x, -destH * fDY + y + img.getHeight(), 
                										   -scaledW * fDX + x, -destH * fDY + y + img.getHeight() + img.getHeight()/2 + 5.f, 
                						0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
                iPaint.setShader(shader);
                iPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawRect(-scaledW * fDX + x, -destH * fDY + y + img.getHeight(), 
                				-scaledW * fDX + x + img.getWidth(), -destH * fDY + y + (img.getHeight() + img.getHeight() / 2) + 5.f, iPaint);
                iPaint.set(tempPaint);
                matrix.reset();
                
                break;
        }

        canvas.restore();
    }

    public void drawImage(Bitmap img, float x, float y, float width, float height)
    {
        // Same as drawImage in NONE mode: the whole bitmap is stretched to the rectangle, with
        // coordinates cut to int (x 10.7 becomes 10).
        Rect s = new Rect(0, 0, img.getWidth(), img.getHeight());
        Rect d = new Rect((int) (x), (int) (y), (int) (x + width), (int) (y + height));

        canvas.drawBitmap(img, s, d, iPaint);
    }

    public void drawLine(float x1, float y1, float x2, float y2)
    {
        // gPaint is copied out, switched to fill, and copied back after drawing, so the caller's
        // style survives.
        tempPaint.set(gPaint);
        gPaint.setStyle(Paint.Style.FILL);

        canvas.drawLine(x1, y1, x2, y2, gPaint);
        gPaint.set(tempPaint);
    }

    public void  fillRoundRect(float x, float y, float width, float height, float rx, float ry)
    {
        // Fills a rectangle with corners of radius rx by ry, always anti-aliased; it uses the
        // shared fRect that getInstance allocates.
        tempPaint.set(gPaint);

        gPaint.setStyle(Paint.Style.FILL);
        gPaint.setAntiAlias(true);

        fRect.set(x, y, (x + width), (y + height));

        canvas.drawRoundRect(fRect, rx, ry, gPaint);
        gPaint.set(tempPaint);
    }

    public void fillRoundRect(RectF r, float rx, float ry)
    {
        // Like the overload above, but takes the caller's RectF and keeps gPaint's current
        // anti-alias setting.
        tempPaint.set(gPaint);
        gPaint.setStyle(Paint.Style.FILL);

        canvas.drawRoundRect(r, rx, ry, gPaint);
        gPaint.set(tempPaint);
    }

    public void   drawPolygon(Polygon p)
    {
    	// polygon에 있는 여러개의 점을 잇는("제일마지막 점과 처음점이 이어져야함.")
    	 for (int i = 0; i < p.npoints - 1; i++)
    	 {
    		 // Consecutive points are joined by lines drawn with gPaint as it stands. The closing
    		 // line below runs from the first point to the last. A one-point polygon draws a
    		 // single zero-length line.
    		 canvas.drawLine(p.xpoints[i],   p.ypoints[i],
        			 		p.xpoints[i+1], p.ypoints[i+1], gPaint);
    	 }
    	 canvas.drawLine(p.xpoints[0], p.ypoints[0],
		 				p.xpoints[p.npoints - 1], p.ypoints[p.npoints - 1], gPaint);
    }
    
    public void   drawPolygon(float[] x, float[] y)
    {
    	// polygon에 있는 여러개의 점을 잇는("제일마지막 점과 처음점이 이어져야함.")
    	 for (int i = 0; i < x.length - 1; i++)
    	 {
    		 // x sets the point count and y must be at least as long; an empty x throws
    		 // ArrayIndexOutOfBoundsException at x[0] below.
    		 canvas.drawLine(x[i], y[i],
        			 		x[i+1], y[i+1], gPaint);
    	 }
    	 canvas.drawLine(x[0], y[0],
		 				x[x.length - 1], y[x.length - 1], gPaint);
    }
    

    public void drawDashLine(float x1, float y1, float x2, float y2)
    {
    	// Draws a 1-pixel line of 5-pixel dashes and 5-pixel gaps, with the pattern started 1
    	// pixel in. gPaint's previous effect, style and width are restored afterwards.
    	tempPaint.set(gPaint);
		//dash 효과를 줌.
		DashPathEffect effects = new DashPathEffect(new float[]{5,5},1);
		gPaint.setPathEffect(effects);
		gPaint.setStyle(Paint.Style.FILL);
		gPaint.setStrokeWidth(1);
		
		canvas.drawLine(x1, y1, x2, y2, gPaint);
        gPaint.set(tempPaint);
    }
    
    /*
     * 사각형을 그리고 겹치지 않는 4개의 선을 둘레에 그림.
     * 
     *  */
    public void drawRoundRect(boolean isFill,float x, float y,
			float arcW, float arcH) {

		// arcW and arcH act as the width and height. After the box, four one-pixel lines run just
		// outside its sides, each stopping short of the corners, so the corner pixels stay unset.
		// For x 10, y 10, arcW 20, arcH 10, the top line runs at y 9 from x 11 to 28 and the right
		// one at x 30 from y 11 to 19.
		if (isFill) {
			fillRect(x, y, arcW, arcH);
		} else {
			drawRect(x, y, arcW - 1, arcH);

		}
		drawLine(x + 1, y - 1, x + arcW - 2, y - 1);
		drawLine(x + 1, y + arcH + 1, x + arcW - 2, y + arcH + 1);
		drawLine(x - 1, y + 1, x - 1, y + arcH - 1);
		drawLine(x + arcW, y + 1, x + arcW, y + arcH - 1);
	}
    
    public void fillRect(float x, float y, float width, float height)
    {
        // Fills x..x+width by y..y+height with gPaint in fill style, then restores the previous
        // style.
        tempPaint.set(gPaint);
        gPaint.setStyle(Paint.Style.FILL);

        canvas.drawRect(x, y, (x + width), (y + height), gPaint);

        gPaint.set(tempPaint);
    }

    public void fillRect(Rect r)
    {
        tempPaint.set(gPaint);
        gPaint.setStyle(Paint.Style.FILL);

        canvas.drawRect(r, gPaint);

        gPaint.set(tempPaint);
    }

    public void drawRect(float x, float y, float width, float height)
    {
        // Outline only; the stroke follows gPaint's current width.
        tempPaint.set(gPaint);

        gPaint.setStyle(Paint.Style.STROKE);

        canvas.drawRect(x, y, (x + width), (y + height), gPaint);
        gPaint.set(tempPaint);
    }
    
    public void drawRect(RectF r)
    {
    	tempPaint.set(gPaint);

        gPaint.setStyle(Paint.Style.STROKE);

        canvas.drawRect(r, gPaint);
        gPaint.set(tempPaint);
    }

    public void fillArc(float x, float y, float width, float height, float startAngle, float arcAngle)
    {
        // Pie slice: passing true for useCenter joins the arc ends to the centre of the oval
        // inscribed in the box. Angles are in degrees, 0 at three o'clock and positive clockwise,
        // so startAngle 0 with arcAngle 90 fills the lower-right quarter.
        tempPaint.set(gPaint);
        gPaint.setStyle(Paint.Style.FILL);
        gPaint.setAntiAlias(true);

        fRect.set(x, y, x + width, y + height);
        
        canvas.drawArc(fRect, startAngle, arcAngle, true, gPaint);
        gPaint.set(tempPaint);
    }

    public float getCharsWidth(char[] ch, int offset, int length)
    {
        // Measurements use tPaint's current typeface and size, so they match drawChar and
        // drawString only when those draw with the default paint.
        return tPaint.measureText(ch, offset, length);
    }
    
    public float getStringWidths(String str)
    {
    	return tPaint.measureText(str);
    }

    public float getStringWidths(String str, int start, int end)
    {
        return tPaint.measureText(str, start, end);
    }

    public int getCharWidth(char ch)
    {
        return (int) tPaint.measureText(new char[]{ch}, 0, 1);
    }

    public static int getFontHeight()
    {
        // This method is static and cannot see tPaint: it returns the text size of a fresh Paint,
        // the library default, whatever setFontSize set.
        return (int) (new Paint(Paint.LINEAR_TEXT_FLAG)).getTextSize();
    }

    public int getIntSize(int n)
    {
        // Counts decimal digits, ignoring the sign; 0 counts as one digit. For 12345 the do-while
        // yields 1234, 123, 12, 1, 0, so i drops from 12 to 7 and 5 is returned.
        if (n < 0)
            n = -n;

        int i = 12;

        // Large values are cut two digits at a time until below 65536. That bounds n * 52429 below
        // 2^32. The product can pass the signed int limit, which is why the unsigned shift >>> is
        // used. In this range 52429 / 2^19 is close enough to 0.1 that the result equals n / 10.
        while (n >= 65536)
        {
            n /= 100;
            i--;
            i--;
        }

        // n * 52429 >>> 19 는 n / 10 과 같음
        do
        {
            n = (n * 52429) >>> (16+3);
            i--;
        }
        while (n != 0);

        return (12 - i);
    }

    public int getR(int rgb)
    {
        // The three getters unpack a 16-bit 5-6-5 colour into 8-bit channels with zero low bits:
        // red from bits 11-15, green from bits 5-10, blue from bits 0-4. For 0xF800, getR gives
        // 0xF8 while getG and getB give 0.
        return ((rgb >> (8)) & 0xf8);
    }

    public int getG(int rgb)
    {
        return ((rgb >> (3)) & 0xfc);
    }

    public int getB(int rgb)
    {
        return ((rgb << (3)) & 0xf8);
    }

    public void setClip(float x, float y, float width, float height)
    {
    	// Stores x, y, width and height for the drawClip* helpers, then saves the canvas and clips
    	// to that box. The save stays on the canvas stack until restore() or setEndClip pops it,
    	// so calls must be paired.
    	clipX = x;
    	clipY = y;
    	clipW = width;
    	clipH = height;
        canvas.save();
        canvas.clipRect(clipX, clipY, (clipX + clipW), (clipY + clipH));
    }
    /*
     *	@help : clip이 취소가 되었을때
     *  @desc : setClip명령을 내려도 복원이있기전에는 무한정 유지되기 때문에 사용해주면 안에서는 적용.
     *   */
    public void setEndClip(float x, float y, float width, float height)
    {
        // Pops the save made by setClip, then records the new clip values. The save, clipRect and
        // restore that follow cancel each other, so the canvas ends with no clip from this call
        // and only the static values change.
        canvas.restore();
        clipX = x;
    	clipY = y;
    	clipW = width;
    	clipH = height;
        canvas.save();
        canvas.clipRect(clipX, clipY, (clipX + clipW), (clipY + clipH));
        canvas.restore();
    }

    public float getClipX()
    {
        // The clip getters read static fields, so every Graphics object sees the same values.
        return clipX;
    }

    public float getClipY()
    {
        return clipY;
    }

    public float getClipWidth()
    {
        return clipW;
    }

    public float getClipHeight()
    {
        return clipH;
    }

    public void  translate(float transX, float transY)
    {
        // The running total in tX and tY lets resetTranslate undo every call in one step; offsets
        // applied to the canvas directly are not counted.
        tX += transX;
        tY += transY;

        canvas.translate(transX, transY);
    }

    public void setTextPaint(Paint paint)
    {
        // The paint object itself is stored, so later setFont, setFontSize, setColor, setAlpha and
        // setAntiAlias calls change the caller's paint.
        this.tPaint = paint;
    }

    public float getTranslateX()
    {
        return tX;
    }

    public float getTranslateY()
    {
        return tY;
    }

    public void restore()
    {
        // Pops one canvas save; pairs with setClip.
        canvas.restore();
    }

    public void resetTranslate()
    {
        // Translates back by the accumulated total and clears it; canvas transforms made outside
        // translate stay in place.
        canvas.translate(-tX, -tY);
        tX = 0;
        tY = 0;
    }
    
    public void setColorTone(int dR, int dG, int dB, float weightX, float weightY, float weightZ)
    {
        // Installs a colour filter on iPaint and gPaint that multiplies red, green and blue by
        // their weights and adds dR, dG or dB, leaving alpha alone. With weights 1 and dR 50, a
        // pixel with red 220 becomes 255 after clamping. The paints are first copied for
        // endColorTone, and a second call before endColorTone copies the already filtered paints.
        // tPaint is never filtered.
        if (cm == null)
        {
            cm = new ColorMatrix(new float[]
            {
                weightX,	0f,			0f,			0f,	dR,
                0f,			weightY,	0f,			0f,	dG,
                0f,			0f,			weightZ,	0f,	dB,
                0f,			0f,			0f,			1f,	0f
            });
        }
        else
        {
            cm.set(new float[]
            {
                weightX,	0f,			0f,			0f,	dR,
                0f,			weightY,	0f,			0f,	dG,
                0f,			0f,			weightZ,	0f,	dB,
                0f,			0f,			0f,			1f,	0f
            });
        }

        tempPaint.set(iPaint);
        tempGPaint.set(gPaint);
        iPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        gPaint.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    public void setColorTone(int dR, int dG, int dB, float scale)
    {
        // Uniform variant: one scale for all three channels plus per-channel offsets, so scale 0.5
        // with zero offsets halves brightness.
        if (cm == null)
        {
            cm = new ColorMatrix(new float[]
            {
                scale,	0f,			0f,			0f,	dR,
                0f,		scale,		0f,			0f,	dG,
                0f,		0f,			scale,		0f,	dB,
                0f,		0f,			0f,			1f,	0f
            });
        }
        else
        {
            cm.set(new float[]
            {
                scale,	0f,			0f,			0f,	dR,
                0f,		scale,		0f,			0f,	dG,
                0f,		0f,			scale,		0f,	dB,
                0f,		0f,			0f,			1f,	0f
            });
        }

        tempPaint.set(iPaint);
        tempGPaint.set(gPaint);
        iPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        gPaint.setColorFilter(new ColorMatrixColorFilter(cm));
    }
    
    public void setColorTone(float s)
    {
    	if (cm == null)
        {
            cm = new ColorMatrix(new float[]
            {
            	-1f,		0f,			0f,			0f,	255f,
            	0f,			-1f,		0f,			0f,	255f,
            	0f,			0f,			-1f,		0f,	255f,	
            	0f,			0f,			0f,			1f,	0f
            });
           
        }
    	// setSaturation rewrites the whole matrix, so s 0 gives greyscale and 1 leaves colours
    	// unchanged; the paints are saved for endColorTone as in the other overloads.
    	cm.setSaturation(s);
    	tempPaint.set(iPaint);
    	tempGPaint.set(gPaint);
        iPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        gPaint.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    public void endColorTone()
    {
        // Restores iPaint and gPaint from the copies setColorTone took, removing the filter along
        // with any paint change made since.
        iPaint.set(tempPaint);
        gPaint.set(tempGPaint);
    }

    public void startRotate(float degree, float x, float y)
    {
        // Values are kept in static fields for endRotate. Nesting replaces the remembered angle,
        // so only the latest rotation can be undone this way.
        Graphics.degree = degree;
        Graphics.degreeX = x;
        Graphics.degreeY = y;

        canvas.rotate(degree, x, y);
    }

    public void endRotate()
    {
        // Rotating by the negated angle about the same point undoes startRotate only if nothing
        // else has transformed the canvas in between.
        canvas.rotate(-degree, degreeX, degreeY);
    }

    public static Bitmap getRotateBitmap(Bitmap bitmap, int degrees)
    {
        // Same rotation as GetRotatedBitmap, but not synchronized, with the pivot computed in
        // integer math, and with OutOfMemoryError also reported through MLog.
        func: if (degrees != 0 && bitmap != null)
        {
            Matrix m = new Matrix();
            m.setRotate(degrees, bitmap.getWidth() / 2, bitmap.getHeight() / 2);

            try
            {
                Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

                if (bitmap != bitmap2)
                {
                    bitmap.recycle();
                    bitmap = bitmap2;
                }
            }
            catch (OutOfMemoryError ex)
            {
                MLog.e(ex);
                ex.printStackTrace();
                break func;
            }
        }

        return bitmap;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap)
    {
        // Returns a new ARGB_8888 bitmap of the same size with corners rounded to a 15-pixel
        // radius, or null for null input; the source is not recycled.
        if(bitmap != null)
        {
            Bitmap outBitmap = MCBitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(outBitmap);

            Paint paint = new Paint();

            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            float roundPx = 15;

            paint.setAntiAlias(true);
            paint.setColor(0xff424242);
            // The canvas starts fully transparent and an opaque rounded rect is painted as a mask.
            // The source is then drawn with SRC_IN, so only pixels inside the mask keep the source
            // colour; the grey of the mask matters only through its alpha.
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

            return outBitmap;
        }

        return null;
    }
        
    public void getRGB(Bitmap img, int[] rgbData, int offset, int scanLength, int x, int y, int width, int height)
    {
        // A width or height of zero or less returns without copying. Row r of the region goes to
        // offset + r * scanLength. With offset 0, scanLength 100 and a 100x3 region, the array
        // needs 300 entries. A negative scanLength writes the rows upward from offset.
        if ( ( width <= 0 ) || (height <= 0) )
        {
            return;
        }
        else if ( ((x < 0) || (y < 0)) || ((x + width) > img.getWidth() ||
                  ((y + height) > img.getHeight()) ))
        {
            throw new IllegalArgumentException("Specified area exceeds bounds of image");
        }
        else if ( (( (scanLength < 0) ? -scanLength : scanLength) < width) )
        {
            throw new IllegalArgumentException("abs value of scanlength is less than width");
        }
        else if (rgbData == null)
        {
            throw new NullPointerException("null rgbData");
        }
        else if ( ((offset < 0) || (offset + width > rgbData.length)) )
        {
            throw new ArrayIndexOutOfBoundsException();
        }

        // The last row must stay inside the array: for a negative scanLength its start must not
        // drop below 0, otherwise its end must lie within rgbData.
        if (scanLength < 0)
        {
            if ( (offset + (height-1)*scanLength) < 0 )
                throw new ArrayIndexOutOfBoundsException();
        }
        else if ( (offset + (height-1)*scanLength + width) > rgbData.length)
        {
            throw new ArrayIndexOutOfBoundsException();
        }

        
        img.getPixels(rgbData, offset, scanLength, x, y, width, height);
    }
    
    
    /**
     * The inverse of the matrix that drawImageRotate's NONE mode draws with: it maps a screen point
     * into the image. The returned matrix is the shared instance, which the next draw resets.
     */
    public Matrix getMatrix(Bitmap img, float pivotX, float pivotY, float x, float y, float width, float height, float rotDegree, int mod, Path rPath)
    {
    	// The shared matrix is reset before it is built and returned. With pivot (0, 0), rotation
    	// 90 and (x, y) = (10, 0), the draw maps image point (0, 0) to (10, 0) and then to (0,
    	// 10). This matrix turns (0, 10) back through -90 degrees to (10, 0) and then translates
    	// it to (0, 0).
    	matrix.reset();
    	matrix.postRotate(-rotDegree, pivotX, pivotY);
    	matrix.postTranslate(-x, -y);
    	MLog.d("mata","="+(1.f - width / img.getWidth() + 1.f));
    	return matrix;
    }

}
