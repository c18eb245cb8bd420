// Stand-in for the pen SDK's listener on the filling setting.
package com.samsung.spensdk.applistener;

public interface SettingFillingChangeListener {
    void onFillingColorChanged(int color);
}
