package com.samsung.samm.common;

/** Stand-in for the note-file library's record of an attached file; only named as a type here. */
public class SDataAttachFile {
}
