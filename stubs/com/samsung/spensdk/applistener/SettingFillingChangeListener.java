package com.samsung.spensdk.applistener;

/** Stand-in for the pen SDK's listener on the filling setting. */
public interface SettingFillingChangeListener {
    void onFillingColorChanged(int color);
}
