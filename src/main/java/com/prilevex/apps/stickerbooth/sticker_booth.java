/*
 * Fills the shared state the other screens read, then serves as a button menu. onCreate sets the
 * App paths, the Global language, screen size and device id, the font list and the payment hooks
 * before showing the layout. In onActivityResult an album pick goes to CutActivity, and a result
 * of 200 from it saves app.m_picture as a new PNG in the face folder; any other request code goes
 * to the payment object.
 */
package com.prilevex.apps.stickerbooth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.prilevex.app.incard.CutPicture.CutActivity;
import com.prilevex.app.incard.util.CameraAppUtils;
import com.prilevex.app.incard.util.IO;
import com.prilevex.app.incard.util.PreferHelper;
import com.prilevex.apps.stickerbooth.Const.Global;
import com.prilevex.apps.stickerbooth.framework.util.font.SystemFont;
import com.prilevex.apps.stickerbooth.payment.Payment;
import com.prilevex.apps.stickerbooth.tapjoy.StartTapjoy;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

/**
 * The launcher. In the shipped app the engine's scenes live here; this one sets up what the
 * screens read, then opens each screen from a plain menu.
 */
public class sticker_booth extends Cocos2dxActivity {
    static final int REQ_CUT = 10;

    Payment payment = new Payment();
    CameraAppUtils camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every path hangs off one "sticker_booth" folder; the three folders are created here,
        // while temp.png is only named.
        File root = new File(Environment.getExternalStorageDirectory(), "sticker_booth");
        App.PathRoot = root.getAbsolutePath();
        App.PathTemp = new File(root, "temp.png").getAbsolutePath();
        App.PathTempCache = mkdir(root, "cache");
        App.PathFaceSave = mkdir(root, "face");
        App.PathGallery = mkdir(root, "gallery");

        Global.LANGUAGE = language(Locale.getDefault().getLanguage());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Global.SCREEN = String.valueOf(dm.widthPixels);
        Global.SCREEN_H = String.valueOf(dm.heightPixels);
        PreferHelper pref = new PreferHelper(this);
        // A stored id of "no" is swapped for a random UUID before it is read back, so
        // Global.MAC_ADDRESS gets that UUID instead of "no".
        if (pref.getMAC().equals("no"))
            pref.setMAC(UUID.randomUUID().toString());
        Global.MAC_ADDRESS = pref.getMAC();
        // App.fonts is static, so the system font list is built once per process and reused when
        // the launcher is created again.
        if (App.fonts == null)
            App.fonts = new SystemFont().getFontList();

        payment.payInit(this);
        // The callback toasts the paid count or the unpaid text, and consumes the purchase only on
        // success.
        payment.payReturn(new Payment.IOnResult() {
            @Override
            public void OnResult(boolean isSuccess, String pintCount, String purchaseId, String receipt) {
                Toast.makeText(sticker_booth.this, isSuccess ? getString(R.string.start_paid, pintCount)
                        : getString(R.string.start_unpaid), Toast.LENGTH_SHORT).show();
                if (isSuccess)
                    payment.consume();
            }
        });
        payment.checkConsume();

        camera = new CameraAppUtils(this);
        setContentView(R.layout.sticker_booth);
    }

    /**
     * Returns the absolute path whether the folder was made now or already existed.
     */
    private static String mkdir(File root, String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The language codes the screens have texts for; any other language shows English. */
    static String language(String lang) {
        if (lang.equals("ko")) return "KO";
        if (lang.equals("ja")) return "JA";
        if (lang.equals("zh")) return "ZH";
        // Both "in" and "id" map to "ID", as Java has reported Indonesian under either code.
        if (lang.equals("in") || lang.equals("id")) return "ID";
        return "EN";
    }

    /**
     * The picked picture comes back through onActivityResult under CameraAppUtils.PICK_FROM_ALBUM.
     */
    public void onMakeFace(View v) {
        camera.doTakeAlbumAction();
    }

    public void onMyFaces(View v) {
        startActivity(new Intent(this, FaceGalleyActivity.class));
    }

    public void onDefaultFace(View v) {
        startActivity(new Intent(this, DefaultFaceGalleyActivity.class));
    }

    public void onMyStickers(View v) {
        Intent intent = new Intent(this, GalleryNewActivity.class);
        // The gallery gets the device id followed by ";" as its message, plus the "unity" flag.
        intent.putExtra("msg", Global.MAC_ADDRESS + ";");
        intent.putExtra("unity", true);
        startActivity(intent);
    }

    public void onStickerList(View v) {
        startActivity(new Intent(this, GalleyActivity.class));
    }

    public void onBuyCookies(View v) {
        payment.payStart("100");
    }

    public void onFreeCookies(View v) {
        startActivity(new Intent(this, StartTapjoy.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        App app = (App) getApplication();
        if (requestCode == CameraAppUtils.PICK_FROM_ALBUM) {
            Bitmap picture = camera.onActivityResult(requestCode, resultCode, data, 1);
            if (picture != null) {
                app.m_picture = picture;
                // The cut rectangle for CutActivity.face_no is dropped before the new picture is
                // cut.
                app.remove_cutrect(CutActivity.face_no);
                startActivityForResult(new Intent(this, CutActivity.class), REQ_CUT);
            }
        } else if (requestCode == REQ_CUT) {
            // Only result code 200 saves; the file is named by the current time in milliseconds,
            // so each save gets a new file unless two land in the same millisecond.
            if (resultCode == 200)
                IO.copyFileBM(app.m_picture, new File(App.PathFaceSave, System.currentTimeMillis() + ".png").getAbsolutePath());
        } else {
            // Every request code other than the album pick and the cut belongs to the payment
            // flow.
            payment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // FinishActivity starts before super.onBackPressed closes this activity.
        startActivity(new Intent(this, FinishActivity.class));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        payment.onDestroy();
        super.onDestroy();
    }
}
