/*
 * Runs the picture-cutting screen. Each frame, it draws the background, the CutView content, the
 * side panel, the bottom bar, the brush-size scrollbar and circle preview, the top bar with a
 * localized title, and the buttons into an offscreen bitmap of App.s_width by App.s_height. It
 * then draws that bitmap onto the real canvas, scaled by App.phone_ratio. Touches are mapped back
 * through the inverse matrix, so the buttons and CutView share the unscaled coordinates they were
 * laid out in. A help overlay shows on first launch and ends at the first touch. setIOnFinish must
 * be called before the OK button is pressed.
 */
package com.prilevex.app.incard.CutPicture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.prilevex.app.incard.util.MCBitmapFactory;
import com.prilevex.app.incard.util.MLog;
import com.prilevex.app.incard.util.PreferHelper;
import com.prilevex.apps.stickerbooth.App;
import com.prilevex.apps.stickerbooth.Const.Global;
import com.prilevex.apps.stickerbooth.R;

class CutMainView extends View {
    /**
     * Cleared once OK is pressed. After that, onTouchEvent consumes every event without acting on
     * it or redrawing.
     */
    boolean is_enable = true;
	CutView cutView;

    MCSprite btn_help_close;

    IOnFinish iFinish;
    Bitmap bg, panle_bg;

    MCSprite btn_back, btn_ok, btn_eraser, btn_lock, btn_brush, btn_rotation;
    MCScrollbar scrollbar;
    MCCycle btn_cycle;

    boolean is_help_mode = true;
    /**
     * Both are set in init_ui. width places the side panel. height is App.s_height on an 800x1232
     * screen, 35 less when hd_width is 480, and 30 less otherwise.
     */
    int width, height;
    Paint help_paint;
    NinePatch nine_top_bar;
    NinePatch nine_cut_bg;
    Bitmap cut_bg;
    Bitmap bm_help7, bm_help8, bm_help9, bm_help10, bm_help11, bm_help12;
	Bitmap bm_face;
    /**
     * Reusable buffer that holds the touch point after inverse mapping; the rotation hit test
     * reads it.
     */
    float[] pts = new float[2];
	Paint anti_paint = new Paint();
    /**
     * Covers the bottom 90 pixels of the unscaled space, fixed at 480 wide. For example, with
     * App.s_height 800 it spans y 710 to 800, the same y at which the lock, brush and eraser
     * buttons sit.
     */
    Rect bottomBarRect = new Rect(0, App.s_height - 90, 480, App.s_height);
	Paint fontPaint;
    /**
     * Horizontal shift for the scrollbar, the circle preview and the help images: -15 on 720x1280,
     * 60 on 768x1024, and 0 elsewhere.
     */
    int margin;
    Rect topBarRect;

    public CutMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The scale is set before invert so the inverse matches it. If the matrix cannot be
		// inverted, Matrix.invert leaves matrix_view_reverse as identity.
		matrix_view.setScale(App.phone_ratio, App.phone_ratio);
		matrix_view.invert(matrix_view_reverse);
		// Offscreen surface that every frame is composed into. The surface is filled fully each
		// frame, so nothing from the previous frame survives.
		bm = Bitmap.createBitmap(App.s_width, App.s_height, Bitmap.Config.ARGB_8888);
		can = new Canvas(bm);

        // cutView must exist before init_ui, because init_ui's listeners and its final setMode
        // call use it.
        cutView = new CutView(context);

        init_ui();

        // The flag is stored as soon as help is chosen, so the next construction skips help even
        // if the overlay was never closed.
        PreferHelper prefs = new PreferHelper(getContext());
        if (prefs.getAppInit() == false) {
            is_help_mode = true;
            prefs.setAppInit(true);
        } else {
            is_help_mode = false;
        }

        if (Global.SCREEN.equalsIgnoreCase("720")
                && Global.SCREEN_H.equalsIgnoreCase("1280")) {
            margin = -15;
        } else if (Global.SCREEN.equalsIgnoreCase("768")
                && Global.SCREEN_H.equalsIgnoreCase("1024")) {
            margin = 60;
        } else {
            margin = 0;
        }

        // Smooths the upscaled offscreen bitmap on every screen class except "480".
        if (!Global.SCREEN.equalsIgnoreCase("480")) {
            anti_paint.setAntiAlias(true);
            anti_paint.setFilterBitmap(true);
        }
		
		fontPaint = new Paint();
		
		fontPaint.setTextSize(25);
		fontPaint.setColor(Color.WHITE);
		fontPaint.setFilterBitmap(true);
		fontPaint.setAntiAlias(true);
	}

    /**
     * Releases the sprites and the scrollbar, recycles bg and drops the listener. The first
     * exception stops the remaining steps; it is printed, not rethrown.
     */
    private void remove_mem() {
        try {
            btn_back.remove_obj();
            btn_ok.remove_obj();
            btn_eraser.remove_obj();
            btn_lock.remove_obj();
            btn_brush.remove_obj();

            scrollbar.remove_obj();
            btn_rotation.remove_obj();
            if (bg != null && !bg.isRecycled()) {
                bg.recycle();
            }
            bg = null;
            if (panle_bg != null && !panle_bg.isRecycled())
                panle_bg.isRecycled();
            panle_bg = null;

            iFinish = null;

        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Also releases this view's sprites and bitmaps whenever the drawing cache is destroyed.
     */
    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        remove_mem();
    }

    /**
     * Drawing goes back to front, so later items cover earlier ones. The help dimming lands above
     * the editing area and the bottom controls, but below the top bar, the title and the buttons.
     * onDraw passes the offscreen canvas here, so canvas and can are the same surface.
     */
    public void draw_image(Canvas canvas) {
        try {
            canvas.drawColor(Color.BLACK);

            if (bg != null)
                canvas.drawBitmap(bg, 0, 0, null);

            cutView.onDraw(canvas);

            if (panle_bg != null)
                canvas.drawBitmap(panle_bg, width - panle_bg.getWidth() + 53, 0, null);

            if (cut_bg != null)
                nine_cut_bg.draw(canvas, bottomBarRect, null);

            scrollbar.draw_canvas(canvas);
            // The preview shows half of CutView's circle size, so a size of 50 draws as 25.
            btn_cycle.setCycleSize((int) (cutView.getCycleSize() * 0.5f));
            btn_cycle.draw_canvas(canvas);

            if (is_help_mode) {
                // Translucent black over a 600 by 900 area, enough to cover the unscaled space.
                can.drawRect(0, 0, 600, 900, help_paint);
            }

            nine_top_bar.draw(canvas, topBarRect, null);

            // Only the title's x changes by language: 175 for JA and 118 for the others. y 40
            // keeps the text inside the 60-pixel top bar.
            if(Global.LANGUAGE.equalsIgnoreCase("KO")){
            	canvas.drawText(getResources().getString(R.string.cut_title), 118, 40, fontPaint);
            }else if(Global.LANGUAGE.equalsIgnoreCase("JA")){
            	canvas.drawText(getResources().getString(R.string.cut_title_jp), 175, 40, fontPaint);
            }else{
            	canvas.drawText(getResources().getString(R.string.cut_title_en), 118, 40, fontPaint);
            }
            
            btn_back.draw_canvas(canvas);
            btn_ok.draw_canvas(canvas);
            btn_eraser.draw_canvas(canvas);
            btn_lock.draw_canvas(canvas);
            btn_brush.draw_canvas(canvas);
            btn_rotation.draw_canvas(canvas);

        } catch (Exception e) {
            // Any drawing exception is printed, and the remaining elements are skipped for that
            // frame.
            e.printStackTrace();
        }
    }

    /**
     * Decodes every resource, builds the sprites at positions in unscaled space, and wires their
     * listeners to CutView. It runs once, from the constructor.
     */
    public void init_ui() {
        width = App.s_width;

        if (Global.SCREEN.equalsIgnoreCase("800") && Global.SCREEN_H.equalsIgnoreCase("1232")) {
            height = App.s_height;
        } else if (App.hd_width == 480) {
            height = App.s_height - 35;
        } else {
            height = App.s_height - 30;
        }

        Bitmap bar = MCBitmapFactory.decodeResource(getResources(), R.drawable.imageboard_top_bar);
        nine_top_bar = new NinePatch(bar, bar.getNinePatchChunk(), "");
        topBarRect = new Rect(0, 0, 550, 60);

        Bitmap before0 = MCBitmapFactory.decodeResource(getResources(), R.drawable.down_before0);
        Bitmap before1 = MCBitmapFactory.decodeResource(getResources(), R.drawable.down_before1);
        btn_back = new MCSprite(10, 10, before0, before1, false, 40, 40);
        // Ignored during help. Otherwise CutView is asked to finish.
        btn_back.setClick(new MCSprite.IOnClick() {

            @Override
            public void onClick() {
                if (is_help_mode) {
                    return;
                }

                cutView.finish();
            }
        });

        Bitmap move0 = MCBitmapFactory.decodeResource(getResources(), R.drawable.down_move0);
        Bitmap move1 = MCBitmapFactory.decodeResource(getResources(), R.drawable.down_move1);
        btn_lock = new MCSprite(0, 710, move0, move1, true, 140, 70);
        // The lock starts unpressed. Its click calls setMode(false) when the lock ends up pressed
        // and setMode(true) when it does not.
        btn_lock.is_press = false;
        btn_lock.setClick(new MCSprite.IOnClick() {

            @Override
            public void onClick() {

                if (btn_lock.getPress()) {
                    cutView.setMode(false);
                } else {
                    cutView.setMode(true);
                }
            }
        });

        Bitmap brush0 = MCBitmapFactory.decodeResource(getResources(), R.drawable.down_brush0);
        Bitmap brush1 = MCBitmapFactory.decodeResource(getResources(), R.drawable.down_brush1);
        btn_brush = new MCSprite(141, 710, brush0, brush1, true, 140, 70);
        // Brush starts pressed and eraser unpressed, so brushing is the default tool.
        btn_brush.is_press = true;
        btn_brush.setNoneAble(true);
        btn_brush.setLockButton(btn_lock);


        Bitmap rotation0 = MCBitmapFactory.decodeResource(getResources(), R.drawable.maker_right_normal);
        Bitmap rotation1 = MCBitmapFactory.decodeResource(getResources(), R.drawable.maker_right_press);
        btn_rotation = new MCSprite(10, 70, rotation0, rotation1, false, 40, 40);
        btn_rotation.setClick(new MCSprite.IOnClick() {

            @Override
            public void onClick() {
                cutView.setRotaton();
            }
        });

        // enlarge the rotation button's touch area
        btn_rotation.right += 30;
        // Only right and bottom grow, so the touch area extends 30 pixels right and down, not left
        // or up.
        btn_rotation.bottom += 30;

        Bitmap earser0 = MCBitmapFactory.decodeResource(getResources(), R.drawable.down_eraser0);
        Bitmap earser1 = MCBitmapFactory.decodeResource(getResources(), R.drawable.down_eraser1);
        btn_eraser = new MCSprite(282, 710, earser0, earser1, true, 140, 70);
        btn_eraser.setNoneAble(true);
        btn_eraser.setLockButton(btn_lock);
        btn_eraser.is_press = false;
        btn_eraser.setClick(new MCSprite.IOnClick() {

            @Override
            public void onClick() {
                // Pressing the eraser first releases the lock and restores mode true. If the
                // eraser is then pressed, CutView switches to erasing and the brush is released.
                if (btn_lock.getPress()) {
                    btn_lock.setPress(false);
                    cutView.setMode(true);
                }
                if (btn_eraser.getPress()){
                    cutView.setEarser(true);
                    btn_brush.setPress(false);
                }
            }
        });
        // Mirrors the eraser. It releases the lock, and if the eraser was pressed it turns erasing
        // off and releases the eraser, so the brush and eraser stay exclusive.
        btn_brush.setClick(new MCSprite.IOnClick() {

            @Override
            public void onClick() {
                if (btn_lock.getPress()) {
                    btn_lock.setPress(false);
                    cutView.setMode(true);
                }
                if(btn_eraser.getPress()){
                    cutView.setEarser(false);
                    btn_eraser.setPress(false);
                }
            }
        });
        

        Bitmap helpClose = MCBitmapFactory.decodeResource(getResources(), R.drawable.help_x);
        // The close icon's x depends on hd_width: 390 for 720, 530 for 768, 380 for 1080, and 410
        // otherwise.
        if(App.hd_width==720){
        	btn_help_close = new MCSprite(390, 30, helpClose, helpClose, false, 40, 40);
        }else if(App.hd_width==768){
        	btn_help_close = new MCSprite(530, 30, helpClose, helpClose, false, 40, 40);
        }else if(App.hd_width==1080){
        	btn_help_close = new MCSprite(380, 30, helpClose, helpClose, false, 40, 40);
        }else{
        	btn_help_close = new MCSprite(410, 30, helpClose, helpClose, false, 40, 40);
        }
        btn_help_close.setClick(new MCSprite.IOnClick() {

            @Override
            public void onClick() {
                is_help_mode = false;
            }
        });


        Bitmap next0 = MCBitmapFactory.decodeResource(getResources(), R.drawable.down_next0);
        Bitmap next1 = MCBitmapFactory.decodeResource(getResources(), R.drawable.down_next1);
        btn_ok = new MCSprite(355, 10, next0, next1, false, 40, 40);
        // Ignored during help. Otherwise touch is disabled first, the progress indicator wraps the
        // synchronous done call, the listener is notified, and save runs last.
        btn_ok.setClick(new MCSprite.IOnClick() {

            @Override
            public void onClick() {
                if (is_help_mode) {
                    return;
                }

                is_enable = false;
                iFinish.onShowProgress(true);
                cutView.done();
                iFinish.onShowProgress(false);
                iFinish.onClick();
                cutView.save();
            }
        });

        Bitmap line = MCBitmapFactory.decodeResource(getResources(), R.drawable.img_gaugeline);
        Bitmap line2 = MCBitmapFactory.decodeResource(getResources(), R.drawable.img_gaugeline);
        Bitmap icon = MCBitmapFactory.decodeResource(getResources(), R.drawable.down_bar2);
        // Centers the gauge line in the 480-wide space, then shifts it by 20 and margin. For
        // example, a 300-pixel line gives (480 - 300) * 0.5 + 20 = 110 with margin 0.
        scrollbar = new MCScrollbar((int) ((480 - line.getWidth()) * 0.5) + 20 + margin, 675, line, line2, icon);

        scrollbar.setClick(new MCScrollbar.IOnScroll() {

            @Override
            public void iOnScroll(int pos) {
                Log.d("xxx", "==" + pos);
                // Maps the position to a circle size of pos * 0.15 + 20, truncated. Position 0
                // gives 20, 100 gives 35 and 180 gives 47.
                cutView.setCircleSize((int) (pos * 0.15f + 20));
            }
        });
        scrollbar.setCirleSize(180);

        Bitmap bcycle = MCBitmapFactory.decodeResource(getResources(), R.drawable.img_gauge_bg);
        btn_cycle = new MCCycle(margin + 50, 650, bcycle, 40, 40);

        // Starts CutView in mode true, which matches the lock's unpressed start.
        cutView.setMode(true);	
        
        // Only ZH uses its own help images; every other language uses the default set.
        if (Global.LANGUAGE.equalsIgnoreCase("ZH")) {
        
        	bm_help7 = MCBitmapFactory.decodeResource(getResources(), R.drawable.help_7_zh);
            bm_help8 = MCBitmapFactory.decodeResource(getResources(), R.drawable.help_8_zh);
            bm_help9 = MCBitmapFactory.decodeResource(getResources(), R.drawable.help_9_zh);
            bm_help10 = MCBitmapFactory.decodeResource(getResources(), R.drawable.help_010_zh);
            bm_help11 = MCBitmapFactory.decodeResource(getResources(), R.drawable.help_11_zh);
            bm_help12 = MCBitmapFactory.decodeResource(getResources(), R.drawable.help_12_zh);

         }else{
        	 	bm_help7 = MCBitmapFactory.decodeResource(getResources(), R.drawable.help_7);
                bm_help8 = MCBitmapFactory.decodeResource(getResources(), R.drawable.help_8);
                bm_help9 = MCBitmapFactory.decodeResource(getResources(), R.drawable.help_9);
                bm_help10 = MCBitmapFactory.decodeResource(getResources(), R.drawable.help_10);
                bm_help11 = MCBitmapFactory.decodeResource(getResources(), R.drawable.help_11);
                bm_help12 = MCBitmapFactory.decodeResource(getResources(), R.drawable.help_12);
         }
        


        bm_face = MCBitmapFactory.decodeResource(getResources(), R.drawable.help_face);
        help_paint = new Paint();
        // Alpha 180 of 255 makes the help dimming about 70% opaque.
        help_paint.setColor(Color.argb(180, 0, 0, 0));

        // Reuses the top-bar drawable, so the bottom bar looks like the top bar stretched to
        // bottomBarRect.
        cut_bg = MCBitmapFactory.decodeResource(getResources(), R.drawable.imageboard_top_bar);
        nine_cut_bg = new NinePatch(cut_bg, cut_bg.getNinePatchChunk(), "");
    }

    /**
     * The help images are drawn after draw_image, so they sit above the dimming and the controls.
     * The finished bitmap is drawn scaled last.
     */
    @Override
    protected void onDraw(final Canvas canvas) {

        super.onDraw(canvas);

        draw_image(can);

	    if (is_help_mode) {
            // ZH, EN and JA share one layout. ID and the default case each have their own offsets,
            // and ID draws image 12 before image 11.
            if(Global.LANGUAGE.equalsIgnoreCase("ZH")){
            	can.drawBitmap(bm_help7, 60 + margin, 75, null);            
                can.drawBitmap(bm_help8, 20 + margin, 60, null);
                can.drawBitmap(bm_help9, 20 + margin, 583, null);
                can.drawBitmap(bm_help10, 180 + margin, 544, null);
                can.drawBitmap(bm_help11, 320 + margin, 593, null);
                can.drawBitmap(bm_help12, 330 + margin, 60, null);
                
            }else if(Global.LANGUAGE.equalsIgnoreCase("ID")){
            	can.drawBitmap(bm_help7, 0 + margin, 80, null);            
                can.drawBitmap(bm_help8, 20 + margin-30, 560, null);
                can.drawBitmap(bm_help9, 92 + margin-40, 539, null);
                can.drawBitmap(bm_help10, 202 + margin-20, 544, null);
                can.drawBitmap(bm_help12, 350 + margin, 540, null);
                can.drawBitmap(bm_help11, 230 + margin, 590, null);
                
            }else if(Global.LANGUAGE.equalsIgnoreCase("EN")){
            	can.drawBitmap(bm_help7, 60 + margin, 75, null);            
                can.drawBitmap(bm_help8, 20 + margin, 60, null);
                can.drawBitmap(bm_help9, 20 + margin, 583, null);
                can.drawBitmap(bm_help10, 180 + margin, 544, null);
                can.drawBitmap(bm_help11, 320 + margin, 593, null);
                can.drawBitmap(bm_help12, 330 + margin, 60, null);
            	
            }else if(Global.LANGUAGE.equalsIgnoreCase("JA")){
            	can.drawBitmap(bm_help7, 60 + margin, 75, null);            
                can.drawBitmap(bm_help8, 20 + margin, 60, null);
                can.drawBitmap(bm_help9, 20 + margin, 583, null);
                can.drawBitmap(bm_help10, 180 + margin, 544, null);
                can.drawBitmap(bm_help11, 320 + margin, 593, null);
                can.drawBitmap(bm_help12, 330 + margin, 60, null);
            	
            }else{
            	can.drawBitmap(bm_help7, 60 + margin, 75, null);            
                can.drawBitmap(bm_help8, 20 + margin, 60, null);
                can.drawBitmap(bm_help9, 40 + margin, 583, null);
                can.drawBitmap(bm_help10, 180 + margin, 544, null);
                can.drawBitmap(bm_help11, 320 + margin, 593, null);
                can.drawBitmap(bm_help12, 350 + margin, 60, null);
            	
            }
            // The face image sits at a fixed spot that ignores margin.
            can.drawBitmap(bm_face, 70, 150, null);
        }

        canvas.drawBitmap(bm, matrix_view, anti_paint);
    }

    /**
     * Declared after the constructor, but Java runs field initializers before the constructor
     * body, so these exist when the constructor uses them.
     */
    Matrix matrix_view = new Matrix();
    Matrix matrix_view_reverse = new Matrix();
    Bitmap bm;
    Canvas can;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true still consumes the event, so nothing beneath this view receives it.
        if (!is_enable) {
            return true;
        }

        float x = event.getX();
        float y = event.getY();

        // map screen coordinates back into the unscaled drawing space
        pts[0] = x;
        pts[1] = y;
        // Maps in place and rewrites the event location, so every control sees unscaled
        // coordinates. For example, with phone_ratio 1.5 a touch at (720, 1200) becomes (480,
        // 800).
        matrix_view_reverse.mapPoints(pts, pts);
        event.setLocation(pts[0], pts[1]);

        // Any touch during help ends help mode after the close button sees it. No other control
        // receives that touch.
        if (is_help_mode) {
            btn_help_close.onTouchEvent(event);
            is_help_mode = false;

        } else {
            MLog.d("cut", "1==");

            // The scrollbar goes first, and its result decides whether CutView gets the touch.
            boolean scrolled = scrollbar.onTouchEvent(event);

            // Every button receives every event and applies its own hit test.
            btn_back.onTouchEvent(event);
            btn_ok.onTouchEvent(event);

            btn_eraser.onTouchEvent(event);
            btn_lock.onTouchEvent(event);
            btn_brush.onTouchEvent(event);
            btn_rotation.onTouchEvent(event);

            MLog.d("aaaa", "==" + scrolled);
            // CutView gets the touch only when the scrollbar did not take it and the point lies
            // outside the rotation button, so tapping rotate does not also edit. A scroll hides
            // CutView's circle instead.
            if (scrolled == false) {
                if (!btn_rotation.contains(pts[0], pts[1])) {
                    cutView.onTouchEvent(event);
                }
            } else {
                cutView.setShowCycle(false);
            }
        }
        // Requests a redraw after every handled touch, including the one that closes help.
        invalidate();

        return true;
    }

    /**
     * During OK, the listener gets onShowProgress(true), then onShowProgress(false), then onClick.
     */
    public interface IOnFinish {
        public void onClick();

        public void onShowProgress(boolean isShow);

    }

    /**
     * Releases CutView first, then this view's own sprites and bitmaps.
     */
    public void remove_obj() {
        cutView.remove_obj();

        remove_mem();
    }

    /**
     * Must be set before OK is pressed, because the OK handler calls the listener without a null
     * check.
     */
    public void setIOnFinish(IOnFinish onFinish) {
        this.iFinish = onFinish;
    }

}
