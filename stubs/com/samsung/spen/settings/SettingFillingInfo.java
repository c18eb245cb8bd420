// Stand-in for the pen SDK's filling setting: the fill colour (ARGB).
package com.samsung.spen.settings;

public class SettingFillingInfo {
    private int fillingColor;

    public SettingFillingInfo(int fillingColor) {
        this.fillingColor = fillingColor;
    }

    public int getFillingColor() {
        return fillingColor;
    }
}
