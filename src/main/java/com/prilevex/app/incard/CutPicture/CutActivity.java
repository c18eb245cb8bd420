package com.prilevex.app.incard.CutPicture;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.prilevex.app.incard.util.MLog;
import com.prilevex.app.incard.util.ViewUnbindHelper;
import com.prilevex.apps.stickerbooth.App;
import com.prilevex.apps.stickerbooth.R;

/**
 * The result code tells the caller whether a picture was produced: 200 if App holds one, 0
 * otherwise.
 */
public class CutActivity extends Activity{
    /**
     * Static reference to the running instance so other code can reach it; it is overwritten on
     * each creation and cleared when that instance is destroyed.
     */
    public static Activity me = null;
    public static String face_no = "1";

    CutMainView cutMainView;
    ProgressBar progressBar;
    boolean is_card;

    private void show_help() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public void do_finish() {
        Log.d("screen", "20");
        if (((App)getApplicationContext()).m_picture!=null) {
            setResult(200);
            finish();
        } else {
            setResult(0);
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Zero animation ids disable the transition into this screen.
        overridePendingTransition(0, 0);

        me = this;

        setContentView(R.layout.cut_main_activity);

        Log.d("cam","+++"+face_no);

        is_card = getIntent().getBooleanExtra("card",false);

        progressBar = (ProgressBar) findViewById(R.id.main_menu_frament_main_progessbar);
        cutMainView = (CutMainView) findViewById(R.id.main_menu_frament_main_cutmainview);

        cutMainView.setIOnFinish(new CutMainView.IOnFinish() {

            @Override
            public void onClick() {
            }

            @Override
            public void onShowProgress(boolean isShow) {
                // Showing and hiding are both posted to the bar's message queue, so they work off
                // the UI thread and take effect in the order they were asked for.
                progressBar.post(new Runnable() {

                    @Override
                    public void run() {

                        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);

                    }
                });
            }
        });

        show_help();

        // Reset whenever this screen is created.
        App.tid = -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (me == this) me = null;
    }

    public void onHelp(View v) {
        App.show_help = true;
    }

    /**
     * Releases the cut view, then unbinds the view tree under the root layout to free bitmaps
     * before asking for collection.
     */
    public void remove_obj() {
        cutMainView.remove_obj();
        MLog.d("cutactivity", "==");
        ViewUnbindHelper.unbindReferences(this, R.id.main_menu_fragment_main);
        System.gc();
    }
}
