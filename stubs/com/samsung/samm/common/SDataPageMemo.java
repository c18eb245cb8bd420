// Stand-in for the note-file library's record of a page memo; only named as a type here.
package com.samsung.samm.common;

public class SDataPageMemo {
}
