// Stand-in for the pen SDK's listener on the setting view being shown; only handed on.
package com.samsung.spensdk.applistener;

public interface SettingViewShowListener {
}
