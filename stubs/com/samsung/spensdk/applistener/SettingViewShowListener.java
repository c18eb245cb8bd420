package com.samsung.spensdk.applistener;

/** Stand-in for the pen SDK's listener on the setting view being shown; only handed on. */
public interface SettingViewShowListener {
}
