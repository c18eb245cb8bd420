// Stand-in for the drawing engine's pen settings: width, alpha and colour are kept per pen type;
// the forms without a type set the current type's value.
package com.samsung.sdraw;

import java.util.HashMap;
import java.util.Map;

public class PenSettingInfo {
    private int penType = 0;
    private final Map<Integer, Integer> widths = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> alphas = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> colors = new HashMap<Integer, Integer>();

    public void setPenType(int type) {
        penType = type;
    }

    public void setPenWidth(int width) {
        setPenWidth(penType, width);
    }

    public void setPenWidth(int type, int width) {
        widths.put(type, width);
    }

    public int getPenWidth() {
        Integer width = widths.get(penType);
        return width == null ? 1 : width;
    }

    /**
     * Empty in this stub, so the width is dropped, unlike the pen SDK's class, which keeps it as
     * the eraser's width.
     */
    public void setEraserWidth(int width) {
    }

    public void setPenAlpha(int alpha) {
        setPenAlpha(penType, alpha);
    }

    public void setPenAlpha(int type, int alpha) {
        alphas.put(type, alpha);
    }

    public int getPenAlpha() {
        Integer alpha = alphas.get(penType);
        return alpha == null ? 255 : alpha;
    }

    public void setPenColor(int color) {
        setPenColor(penType, color);
    }

    public void setPenColor(int type, int color) {
        colors.put(type, color);
    }

    public int getPenColor() {
        Integer color = colors.get(penType);
        return color == null ? 0xFF000000 : color;
    }
}
