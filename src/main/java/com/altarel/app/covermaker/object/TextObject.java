/*
 * Represents a multi-line text element on the cover. setText splits the string into lines and
 * sizes the box from the paint's font metrics and the longest line. setFont swaps typeface and
 * size and recomputes the height the same way, and setSacle scales the paint's text size only when
 * CoverObject accepts the scale. draw writes one line per text-size step below the top, aligned
 * within the box. It must follow setText, since it reads the line array without a null check.
 * Color, color points and font index are kept so the getters can return them.
 */
package com.altarel.app.covermaker.object;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.prilevex.app.incard.util.MLog;
import com.prilevex.apps.stickerbooth.App;
import com.prilevex.apps.stickerbooth.framework.g.Graphics;

import java.util.StringTokenizer;

public class TextObject extends CoverObject{
	private Paint paint;
	/**
	 * Set only by setFont. setSacle changes the paint's size but not this value, which serves as
	 * the least ascent when boxes are sized.
	 */
	private float fontSize = 25*App.rateX;
	private String[] text;
	
	private int selectColor;
	
	//계산된 컬러영역
	private PointF[] colorPoint ;
	
	//폰트 인덱스
	private int fontIndex;

	//事先给一个默认大小
	public TextObject(float x,float y) {
		super(x, y, 30*App.rateX, 30*App.rateX);
		MIN = 30*App.rateX;
		MAX = 480*App.rateX;
		this.paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(fontSize);
		paint.setTextScaleX(1.0f);
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.LEFT);
		colorPoint = new PointF[2];
	}
	@Override
	public void draw(Graphics g) {
		float space = 0;
		// 对齐方式 从右对齐
		if(paint.getTextAlign() == Align.RIGHT){
			space = width();
		// 对齐方式 从中间的对齐方式
		}else if(paint.getTextAlign()==Align.CENTER){
			space = width()/2;
		}
		// 逐行绘制文字
		for (int i=0; i<text.length; i++) {
			g.drawString(text[i], left + space, top + paint.getTextSize() * (i + 1), paint);
		}
		
		if(isFocus()){
			g.setColor(Color.YELLOW);
			g.drawRect(this);
			
			if(bitmapClose != null){
				g.drawImage(bitmapClose, closeRect.left, closeRect.top, closeRect.width(), closeRect.height(), Graphics.NONE);
			}
		}
		
	}
	
	public int getColor(){
		return selectColor;
	}
	public PointF[] getColorPoint(){
		return colorPoint;
	}
	
	public Typeface getFont(){
		return paint.getTypeface();
	}
	
	public int getFontIndex(){
		MLog.d("dev", "반환된 폰트인덱싱 : "+fontIndex);
		return fontIndex;
	}
	
	public String getText(){
		if (text != null) {
			StringBuffer sb = new StringBuffer();
			for (int i=0; i<text.length; i++) {
				sb.append(text[i]).append("\n");
			}
			
			String result = sb.toString();
			result = result.trim();
			return result;
		}
		return "";
	}
	public void setAlign(Align align){
		paint.setTextAlign(align);
	}
	public void setColor(int color){
		paint.setColor(color);
		selectColor = color;
	}
	
	public void setColorPoint(PointF[] point){
		colorPoint[0] = point[0];
		colorPoint[1] = point[1];
	}
	
	public void setFont(Typeface tf, int size) {
		// The size is in pixels, not a font number; setFontIndex stores the font's index.
		this.fontSize = size;
		paint.setTypeface(tf);
		paint.setTextSize(fontSize);
		
		FontMetrics fm = paint.getFontMetrics();
		float currentHeight = fm.bottom;
		float topHeight = fm.top;
		
		if (currentHeight < 3*App.rateX) {
			currentHeight = 6*App.rateX;
		}

		if(-topHeight < fontSize){
			topHeight = -fontSize;
		}
		
		// With rateX 1, size 25, ascent -26, descent 7 and two lines, fontHeight is 7 + 26*2 = 59.
		// A box starting at top 100 then spans 93 to 166.
		float fontHeight = currentHeight - topHeight*(text!=null ? text.length : 1);

		set(left, top - currentHeight, left + width(), top + fontHeight + currentHeight);
		
		closeRect.set(left+width() - closeRectSize, top - closeRectSize, left + width(), top);
	}
	
	public void setFontIndex(int index){
		this.fontIndex = index;
		MLog.d("dev", "저장된 폰트인덱싱 : "+fontIndex);
	}
	
	@Override
	public boolean setSacle(float scale, int option){
		boolean flag =  super.setSacle(scale, option);

		// When the base rejects the scale, the text size is left as is. Otherwise a size of 20 at
		// scale 1.5 becomes 30.
		if(flag) {
			float nowSize = paint.getTextSize();
			float textSize = scale*nowSize;
			paint.setTextSize(textSize);
			return true;
		}else{
			return false;
		}
	}	
	
	public void setText(String text){
    	// StringTokenizer skips empty tokens, so blank lines are dropped and "a\n\nb" becomes two
    	// lines.
    	StringTokenizer st = new StringTokenizer(text.trim(), "\n");
		// 按行拆分保存
		this.text = new String[st.countTokens()];
		for (int i = 0; i < this.text.length; i++) {
			this.text[i] = st.nextToken();
		}
		
		float currentHeight = paint.getFontMetrics().bottom;
		float topHeight = paint.getFontMetrics().top;
		
		if (currentHeight < 3*App.rateX) {
			currentHeight = 6*App.rateX;
		}
		
		if(-topHeight < fontSize){
			topHeight = -fontSize;
		}
		
		float fontHeight = currentHeight - topHeight*this.text.length;
		
		// The box is as wide as the longest line.
		float textWidth = 0;
		for (String line : this.text) textWidth = Math.max(textWidth, paint.measureText(line));
		set(left, top - currentHeight, left + textWidth, top + fontHeight + currentHeight);
			
		closeRect.set(left+width() - closeRectSize, top - closeRectSize, left + width(), top);
	}
}
