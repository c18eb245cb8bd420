// Stand-in for the note-file library's record of an attached file; only named as a type here.
package com.samsung.samm.common;

public class SDataAttachFile {
}
