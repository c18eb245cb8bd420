// Stand-in for the pen SDK's pen setting: style, width and colour (ARGB).
package com.samsung.spen.settings;

public class SettingStrokeInfo {
    private int strokeStyle;
    private float strokeWidth;
    private int strokeColor;

    public SettingStrokeInfo(int strokeStyle, float strokeWidth, int strokeColor) {
        this.strokeStyle = strokeStyle;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }

    public int getStrokeStyle() {
        return strokeStyle;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}
