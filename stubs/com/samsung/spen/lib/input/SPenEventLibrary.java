// Stand-in for the pen SDK's event library (a device SDK): only the type of an unused field of
// GalleryNewBigActivity.
package com.samsung.spen.lib.input;

public class SPenEventLibrary {
}
