// Stand-in for the drawing engine's style map: a setting's stroke style is its pen type (4 is the
// eraser).
package com.samsung.spen.engine.canvas;

public final class StrokeStyleConverter {
    private StrokeStyleConverter() {
    }

    public static int toPenType(int strokeStyle) {
        return strokeStyle;
    }
}
