/*
 * Holds process-wide state as static fields: file paths, the registry of text views, bitmaps
 * queued for recycling, the font list and the logical screen size. onCreate maps the real display
 * onto a logical screen 800 units tall, and views such as YTextView read s_width and s_height for
 * their bounds. Instance fields keep up to four cut rectangles keyed by the ids "1" to "4", plus
 * the panel data; the static helpers tear down image objects and free queued bitmaps.
 */
package com.prilevex.apps.stickerbooth;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.util.Log;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import com.prilevex.app.incard.CutPicture.CutRect;
import com.prilevex.app.incard.util.Frame_Position;
import com.prilevex.app.incard.util.MLog;
import com.prilevex.app.incard.util.PanleDataSave;
import com.prilevex.app.incard.view.CardImageView;
import com.prilevex.app.incard.view.YImageObject;
import com.prilevex.app.incard.view.YTextView;
import com.prilevex.apps.stickerbooth.framework.util.font.FontModel;

import java.util.Vector;

public class App extends Application {


    public static String PathRoot;
    public static String PathTemp;
    public static String PathTempCache;
    public static String PathFaceSave;
    public static String PathGallery;

    public static String email = "";



    /**
     * Every inflated YTextView adds itself here, and a touch on any of them walks the list to
     * clear the selection outline on all the others.
     */
    public static Vector<YTextView> vt_text = new Vector<YTextView>();

    public static int move_event_cut = 2;
    public static int move_event_cut_text = 5;
    public static Vector<Bitmap> bm_font = new Vector<Bitmap>();
    public static Vector<String> bm_font_string = new Vector<String>();
    /**
     * Bitmaps parked here stay alive until remove_bitmap recycles them and empties the list.
     */
    public static Vector<Bitmap> remove_bm = new Vector<Bitmap>();




    public static SlidingDrawer text_panel;
    public static String email_hash = "";
    public static long tid_invation_clear;
    public static long tid_invation_focus;
    public static long tid_invation_double;
    public static Vector<YImageObject> vts_save;

    public static EditText tmp_ed;
    public static RelativeLayout tmp_ed_layout;

    public static Bitmap.Config config = Bitmap.Config.ARGB_8888;

    /**
     * Stays 1.5 until onCreate replaces it with the ratio of the display height to 800.
     */
    public static float phone_ratio = 1.5f;

    public static int hd_width;
    public static int hd_height;

    @Override
    public void onCreate() {
        hd_width = getResources().getDisplayMetrics().widthPixels; // 현재 디바이스 가로 길이
        hd_height = getResources().getDisplayMetrics().heightPixels; // 현재 디바이스 세로 길이

        // Example: a 1080x1920 display gives phone_ratio 1920/800 = 2.4, s_width 1080/2.4 = 450
        // and s_height 800, so the width keeps the display's aspect ratio.
        width = 480;
        height = 800;
        phone_ratio = (float) hd_height / (float) height;
        s_width = (int) ((float) hd_width / phone_ratio);
        s_height = height;

    }

    /**
     * Calls remove_obj on each image object, then nulls the shared list and bound; any exception,
     * including one from a null list, is printed and the steps after it are skipped.
     */
    public static void clear_image_view() {
        try {
            for (final YImageObject iv : CardImageView.svts) {
                iv.remove_obj();
            }

            CardImageView.svts = null;
            CardImageView.bound_rect = null;
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static void remove_bitmap() {

        for (int i = 0; i < remove_bm.size(); i++) {
            final Bitmap bm = remove_bm.get(i);
            // Bitmaps that are null or already recycled are skipped, so the same bitmap queued
            // twice is recycled only once.
            if (bm != null && !bm.isRecycled()) {
                if (bm != null && !bm.isRecycled())
                    bm.recycle();
            }
            MLog.d("rec", "==");

        }
        // The list is emptied even when entries were skipped, and System.gc only asks for a
        // collection.
        remove_bm.clear();
        System.gc();

    }

    private static int width, height;
    public ColorFilter filter_body;
    public ColorFilter filter_hair;

    public static Frame_Position[] frame_position;
    public static Frame_Position current_frame_position;
    public static Vector<FontModel> fonts;
    public Bitmap m_picture;


    /**
     * One slot per id "1" to "4", filled by setSavedCutRect and cleared by remove_cutrect.
     */
    CutRect savedCutRect01, savedCutRect02, savedCutRect03, savedCutRect04;
    PanleDataSave dataSave;

    public PanleDataSave getDataSave() {
        return dataSave;
    }
    public void setDataSave(PanleDataSave dataSave) {
        this.dataSave = dataSave;
    }

    /**
     * Ids are compared ignoring case; any other id is ignored, and a null id throws
     * NullPointerException, which is caught and printed.
     */
    public void setSavedCutRect(CutRect cutrect, String id) {
        try {
            Log.d("save", "setSaved:::" + id);
            if (id.equalsIgnoreCase("1")) {
                savedCutRect01 = cutrect;
            } else if (id.equalsIgnoreCase("2")) {
                savedCutRect02 = cutrect;
            } else if (id.equalsIgnoreCase("3")) {
                savedCutRect03 = cutrect;
            } else if (id.equalsIgnoreCase("4")) {
                savedCutRect04 = cutrect;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls remove_obj on the stored rectangle before nulling its slot; an unknown id does
     * nothing, and this method has no try block, so a null id throws to the caller.
     */
    public void remove_cutrect(String id) {
        Log.d("save", "delete" + id);
        if (id.equalsIgnoreCase("1")) {
            if (savedCutRect01 != null)
                savedCutRect01.remove_obj();
            savedCutRect01 = null;
        } else if (id.equalsIgnoreCase("2")) {
            if (savedCutRect02 != null)
                savedCutRect02.remove_obj();
            savedCutRect02 = null;
        } else if (id.equalsIgnoreCase("3")) {
            if (savedCutRect03 != null)
                savedCutRect03.remove_obj();
            savedCutRect03 = null;
        } else if (id.equalsIgnoreCase("4")) {
            if (savedCutRect04 != null)
                savedCutRect04.remove_obj();
            savedCutRect04 = null;
        }

    }

    /**
     * Returns null for an unknown id, for an empty slot or when the lookup throws.
     */
    public CutRect getSavedCutRect(String id) {
        try {
            Log.d("save", "getSaved:::" + id);
            if (id.equalsIgnoreCase("1")) {
                return savedCutRect01;
            } else if (id.equalsIgnoreCase("2")) {
                return savedCutRect02;
            } else if (id.equalsIgnoreCase("3")) {
                return savedCutRect03;
            } else if (id.equalsIgnoreCase("4")) {
                return savedCutRect04;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String filter_name_hair = "brown";
    public String filter_name_body = "body_02";

    /**
     * Logical screen size set in onCreate and used as the default touch bound of every text view.
     */
    public static int s_width, s_height;
    public static String PUSHID = "";
    public static int tid = -1;
    public static float rateX = 1.0f, rateY = 1.0f;

    /**
     * Response codes kept as fixed int values; the values are not contiguous.
     */
    public static final int BLUETOOTH_RESPONSE_TARGET_BUSY = 0x01;
    public static final int BLUETOOTH_RESPONSE_TARGET_JAM = 0x02;
    public static final int BLUETOOTH_RESPONSE_TARGET_EMPTY = 0x03;
    public static final int BLUETOOTH_RESPONSE_TARGET_WRONG_PAPER = 0x04;
    public static final int BLUETOOTH_RESPONSE_TARGET_DATA_ERROR = 0x05;
    public static final int BLUETOOTH_RESPONSE_TARGET_COVER_OPEN = 0x06;
    public static final int BLUETOOTH_RESPONSE_TARGET_SYSTEM_ERROR = 0x07;
    public static final int BLUETOOTH_RESPONSE_TARGET_BATTERY_LOW = 0x08;
    public static final int BLUETOOTH_RESPONSE_TARGET_HIGH_TEMPERATURE = 0x0A;
    public static final int BLUETOOTH_RESPONSE_TARGET_LOW_TEMPERATURE = 0x0B;
    public static final int BLUETOOTH_RESPONSE_TARGET_COOLING_MODE = 0x16;


    public static int mDisWitdh;
    public static int mDisHeight;
    public static float mDpi;

    public static long tid_invation;

    public static boolean show_help;

}
