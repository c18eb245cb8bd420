package com.samsung.samm.common;

/** Stand-in for the note-file library's record of a page memo; only named as a type here. */
public class SDataPageMemo {
}
