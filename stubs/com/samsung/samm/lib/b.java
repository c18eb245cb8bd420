// Stand-in for one of the note-file library's base contracts of a_2; it adds no members here.
package com.samsung.samm.lib;

public interface b {
}
