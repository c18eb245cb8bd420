// Stand-in for the note-file library's audio engine: which file names it can play, by extension.
package com.samsung.samm.lib.engine.audio;

import java.util.Arrays;
import java.util.List;

public final class AudioEngine {
    private static final List<String> EXTENSIONS =
            Arrays.asList("3gp", "mp3", "wav", "amr", "wma", "m4a", "aac", "ogg", "mid", "3ga");

    private AudioEngine() {
    }

    public static boolean isAudioPath(String path) {
        int dot = path.lastIndexOf('.');
        return dot >= 0 && EXTENSIONS.contains(path.substring(dot + 1).toLowerCase(java.util.Locale.ROOT));
    }
}
