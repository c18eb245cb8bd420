/*
 * Draws pointer icons as Drawables from pen settings, extending CanvasView so a stroke preview can
 * be rendered by the drawing engine itself. Picker, filling and text icons start from PNG assets
 * read by loadEmbeddedIcon and copied into mutable ARGB_8888 bitmaps, and the picker and filling
 * variants are then recolored by replaceColor. Stroke and default icons are drawn into 100x100
 * bitmaps; the stroke preview reuses this view's own drawing state, so releaseResources disposes
 * it only once a preview exists. resourcePath is static and shared by every instance.
 */
package com.samsung.spen.hover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.samsung.sdraw.CanvasView;
import com.samsung.sdraw.PenSettingInfo;
import com.samsung.spen.engine.canvas.StrokeStyleConverter;
import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;

import java.io.IOException;
import java.io.InputStream;

public class HoverPointerRenderer extends CanvasView {
		/**
		 * Set once the engine has drawn a stroke preview; releaseResources calls dispose only
		 * after that.
		 */
		private boolean strokeDrawn = false;
		/**
		 * Asset folder prefix tried before the default location; while null, loading goes straight
		 * to the default path.
		 */
		private static String resourcePath = null;
		
		private Context context = null;
		
		public HoverPointerRenderer(Context context) {
			super(context);
			
			this.context  = context;
		}		
		
		/**
		 * Being static, it affects every renderer, but only icon loads that happen afterwards.
		 */
		public static void setResourcePath(String path) {
			resourcePath = path;
		}
		
		/**
		 * Returns null in draft mode or when the picker asset cannot be loaded. The decoded bitmap
		 * is copied with the mutable flag because setPixels in replaceColor needs a mutable
		 * bitmap. Pure white RGB pixels take the sampled color, and each pixel keeps its own
		 * alpha.
		 */
		public Drawable createColoredIcon(int sampledColor, boolean isDraftMode) {
			if (isDraftMode == true) {
				return null;
			}
			
			// load embedded eyedropper
			Bitmap loaded = loadEmbeddedIcon(2); 
			if (loaded == null) {
				return null;
			}

			// clone
			Bitmap pointerIcon = loaded.copy(Bitmap.Config.ARGB_8888, true);
			if (pointerIcon == null) {
				return null;
			}

			// color change
			replaceColor(pointerIcon, Color.WHITE, sampledColor);
			
			Drawable drawable = new BitmapDrawable(getResources(), pointerIcon);
			
			return drawable;
		}
		
		/**
		 * Same steps as createColoredIcon, but with the filling asset and the filling color; a
		 * null info returns null before the draft check.
		 */
		public Drawable createFillingIcon(SettingFillingInfo fillingInfo,  boolean isDraftMode) {
			if (fillingInfo == null) {
				return null;
			}

			if (isDraftMode == true) {
				return null;
			}
			
			// load embedded dropper
			Bitmap loaded = loadEmbeddedIcon(1);
			if (loaded == null) {
				return null;
			}

			// clone
			Bitmap pointerIcon = loaded.copy(Bitmap.Config.ARGB_8888, true);
			if (pointerIcon == null) {
				return null;
			}

			// color change
			replaceColor(pointerIcon, Color.WHITE, fillingInfo.getFillingColor());

			Drawable drawable = new BitmapDrawable(getResources(), pointerIcon);
			
			return drawable;			
		}		
		
		/**
		 * Three paths: in draft mode the engine's hover pointer for the stroke is used at 100x100
		 * whatever the style; style 4 draws a black circle outline whose diameter is the stroke
		 * width; any other style draws a real stroke preview through the engine.
		 */
		public Drawable createStrokeIcon(SettingStrokeInfo strokeInfo, boolean isDraftMode) {
			if (strokeInfo == null) {
				return null;
			}

			Drawable drawable = null;

			if (isDraftMode == false) {
				
				if (strokeInfo.getStrokeStyle() != 4) {
					Bitmap pointerIcon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

					// Clears the shared canvas so a previous preview does not show through the new
					// one.
					clearAll(false);
					PenSettingInfo penInfo = toPenSettingInfo(strokeInfo);
					
					this.setPenSettingInfo(penInfo);
					drawStrokePoint(MotionEvent.ACTION_DOWN, 50.0f, 50.0f, 1.0f, 1, System.currentTimeMillis(), System.currentTimeMillis());
					
					// Down, five moves and up all land on (50, 50) with pressure 1, so the mark is
					// centred in the 100x100 bitmap.
					for (int i = 0; i < 5; i++) 
						drawStrokePoint(MotionEvent.ACTION_MOVE, 50.0f, 50.0f, 1.0f, 1, System.currentTimeMillis(), System.currentTimeMillis());
					
					drawStrokePoint(MotionEvent.ACTION_UP, 50.0f, 50.0f, 1.0f, 1, System.currentTimeMillis(), System.currentTimeMillis());
					
					this.onDraw(pointerIcon);
					strokeDrawn = true;
					
					drawable = new BitmapDrawable(getResources(), pointerIcon);
				} else {
					Bitmap pointerIcon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas();
					canvas.setBitmap(pointerIcon);
					
					// The width is truncated before halving; for example 20.7 gives 20, which is
					// drawn as radius 10 around the bitmap centre.
					int radius = (int)strokeInfo.getStrokeWidth();

					Paint paint = new Paint();
					paint.setColor(Color.BLACK);
					paint.setAntiAlias(true);
					paint.setStrokeWidth(1);
					paint.setStyle(Paint.Style.STROKE);
					
					canvas.drawCircle(50, 50, radius / 2.0f, paint);
					
					drawable = new BitmapDrawable(getResources(), pointerIcon);		
				}
			} else {
				PenSettingInfo penInfo = toPenSettingInfo(strokeInfo);
				
				drawable = new BitmapDrawable(getResources(), createCanvasHoverPointerForStroke(penInfo, 100, 100));
			}	
			

			
			return drawable;
		}
		
		/**
		 * Null info or draft mode returns null; otherwise the text asset is returned untinted, so
		 * the settings serve only as a null check.
		 */
		public Drawable createTextIcon(SettingTextInfo settingTextInfo, boolean isDraftMode) {
			if (settingTextInfo == null) {
				return null;
			}

			// load embedded icon
			if (isDraftMode == true) {
				return null;
			} else {
				Bitmap loaded = loadEmbeddedIcon(0);
				if (loaded == null) {
					return null;
				}

				// clone
				Bitmap pointerIcon = loaded.copy(Bitmap.Config.ARGB_8888, true);
				
				Drawable drawable = new BitmapDrawable(getResources(), pointerIcon);

				return drawable;
			}
		}		
		
		/**
		 * Uses the same asset as createColoredIcon but leaves its white pixels untinted.
		 */
		public Drawable createPickerIcon(boolean isDraftMode) {
			if (isDraftMode == true) {
				return null;
			}
			
			// load embedded eyedropper
			Bitmap loaded = loadEmbeddedIcon(2); 
			if (loaded == null) {
				return null;
			}

			// clone
			Bitmap pointerIcon = loaded.copy(Bitmap.Config.ARGB_8888, true);
			
			Drawable drawable = new BitmapDrawable(getResources(), pointerIcon);
			
			return drawable;
		}
		
		/**
		 * Draft mode returns null; otherwise a black circle of radius 25 is drawn around the
		 * centre of a 100x100 bitmap.
		 */
		public Drawable createDefaultIcon(boolean isDraftMode) {
			if (isDraftMode == true) {
				return null;
			} else {
				Bitmap pointerIcon =  Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas();
				canvas.setBitmap(pointerIcon);

				Paint paint = new Paint();
				paint.setColor(Color.BLACK);
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.STROKE);
				
				canvas.drawCircle(50, 50, 25, paint);
				
				Drawable drawable = new BitmapDrawable(getResources(), pointerIcon);
		
				return drawable;
			}
		}
		
		/**
		 * The width is truncated to int, raised to at least 1, then capped at 72, or at 69 when
		 * the converted type is 4, which also sets the eraser width; for example 0.4 becomes 1 and
		 * 80 becomes 72. Alpha is the top color byte: 0x80FF0000 sign-extends on the shift, and
		 * the 0xff mask brings it back to 128.
		 */
		PenSettingInfo toPenSettingInfo(SettingStrokeInfo stroke) {
			if (stroke == null) {
				return null;
			}
			
			int strokeStyle = stroke.getStrokeStyle();
			float penSize = stroke.getStrokeWidth();
			int penColor = stroke.getStrokeColor();

			// conversion from SettingStrokeInfo to PenSettingInfo 
			PenSettingInfo penInfo = new PenSettingInfo();
			
			int type = StrokeStyleConverter.toPenType(strokeStyle);
			
			penInfo.setPenType(type);
							
			int penSizeInt = (int)penSize;
			if (penSizeInt <= 0) {
				penSizeInt = 1;
			}

			if (type != 4) {
				if (penSizeInt > 72) {
					penSizeInt = 72;
				}
				
				penInfo.setPenWidth(type, penSizeInt);
			} else {
				if (penSizeInt > 69) {
					penSizeInt = 69;
				}

				penInfo.setPenWidth(penSizeInt);
				penInfo.setEraserWidth(penSizeInt);
			}

			int alpha = ((penColor >> 24) & 0xff);
			penInfo.setPenAlpha(alpha);
			penInfo.setPenAlpha(type, alpha);

			penInfo.setPenColor(penColor);
			penInfo.setPenColor(type, penColor);
			return penInfo;
		}		
		
		/**
		 * Only a renderer that has drawn a stroke preview has engine state to dispose.
		 */
		public void releaseResources() {
			if (strokeDrawn == true) {
				dispose();
			}
		}
		
		/**
		 * Compares RGB only, so white at any opacity matches, and each pixel keeps its alpha. The
		 * shifted alpha is negative for values of 0x80 and above, but shifting it back restores
		 * the same top byte: 0x80FFFFFF gives -128, and -128 << 24 is 0x80000000. It always
		 * returns true.
		 */
		boolean replaceColor(Bitmap src, int searchColor, int replaceColor) {
			searchColor = searchColor & 0x00FFFFFF;
			replaceColor = replaceColor & 0x00FFFFFF;

		    // Source bitmap's dimensions
		    int w = src.getWidth();
		    int h = src.getHeight();
		    int size = w * h;

		    // Create an array containing 
		    // the bitmap colors.
		    int pixels[] = new int[size];

		    // Copy pixels into array
		    src.getPixels(pixels, 0, w, 0, 0, w, h);

			int pixel = 0;
		    for(int i = 0; i < size; i++) {
		    	// get pixel color
		    	pixel = pixels[i];
		        // get alpha from original color
		        int alpha = (pixel & 0xFF000000) >> 24;
		    	pixel = pixel & 0x00FFFFFF;
		        if(pixel == searchColor){
		            pixels[i] = (alpha << 24) | replaceColor;
		        }
		    }
		    // copy pixels to bitmap
		    src.setPixels(pixels, 0 , w, 0, 0, w, h);

		    return true;
		}
			
		/**
		 * Types 0, 1 and 2 pick the text, filling and picker assets; any other type returns null.
		 * The folder under resourcePath is tried first through the context's assets; if it is
		 * unset or opening fails, the same name is looked up under assets/ on the class loader. A
		 * failed decode also returns null, and the stream is closed after decoding.
		 */
		private Bitmap loadEmbeddedIcon(int type) {
			InputStream inputStream = null;
			String filePath = null;
			
			if (resourcePath != null) {
				switch(type) {
				case 0:
					filePath = resourcePath + "/" + "sdk_embeded_icon/hover_pointer_text.png";
					break;
				case 1:
					filePath = resourcePath + "/" + "sdk_embeded_icon/hover_pointer_filling.png";
					break;
				case 2:
					filePath = resourcePath + "/" + "sdk_embeded_icon/hover_pointer_picker.png";
					break;
				}
				
				if (filePath != null) {
					try {
						inputStream = this.context.getAssets().open(filePath);
					} catch (IOException exception) {
						exception.printStackTrace();
					}
				}
			}
			
			// Using default path if it is not found
			if (inputStream == null) {
				switch(type) {
				case 0:
					filePath = "sdk_embeded_icon/hover_pointer_text.png";
					break;
				case 1:
					filePath = "sdk_embeded_icon/hover_pointer_filling.png";
					break;
				case 2:
					filePath = "sdk_embeded_icon/hover_pointer_picker.png";
					break;
				}
				
				if (filePath != null) {
					inputStream = getClass().getClassLoader().getResourceAsStream("assets/" + filePath); 
				}
			}
			
			Bitmap bitmap = null; 
			if (inputStream != null) {
				bitmap = BitmapFactory.decodeStream(inputStream);

				try {
					inputStream.close();
				} catch (IOException exception) {
					exception.printStackTrace();
				}
			}
			
			return bitmap;
		}
	}
