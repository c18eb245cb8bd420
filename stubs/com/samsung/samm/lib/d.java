// Stand-in for a note-file library class; its nested type a is only named as a parameter type.
package com.samsung.samm.lib;

public class d {
    /** Only named as a type. */
    public interface a {
    }
}
