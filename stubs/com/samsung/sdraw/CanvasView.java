// Stand-in for the pen SDK's drawing engine view. It keeps the stroke points it is fed as one path
// and paints that path, in the pen's colour, alpha and width with round ends, into a bitmap.
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

public class CanvasView extends View {
    private final Path path = new Path();
    private PenSettingInfo penSettingInfo = new PenSettingInfo();

    public CanvasView(Context context) {
        super(context);
    }

    public void clearAll(boolean withUndo) {
        path.reset();
    }

    public void setPenSettingInfo(PenSettingInfo info) {
        penSettingInfo = info;
    }

    public boolean drawStrokePoint(int action, float x, float y, float pressure, int metaState,
            long downTime, long eventTime) {
        if (action == MotionEvent.ACTION_DOWN) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
        return true;
    }

    /** Paints the strokes into the bitmap. */
    protected void onDraw(Bitmap bitmap) {
        new Canvas(bitmap).drawPath(path, penPaint(penSettingInfo));
    }

    /** A w x h pointer: one dot of the pen at the centre. */
    public Bitmap createCanvasHoverPointerForStroke(PenSettingInfo info, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawPoint(width / 2f, height / 2f, penPaint(info));
        return bitmap;
    }

    public void dispose() {
        path.reset();
    }

    private static Paint penPaint(PenSettingInfo info) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(info.getPenColor());
        paint.setAlpha(info.getPenAlpha());
        paint.setStrokeWidth(info.getPenWidth());
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }
}
