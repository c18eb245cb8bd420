// Stand-in for the note-file library's record of the file options; only named as a type here.
package com.samsung.samm.common;

public class SOptionSAMM {
}
