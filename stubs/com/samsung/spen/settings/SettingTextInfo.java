// Stand-in for the pen SDK's text setting; the code here only hands it on.
package com.samsung.spen.settings;

public class SettingTextInfo {
}
