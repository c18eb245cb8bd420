package com.prilevex.apps.stickerbooth;

/**
 * Build and device settings read by the screens. The launcher sets the device values at start;
 * the defaults keep every value non-null before that.
 */
public class Const {

    /**
     * sticker_booth.onCreate overwrites LANGUAGE, SCREEN, SCREEN_H and MAC_ADDRESS. The other
     * fields keep these defaults unless something else sets them.
     */
    public static class Global {
        /** UI language code: "KO", "JA", "ZH", "ID" or "EN"; other codes fall to English texts. */
        public static String LANGUAGE = "EN";
        /** "T" for the T store build, anything else for Google Play. */
        public static String MARKET = "G";
        /** "G_FREE" for the free Google build. */
        public static String App_TYPE = "G";
        public static boolean LANG_FIXED = false;
        public static String tapjoyAppID = "";
        /** Device id, used as the Tapjoy user id and the gallery user code. */
        public static String MAC_ADDRESS = "";
        /** Screen width and height in pixels, as text. */
        public static String SCREEN = "480";
        /**
         * Until the launcher runs, the screen reads as 480 by 800.
         */
        public static String SCREEN_H = "800";
    }
}
