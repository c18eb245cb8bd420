package com.samsung.spen.settings;

/** Stand-in for the pen SDK's text setting; the code here only hands it on. */
public class SettingTextInfo {
}
