/*
 * Shows the PNG files of App.PathGallery as a grid of thumbnails, lets the user mark and delete
 * them, and offers a second tab that hosts a web gallery page in a WebView together with an
 * Instagram upload flow. init builds the list in arrDir once, and SlowAdapter draws it, asking the
 * handler hnd to decode each missing thumbnail on the main thread. Delete mode is driven by the
 * cb_del checkbox together with the is_del_mode and show_del_dialog flags, and it ends in
 * onActivityResult after GalleyDialog returns. Picking a tile either opens a full view, when
 * started with the "unity" extra, or returns the picture's content Uri to the caller.
 */
package com.prilevex.apps.stickerbooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilevex.app.incard.util.AppUtil;
import com.prilevex.apps.stickerbooth.Const.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GalleryNewActivity extends Activity {

    /**
     * The hosted web gallery; it is null while the grid tab is shown, because addWebView and
     * setTopButton(1) remove it and drop the reference.
     */
    private WebView webView;
    /**
     * Static handle to the latest instance, set in onCreate and again in init.
     */
    public static GalleryNewActivity me;

    View btn_back;

    private View btnTop01;
    private View btnTop02;

    RelativeLayout relativeLayout;
    ProgressBar pb;
    GridView gd_galley;
    SlowAdapter slowAdapter;

    AlertDialog alertDlg;

    /**
     * Entries for the PNG files of dir, in the order AppUtil.sort returns; list positions are the
     * indexes used by the adapter, the handler messages and onSel.
     */
    ArrayList<Item> arrDir;
    File dir;
    CheckBox cb_del;
    boolean is_unity;

    private String mimeType;
    private String objData;

    /**
     * is_del_mode shows the tile checkboxes; show_del_dialog decides whether unchecking cb_del
     * counts the marks and asks GalleyDialog, and it is cleared before the code unchecks cb_del
     * only to leave delete mode.
     */
    boolean show_del_dialog, is_del_mode;
    View m_btn_insta_upload;
    ImageView iv;

    String target_folder;

    private String userCode;
    private String nickName;

    /**
     * Set by the grid's scroll listener: true while touch-scrolling or flinging, false once the
     * grid is idle.
     */
    boolean mBusy = false;

    /**
     * Replaces any existing WebView with a fresh one that fills relativeLayout, so each call
     * starts with an empty history and no cached pages. Only n equal to 1 loads a page; any other
     * value leaves the new view blank.
     */
    private void addWebView(int n){
        if(webView!=null){
            relativeLayout.removeView(webView);
            webView=null;
        }

        webView = new WebView(this.getBaseContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        relativeLayout.addView(webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebClient());
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            // Undocumented file chooser callbacks of older WebView versions
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            // Keeps the WebView's callback in mUploadMessage and opens a chooser limited to images
            // under FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");

                GalleryNewActivity.this.startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        GalleryNewActivity.FILECHOOSER_RESULTCODE);
            }

            // The variant with a capture hint ignores both hints and always asks for images.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
                openFileChooser(uploadMsg, "");
            }
        });

        switch (n) {
            case 1:
                webView.setVisibility(View.VISIBLE);
                if (Global.LANGUAGE.equalsIgnoreCase("ZH")) {
                    webView.loadUrl("http://gallery.example:8080/sticker_gallery.jsp");
                } else {
                    webView.loadUrl("http://gallery.example:8080/sticker_gallery.jsp");
                }
                break;
        }
    }

    /**
     * Back first walks the WebView's history when the view has focus and a previous page;
     * otherwise the activity closes.
     */
    private void backGo(){
        if(webView!=null && webView.isFocused() && webView.canGoBack()){
            webView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Passes SSL errors on to the default WebViewClient handling; this is the client that
     * addWebView attaches.
     */
    public class WebClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    private static final int FILECHOOSER_RESULTCODE = 1;
    private ValueCallback<Uri> mUploadMessage = null;

    public Uri convertUri(String path){
        path = Uri.parse(path).getPath();

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,	"_data = ?", new String[]{path}, null);
        // no matching row gives null; the cursor is closed either way
        if (!cursor.moveToNext()) {
            cursor.close();
            return null;
        }
        int id = cursor.getInt(0);
        cursor.close();

        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

        Log.i("uria", uri.toString());
        return uri;
    }

    /**
     * Returns the clockwise rotation in degrees from the image's EXIF tag: 90, 180 or 270,
     * otherwise 0, and also 0 when the file can't be read. The path is first queried as a content
     * Uri; when a row comes back, its DATA column is used as the file path, otherwise the string
     * itself is opened.
     */
    public int getExifOrientation(String path, Activity activity) {
        int orientation = 0;
        String[] filePathColumn = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.ORIENTATION };
        Cursor cur = activity.managedQuery(Uri.parse(path), filePathColumn, null, null, null);
        int column_index = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String imagePath = path;

        if(cur.moveToFirst()) {
            imagePath = cur.getString(column_index);
        }

        try {
            ExifInterface exif = new ExifInterface(imagePath);
            switch(exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, -1)) {
                case ExifInterface.ORIENTATION_ROTATE_90:		orientation = 90;       break;
                case ExifInterface.ORIENTATION_ROTATE_180:		orientation = 180;      break;
                case ExifInterface.ORIENTATION_ROTATE_270:		orientation = 270;      break;
                default:                                        orientation = 0;        break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return orientation;
    }

    /**
     * Client that shows the progress bar while a page loads and sends Instagram post links to the
     * app.
     */
    public class MyWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try{
                pb.setVisibility(View.INVISIBLE);
                // On the gallery landing pages the history is cleared, so backGo leaves the
                // activity instead of returning to earlier pages.
                if(url.endsWith("gallery_sickerbooth.jsp")||
                        url.endsWith("gallery_stickerbooth.jsp")
                        ){
                    webView.clearHistory();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        // Instagram post links open in the Instagram app if installed
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView never loads a URL on its own: Instagram posts go to
            // the app, or to any viewer when the app is missing, and every other URL is loaded
            // explicitly with loadUrl.
            if(url.startsWith("https://instagram.com/p/")) {
                Uri uri = Uri.parse (url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.instagram.android");
                try {
                    startActivity (intent);
                } catch(ActivityNotFoundException e) {
                    startActivity( new Intent( Intent.ACTION_VIEW,
                            Uri.parse (url)));
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    /**
     * Appends one Item for each regular file in dir whose extension is ".png" in any case; if dir
     * isn't a directory, ar is left unchanged. The extension is taken from the last dot of the
     * absolute path, so "/g/a.PNG" gives ".PNG" and is kept, while "/g/notes", which has no dot,
     * is skipped.
     */
    private void getFileList(File dir, ArrayList ar) {

        if (dir.isDirectory()) {

            File[] files = AppUtil.sort(dir.listFiles());

            for (File f : files) {

                if (f.isDirectory() || f.getAbsolutePath().lastIndexOf(".") < 0) {

                } else {
                    String file_ext = f.getAbsolutePath().substring(
                            f.getAbsolutePath().lastIndexOf("."));

                    if (file_ext.equalsIgnoreCase(".png")) {
                        Item item = new Item();
                        item.path = f.getAbsolutePath();
                        ar.add(item);
                    }
                }
            }

        }
    }

    /**
     * icon stays null until the handler decodes it; ischeck marks the entry for deletion.
     */
    class Item {
        public Bitmap icon;
        public String path = "";
        public boolean ischeck = false;
    }

    /**
     * Decodes the thumbnail for the position given in msg.what. The handler is created with the
     * activity on the main thread, so decoding runs there and messages are handled in the order
     * they were posted.
     */
    Handler hnd = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = false;
            // A sample size of 4 reads every fourth pixel in each direction, so a 1200x1600 PNG
            // becomes 300x400, a sixteenth of the pixels.
            op.inSampleSize = 4;

            Item item = arrDir.get(msg.what);

            String path = item.path;

            Bitmap bm = BitmapFactory.decodeFile(path, op);
            // The WeakReference is read back at once while bm still holds the bitmap locally, so
            // icon gets the decoded bitmap itself.
            WeakReference<Bitmap> ref = new WeakReference<Bitmap>(bm);

            item.icon = ref.get();

            // an undecodable file keeps a null icon; redrawing would post the same decode again
            if (item.icon != null) {
                slowAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Grid adapter over arrDir; getItem returns the position, not the Item.
     */
    private class SlowAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public SlowAdapter(Context context) {
            mContext = context;
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return arrDir.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled tile when one is given, shows the icon if it has been decoded or
         * requests it otherwise, and ties the checkbox both to delete mode and to the item's
         * ischeck flag.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView image;
            CheckBox chk;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.galley_item, null);
                image = (ImageView) convertView.findViewById(R.id.galley_item_img);
                chk = (CheckBox) convertView
                        .findViewById(R.id.galley_item_check);

            } else {
                image = (ImageView) convertView.findViewById(R.id.galley_item_img);
                chk = (CheckBox) convertView
                        .findViewById(R.id.galley_item_check);
            }
            // These calls set an absolute scale, so repeating them on a recycled tile does not
            // make the checkbox grow further.
            chk.setScaleX(2f);
            chk.setScaleY(2f);

            Item item = arrDir.get(position);

            if (item.icon != null) {
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageBitmap(item.icon);
            } else {
                // thumbnail is decoded through the handler, which refreshes the grid
                hnd.sendEmptyMessage(position);
            }

            if (is_del_mode) {
                chk.setVisibility(View.VISIBLE);
            } else {
                chk.setVisibility(View.INVISIBLE);
            }

            // drop the listener of a recycled view before restoring its state
            chk.setOnCheckedChangeListener(null);

            if (arrDir.get(position).ischeck) {
                chk.setChecked(true);
            } else {
                chk.setChecked(false);
            }

            // The new listener captures this bind's position, so a tick writes to the entry the
            // tile shows now.
            chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    try {
                        if (isChecked) {
                            arrDir.get(position).ischeck = true;
                        } else {
                            arrDir.get(position).ischeck = false;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });

            return convertView;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Checks whether Instagram is installed. When the version lookup takes the "0" branch, it
     * hides the progress bar, posts the app's store page (chosen by Global.MARKET) to the main
     * looper and returns false. Callers stop on false, so the user sees the store page instead of
     * a share.
     */
    private boolean installInstargram() {

        String str_version = AppUtil.getRealAppsVersion(this.getBaseContext(),
                "com.instagram.android");
        if (str_version == "0") {
            pb.post(new Runnable() {
                @Override
                public void run() {
                    pb.setVisibility(View.INVISIBLE);
                }
            });

            Handler hnd = new Handler(getMainLooper());
            hnd.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Global.MARKET.equalsIgnoreCase("T")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("tstore://PRODUCT_VIEW/0000207200/0"));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.instagram.android"));
                        startActivity(intent);
                    }


                }
            }, 0);
            return false;
        }

        return true;
    }
    /**
     * Same check for the messenger package used by sendKakao, but without touching the progress
     * bar.
     */
    private boolean installKakao() {

        String str_version = AppUtil.getRealAppsVersion(this.getBaseContext(),
                "com.kakao.talk");
        if (str_version == "0") {

            Handler hnd = new Handler(getMainLooper());
            hnd.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Global.MARKET.equalsIgnoreCase("T")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("tstore://PRODUCT_VIEW/0000207200/0"));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.kakao.talk"));
                        startActivity(intent);
                    }


                }
            }, 0);
            return false;
        }

        return true;
    }

    /**
     * Reads the caller's "msg" extra as "userCode;nickName": "U7;Ann" gives userCode "U7" and
     * nickName "Ann", while "U7" alone leaves nickName null. Any exception, such as one from a
     * missing extra, is caught at the end and skips init, which leaves the screen unwired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.galley_new_activity);
            overridePendingTransition(0, 0);

            me = this;
            String data = getIntent().getStringExtra("msg");
            Log.d("upload", "=" + data);

            String[] arr = data.split(";");
            try{
                userCode = arr[0];
                nickName = arr[1];
            }catch (Exception e){
                e.printStackTrace();
            }
            Log.d("upload", "1userCode=" + userCode);

            ViewGroup topBar = (ViewGroup) this.findViewById(R.id.gallery_activity_top);
            // The top bar is 7% of the screen height, truncated: a screen 1920 px tall gives 134
            // px.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().heightPixels * 0.07));
            topBar.setLayoutParams(lp);

            if(getResources().getDisplayMetrics().heightPixels>=1280){
                ((TextView)findViewById(R.id.gallery_txt_title)).setTextSize(24f);
            }

            init();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Click handler for the back button: in delete mode it cancels the marking instead of leaving,
     * and both other branches go through backGo.
     */
    public void onBack(View v) {

        if (is_del_mode) {
            // show_del_dialog is cleared before cb_del is unchecked, so the checkbox listener
            // skips the mark count and GalleyDialog and only restores the back button image.
            show_del_dialog = false;
            is_del_mode = false;
            slowAdapter.notifyDataSetChanged();

            cb_del.setChecked(false);

        } else if (is_unity) {
            backGo();

        } else {
            backGo();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same rule as onBack.
        if (is_del_mode) {
            show_del_dialog = false;
            is_del_mode = false;
            slowAdapter.notifyDataSetChanged();

            cb_del.setChecked(false);

        } else {
            backGo();
        }
    }

    /**
     * Wires the whole screen once, called from onCreate: it loads the PNG list, builds the grid,
     * the delete checkbox and the tab buttons with their sizes, and starts on tab 1.
     */
    void init() {

        m_btn_insta_upload = findViewById(R.id.btn_insta_upload);
        if (!Global.LANGUAGE.equalsIgnoreCase("KO")) {
            m_btn_insta_upload.setBackgroundResource(R.drawable.btn_upload_en);
        }
        m_btn_insta_upload.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // installInstargram has already opened the store when it returns false; the toast
                // only explains why nothing else happens.
                if (!installInstargram()) {
                    Toast.makeText(
                            GalleryNewActivity.this.getBaseContext(),
                            "Please Install Instagram App", Toast.LENGTH_LONG).show();
                    return;
                }

                Intent in = new Intent(GalleryNewActivity.this.getBaseContext(),
                        GalleyActivity.class);
                in.putExtra("insta", true);
                // GalleyActivity's result is read under "image_path" in onActivityResult, where
                // the picture is squared and shared to Instagram.
                GalleryNewActivity.this.startActivityForResult(in, 300);

            }
        });

        pb = (ProgressBar) this.findViewById(R.id.main_progessbar);

        btn_back = findViewById(R.id.galley_activity_back);

        is_unity = getIntent().getBooleanExtra("unity", false);
        show_del_dialog = true;

        target_folder = App.PathGallery;

        arrDir = new ArrayList<Item>();
        dir = new File(target_folder);
        // The list is built once here and rebuilt only after a confirmed delete in
        // onActivityResult.
        getFileList(this.dir, this.arrDir);

        slowAdapter = new SlowAdapter(this.getBaseContext());

        gd_galley = (GridView) this.findViewById(R.id.myGrid);

        gd_galley.setAdapter(slowAdapter);

        gd_galley.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parents, View v, int position, long id) {
                onSel(position);
            }
        });

        gd_galley.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        mBusy = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mBusy = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mBusy = true;
                        break;
                }

            }
        });

        cb_del = (CheckBox) this.findViewById(R.id.cb_del);

        // Checking the box enters delete mode with all marks cleared. Unchecking it either asks
        // GalleyDialog to confirm the marked count or, when nothing is marked, just leaves delete
        // mode.
        cb_del.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    is_del_mode = true;
                    show_del_dialog = true;

                    for (int i = 0; i < arrDir.size(); i++) {
                        arrDir.get(i).ischeck = false;
                    }
                    slowAdapter.notifyDataSetChanged();

                    btn_back.setBackgroundResource(R.drawable.btn_galley_cancel);
                } else {

                    if (show_del_dialog) {
                        int cnt = 0;

                        for (Item i : arrDir) {
                            if (i.ischeck)
                                cnt++;
                        }

                        Log.d("cnt", "=" + cnt);

                        if (cnt > 0) {
                            Intent in = new Intent(getBaseContext(),
                                    GalleyDialog.class);
                            in.putExtra("cnt", String.valueOf(cnt));
                            // is_del_mode stays true until onActivityResult receives request 100,
                            // so the checkboxes stay visible behind the dialog.
                            startActivityForResult(in, 100);
                        } else {
                            is_del_mode = false;
                            slowAdapter.notifyDataSetChanged();
                        }

                    }
                    btn_back.setBackgroundResource(R.drawable.btn_galley_back);

                }

            }
        });

        relativeLayout = (RelativeLayout) findViewById(R.id.gallery_main_layout);

        btnTop01 = findViewById(R.id.btn_gallery_top1);
        btnTop02 = findViewById(R.id.btn_gallery_top2);

        btnTop01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setTopButton(1);
            }
        });
        btnTop02.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setTopButton(2);
            }
        });

        // Both language cases start on tab 1, which removes any web view and shows the grid.
        if(Global.LANGUAGE.equalsIgnoreCase("ID")) setTopButton(1);
        else setTopButton(1);

        me = this;

        //Title
        TextView title = (TextView)findViewById(R.id.gallery_txt_title);

        if (Global.LANGUAGE.equalsIgnoreCase("ZH")){
            title.setText(R.string.gallery_title_zh);
        } else if (Global.LANGUAGE.equalsIgnoreCase("JA")){
            title.setText(R.string.gallery_title_jp);
        } else if (Global.LANGUAGE.equalsIgnoreCase("KO")){
            title.setText(R.string.gallery_title_ko);
        } else if (Global.LANGUAGE.equalsIgnoreCase("ID")){
            title.setText(R.string.gallery_title_id);

            findViewById(R.id.top_menu_layout).setVisibility(View.GONE);
        }

        //Top Button
        ImageButton btn_g_go = (ImageButton)findViewById(R.id.btn_gallery_top1);
        ImageButton btn_s_go = (ImageButton)findViewById(R.id.btn_gallery_top2);

        // Each tab button is half the screen width wide and 0.2125 of that tall: a screen 1080 px
        // wide gives buttons of 540 x 114 px.
        int w = getResources().getDisplayMetrics().widthPixels/2;
        int h = (int)(w * 0.2125f);

        LinearLayout.LayoutParams top_button_lp = new LinearLayout.LayoutParams(w,h);
        btn_g_go.setLayoutParams(top_button_lp);
        btn_s_go.setLayoutParams(top_button_lp);

        RelativeLayout top_layt = (RelativeLayout) findViewById(R.id.top_menu_layout);
        LinearLayout.LayoutParams top_layt_lp = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,h);
        top_layt.setLayoutParams(top_layt_lp);

        // The top menu is hidden here for every language, after its size has been set, so the tab
        // buttons are not shown.
        top_layt.setVisibility(View.GONE);

        // getTextSize returns pixels, while setTextSize(float) reads scaled pixels, so on this one
        // 1600x2560 screen the title grows by the font scale factor: 48 px becomes 48 sp, which is
        // 96 px at a factor of 2.
        if (getResources().getDisplayMetrics().widthPixels == 1600 && getResources().getDisplayMetrics().heightPixels == 2560){
            title.setTextSize(title.getTextSize());
        }

    }

    /**
     * Hides the progress bar for every result, then handles request 100 (the delete dialog), 200
     * (return from the full view, which takes no action) and 300 (a picture chosen for Instagram).
     * Other codes, such as 1234 from sendKakao, only hide the bar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        pb.post(new Runnable() {
            @Override
            public void run() {
                pb.setVisibility(View.INVISIBLE);
            }
        });

        if (requestCode == 100) {
            // Result code 1 deletes the marked files. The list is then rescanned from disk rather
            // than edited in place, so positions match the files that remain, including any the
            // delete did not remove.
            if (resultCode == 1) {
                for (int i = 0; i < arrDir.size(); i++) {
                    if (arrDir.get(i).ischeck) {

                        File f = new File(arrDir.get(i).path);
                        f.delete();
                    }
                }
                arrDir.clear();

                getFileList(dir, arrDir);
                is_del_mode = false;
                slowAdapter.notifyDataSetChanged();

            } else {
                // Any other result keeps the files and leaves delete mode with the marks
                // unchanged; checking cb_del again clears them.
                is_del_mode = false;
                slowAdapter.notifyDataSetChanged();
            }

        } else if (requestCode == 200) {

        } else if (requestCode == 300) {
            if (resultCode == RESULT_OK) {

                String url = data.getStringExtra("image_path");
                instargram(squareImage(url));
            }
        }
    }

    /**
     * Pads the picture onto a white square as large as its longer side, centred, writes it as PNG
     * to one fixed path and returns that path. A 400x300 picture gives a 400x400 square with the
     * picture drawn at (0, 50). Each call overwrites the previous file, and the path is returned
     * even when writing failed.
     */
    private String squareImage(String path){

        Bitmap source = BitmapFactory.decodeFile(path);
        // a square as wide as the longer side, so a wide sticker is not cut
        int side = Math.max(source.getWidth(), source.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(source, ((bitmap.getWidth()-source.getWidth())/2), ((bitmap.getHeight()-source.getHeight())/2), null);

        File file = new File("/mnt/sdcard/sticker_booth/bg");

        FileOutputStream fOut = null;
        try {
            // createNewFile does nothing for a file that already exists; FileOutputStream then
            // truncates it before writing.
            file.createNewFile();
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            source = null;
            bitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return "/mnt/sdcard/sticker_booth/bg";
    }

    /**
     * In unity mode, opens the full view for this index with the user's code and nickname.
     * Otherwise it hands the picture back to the caller as its content Uri and closes; convertUri
     * gives null when the file has no row in the picture store, and the result then carries no
     * data.
     */
    public void onSel(int position) {

        if (is_unity) {
            Intent in = new Intent(getBaseContext(), GalleryNewBigActivity.class);
            in.putExtra("no", position);
            in.putExtra("edit", false);

            in.putExtra("usercode", userCode);
            in.putExtra("nickname", nickName);

            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(in, 200);

            // Logs the native heap allocation as whole megabytes followed by the raw byte count.
            String info = "Heap Size : "
                    + Long.toString(Debug.getNativeHeapAllocatedSize() / 1024 / 1024) + "/" + Debug.getNativeHeapAllocatedSize();

            Log.d("mem", "" + info);
        } else {
            Intent intent = new Intent();
            intent.setData(convertUri(arrDir.get(position).path));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void sendKakao(int position) {

        sendKakao(arrDir.get(position).path);
    }

    /**
     * Adds the file to the picture store with insertImage, which creates a new entry on each call,
     * and shares the returned content Uri as a PNG with the messenger. If the insert throws,
     * nothing is sent; if the app is missing, installKakao has already opened the store.
     */
    public void sendKakao(String url) {
        if(!installKakao()) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        // the picture store's content Uri, which the messenger can open
        try {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), url, "", "")));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        intent.setPackage("com.kakao.talk");
        startActivityForResult(intent, 1234);
    }

    /**
     * Shares the file as a file Uri through a chooser, such as the path squareImage returns;
     * setPackage limits the targets to Instagram, and the caption goes along as EXTRA_TEXT.
     */
    public void instargram(String url) {

        if(!installInstargram()) return;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setPackage("com.instagram.android");
        sendIntent.setType("image/*");

        sendIntent
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(url)));
        sendIntent
                .putExtra(
                        Intent.EXTRA_TEXT,

                        "스티커부스 http://is.gd/YoECyi #스티커부스 #stickerbooth #m1c5a4 #합성 #selfie #셀카 #얼스타그램 #졸귀 #럽스타그램 #소통 #맞팔 #선팔 #셀스타그램 #좋아요  #emoji #sticker #lol\n\n");

        startActivity(Intent.createChooser(sendIntent, "Share to"));
    }

    public void showToast() {
        Toast.makeText(this, "필수 구성요소 부족", Toast.LENGTH_LONG).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the data and MIME type pair in objData and mimeType.
     */
    private void setObjectDataToSend(String data, String type){
        objData = data;
        mimeType = type;
    }

    /**
     * Tab 1 shows the grid and the delete checkbox and drops the web view. Tab 2 hides them, shows
     * the upload button, leaves delete mode the same way onBack does, and loads the web gallery
     * into a new WebView.
     */
    private void setTopButton(int n){

        Log.d("topbutton", "==" + n);

        switch (n){
            case 1:
                if (Global.LANGUAGE.equalsIgnoreCase("ZH")){
                    btnTop01.setBackgroundResource(R.drawable.tap_gallery_mysticker_push);
                    btnTop02.setBackgroundResource(R.drawable.tap_gallery_stickerstagram_normal);
                } else {
                    btnTop01.setBackgroundResource(R.drawable.tap_gallery_mysticker_push);
                    btnTop02.setBackgroundResource(R.drawable.tap_gallery_stickerstagram_normal);
                }
                gd_galley.setVisibility(View.VISIBLE);
                if(webView != null){
                    relativeLayout.removeView(webView);
                    webView=null;
                }
                cb_del.setVisibility(View.VISIBLE);
                m_btn_insta_upload.setVisibility(View.GONE);

                break;
            case 2:
                if (Global.LANGUAGE.equalsIgnoreCase("ZH")){
                    btnTop01.setBackgroundResource(R.drawable.tap_gallery_mysticker_normal);
                    btnTop02.setBackgroundResource(R.drawable.tap_gallery_stickerstagram_push);
                } else {
                    btnTop01.setBackgroundResource(R.drawable.tap_gallery_mysticker_normal);
                    btnTop02.setBackgroundResource(R.drawable.tap_gallery_stickerstagram_push);
                }
                gd_galley.setVisibility(View.GONE);
                m_btn_insta_upload.setVisibility(View.VISIBLE);
                cb_del.setVisibility(View.GONE);
                if(is_del_mode){
                    show_del_dialog = false;
                    is_del_mode = false;
                    slowAdapter.notifyDataSetChanged();
                    cb_del.setChecked(false);
                }
                addWebView(1);
                break;
        }
    }
}
