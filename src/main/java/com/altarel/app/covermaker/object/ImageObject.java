/*
 * Represents a cover element that shows a bitmap stretched to its box and, while focused, a yellow
 * outline with a close icon above it. Moving goes through translate, which keeps the box inside
 * 0..maxX and 0..maxY and shifts resetRect and closeRect by the same delta. Scaling is left to
 * CoverObject.
 */
package com.altarel.app.covermaker.object;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.prilevex.app.incard.util.MCBitmap;
import com.prilevex.apps.stickerbooth.framework.g.Graphics;

public class ImageObject extends CoverObject{	
	
	float scale[] = new float[2]; 
	
	public  ImageObject(float left, float top, float width, float height){
		super(left, top, width, height);
		scale[0]=0f;
		scale[1]=0f;
	}
	
    /**
     * Paints the drawable into a new ARGB_8888 bitmap of its intrinsic size. setBounds comes first
     * because a Drawable draws only inside its bounds.
     */
    public Bitmap DrawableToBitmap(Drawable drawable)
    {
        Bitmap bitmap = MCBitmap.createBitmap(drawable.getIntrinsicWidth(), 
        		drawable.getIntrinsicHeight(), 
        		Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                .getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
	@Override
	public void draw(Graphics g){
		if( bitmap != null ) g.drawImage(bitmap, left, top, this.width(), this.height(), Graphics.NONE);
		if(isFocus()){
			g.setColor(Color.YELLOW);
			g.drawRect(this);
			
			if(bitmapClose != null){
				g.drawImage(bitmapClose, closeRect.left, closeRect.top, closeRect.width(), closeRect.height(), Graphics.NONE);
			}
		}
	}
	
	@Override
	public boolean setSacle(float value, int option){
		return super.setSacle(value, option);
	}
	
	public void translate(int deltaX, int deltaY, int maxX, int maxY){
		// The move is cut short at a boundary, so the box stops there with its size; with left 10,
		// delta -20 and width 100, left becomes 0 and the width stays 100.
		deltaX = (int) Math.max(-left, Math.min(deltaX, maxX - right));
		deltaY = (int) Math.max(-top, Math.min(deltaY, maxY - bottom));
		left+=deltaX;
		if(left<0){
			left = 0;
		}
		top+=deltaY;
		if(top<0){
			top = 0;
		}
		right+=deltaX;
		// This can still trigger when the box is wider than maxX. The clamped delta then keeps
		// left at 0, and right is cut back to maxX, which narrows the box.
		if(right>maxX){
			right=maxX;
		}
		bottom+=deltaY;
		if(bottom>maxY){
			bottom=maxY;
		}

		// resetRect and closeRect move by the same delta, so they stay with the box.
		resetRect.left += deltaX;
		resetRect.top += deltaY;
		resetRect.right += deltaX;
		resetRect.bottom += deltaY;
		closeRect.left +=deltaX;
		closeRect.top +=deltaY;
		closeRect.right +=deltaX;
		closeRect.bottom +=deltaY;
	}
	

}
