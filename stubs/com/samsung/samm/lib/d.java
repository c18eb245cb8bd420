package com.samsung.samm.lib;

/** Stand-in for a note-file library class; its nested type a is only named as a parameter type. */
public class d {
    /** Only named as a type. */
    public interface a {
    }
}
