/*
 * Shows the .png files of App.PathFaceSave in a grid and lets the user pick one as the default
 * face, stored as a path under the "default_face_1" key of the package's SharedPreferences.
 * onCreate scans the folder into arrDir with getFileList and hands arrDir to SlowAdapter.
 * refreshList then marks the entry whose path matches the stored value and keeps its index in
 * sel_no. Thumbnails load lazily: getView posts a position to hnd, which decodes that file on the
 * activity's thread and redraws the grid. Taps go to onSel, which moves or clears the single
 * default and commits it at once.
 */
package com.prilevex.apps.stickerbooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilevex.app.incard.util.AppUtil;
import com.prilevex.apps.stickerbooth.Const.Global;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DefaultFaceGalleyActivity extends Activity {
    /**
     * One grid entry: path is the absolute file path, and icon stays null until hnd has decoded
     * the file. ischeck follows the entry's checkbox, and isDefault1 is 1 only for the entry that
     * matches the stored default face.
     */
    class Item {
        public Bitmap icon;
        public String path = "";
        public boolean ischeck = false;
        public int isDefault1 = 0;
        public int isDefault2 = 0;
    }

    /**
     * Reads straight from the activity's arrDir, so a change to that list shows only after
     * notifyDataSetChanged.
     */
    private class SlowAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public SlowAdapter(Context context) {
            this.mContext = context;
            this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return DefaultFaceGalleyActivity.this.arrDir.size();
        }

        /**
         * getItem and getItemId both return the position itself, so a caller gets an index into
         * arrDir rather than an Item.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Builds one cell, reusing the recycled view when one is given. The image comes from the
         * cached icon or from a decode request to hnd, and the checkbox and default mark are set
         * from the Item at position.
         */
        public View getView(final int position, View view, ViewGroup parent) {
            CheckBox checkbox;
            ImageView imageview;
            if(view == null) {
                view = this.mInflater.inflate(R.layout.galley_item, null);
                imageview = (ImageView)view.findViewById(R.id.galley_item_img);
                checkbox = (CheckBox)view.findViewById(R.id.galley_item_check);
            }
            else {
                imageview = (ImageView)view.findViewById(R.id.galley_item_img);
                checkbox = (CheckBox)view.findViewById(R.id.galley_item_check);
            }

            // The mark view is always visible; whether it shows anything depends on the background
            // set below.
            ImageView defaultMark = (ImageView)view.findViewById(R.id.galley_item_default1);
            defaultMark.setVisibility(View.VISIBLE);

            View itemMain = view.findViewById(R.id.gallery_item_main);
            Item item = DefaultFaceGalleyActivity.this.arrDir.get(position);

            if(item.icon != null) {
                imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageview.setImageBitmap(item.icon);
            }
            else {
                // Thumbnail not decoded yet; let the handler load it
                DefaultFaceGalleyActivity.this.hnd.sendEmptyMessage(position);
            }

            if(DefaultFaceGalleyActivity.this.is_del_mode) {
                checkbox.setVisibility(View.VISIBLE);
            }
            else {
                checkbox.setVisibility(View.INVISIBLE);
            }

            if(DefaultFaceGalleyActivity.this.arrDir.get(position).ischeck) {
                checkbox.setChecked(true);
            }
            else {
                checkbox.setChecked(false);
            }

            // Both branches set the mark and the cell background, so a recycled view never keeps
            // the selected look of the entry it showed before.
            if(DefaultFaceGalleyActivity.this.arrDir.get(position).isDefault1 == 0){
                defaultMark.setBackgroundDrawable(null);
                itemMain.setBackgroundResource(R.drawable.btn_galley_item_bg);
            }else{
                defaultMark.setBackgroundResource(R.drawable.select_mark);
                itemMain.setBackgroundResource(R.drawable.btn_galley_item_bg_select);
            }

            // Captures position and writes the box state into that Item's ischeck, which
            // onActivityResult reads to choose the files to delete.
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    try {
                        if(isChecked) {
                            DefaultFaceGalleyActivity.this.arrDir.get(position).ischeck = true;
                        }
                        else {
                            DefaultFaceGalleyActivity.this.arrDir.get(position).ischeck = false;
                        }
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return view;
        }
    }

    public static DefaultFaceGalleyActivity me = null;
    AlertDialog alertDlg;
    ArrayList<Item> arrDir;
    View btn_back;
    CheckBox cb_del;
    File dir;
    GridView gd_galley;
    ImageView iv;
    boolean is_del_mode;
    boolean mBusy;
    ProgressBar pb;
    int sel_no = -1;
    boolean show_del_dialog;
    SlowAdapter slowAdapter;
    String target_folder;
    TextView title;
    SharedPreferences settings;

    /**
     * msg.what is an index into arrDir. The file is decoded at full size, since inSampleSize is 1,
     * on the thread that created the activity.
     */
    Handler hnd = new Handler() {
        public void dispatchMessage(Message msg) {

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            Item item = arrDir.get(msg.what);
            // The WeakReference is read back at once, so item.icon ends up holding an ordinary
            // reference to the decoded bitmap.
            item.icon = ((Bitmap)new WeakReference(BitmapFactory.decodeFile(item.path, opts)).get());
            // A file that cannot be decoded leaves the icon null; redrawing then would post the same
            // decode again, endlessly.
            if(item.icon != null) {
                slowAdapter.notifyDataSetChanged();
            }
        }
    };

    public DefaultFaceGalleyActivity() {
        super();
    }

    /**
     * Adds only the direct children of f, in the order AppUtil.sort returns; if f is not a
     * directory the list is left as it was.
     */
    private void getFileList(File f, ArrayList<Item> lst_files) {
        if(f.isDirectory()) {
            File[] files = AppUtil.sort(f.listFiles());
            int count = files.length;
            int index = 0;
            while(index < count) {
                // The extension is cut at the last dot of the whole path. So "/a/b.PNG" is kept,
                // "/a/b.png.bak" yields ".bak" and is skipped, and "/a/my.faces/readme" yields
                // ".faces/readme" and is skipped.
                File file = files[index];
                // A path with no dot is skipped, since substring(-1) would throw.
                if(file.isDirectory() || file.getAbsolutePath().lastIndexOf(".") < 0 || !file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".")).equalsIgnoreCase(".png")) {
                }
                else {
                    Item item = new Item();
                    item.path = file.getAbsolutePath();
                    lst_files.add(item);
                }

                ++index;
            }
        }

    }

    /**
     * Marks the entry whose path equals the stored default, ignoring case, and sets sel_no to its
     * index. The fallback "no" never equals an absolute path, so with nothing stored every entry
     * gets 0 and sel_no keeps its old value. Needs settings and slowAdapter to be set first.
     */
    private void refreshList(){
        String default_face1 = settings.getString("default_face_1", "no");

        for (int i = 0; i < arrDir.size(); i++) {
            if(arrDir.get(i).path.equalsIgnoreCase(default_face1)){
                arrDir.get(i).isDefault1 = 1;
                sel_no = i;
            }else{
                arrDir.get(i).isDefault1 = 0;
            }
        }
        slowAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the MediaStore row whose _data equals the URI's path and returns that row's content
     * URI, or null when there is no such row.
     */
    public Uri convertUri(String oldUri) {
        String filePath = Uri.parse(oldUri).getPath();
        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{filePath}, null);
        // No matching row gives null; the cursor is closed either way.
        if(!cursor.moveToNext()) {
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
     * Looks imagePath up as a URI through managedQuery and uses the row's _data path when a row
     * exists, otherwise imagePath as given. It then maps the EXIF Orientation tag to a rotation in
     * degrees.
     */
    public int getExifOrientation(String imagePath, Activity activity) {
        int degrees;
        String imgPath = imagePath;
        String[] projection = new String[]{"_data", "_id", "orientation"};
        Cursor cursor = activity.managedQuery(Uri.parse(imagePath), projection, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow("_data");
        if(cursor.moveToFirst()) {
            imgPath = cursor.getString(columnIndex);
        }

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imgPath);
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        if(exif != null) {
            // Only 3, 6 and 8 give a rotation (180, 90 and 270). The mirrored values 2, 4, 5 and
            // 7, the normal value 1 and a missing tag (read as -1) all give 0, as does a file
            // whose EXIF data could not be read.
            switch(exif.getAttributeInt("Orientation", -1)) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 7:
                default:
                    degrees = 0;
                    break;
                case 3:
                    degrees = 180;
                    break;
                case 6:
                    degrees = 90;
                    break;
                case 8:
                    degrees = 270;
                    break;
            }
        }
        else {
            degrees = 0;
        }

        return degrees;
    }

    /**
     * Handles the reply to request 100. Result 1 deletes every file whose entry is checked and
     * rescans the folder; any other result only leaves delete mode. Either way the progress bar is
     * hidden.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Queued with post, so the bar is hidden in a later pass of the UI thread's loop.
        pb.post(new Runnable() {
            @Override
            public void run() {
                pb.setVisibility(View.INVISIBLE);
            }
        });

        if(requestCode == 100) {

            if(resultCode == 1) {
                for(int i=0; i < this.arrDir.size() ; ++i) {
                    if(this.arrDir.get(i).ischeck) {
                        File file = new File(this.arrDir.get(i).path);
                        // A file that could not be deleted is found again by the rescan below.
                        file.delete();
                    }
                }

                // The rescan builds fresh Items, so every icon is null again and each visible file
                // is decoded anew on the next redraw.
                this.arrDir.clear();
                this.getFileList(this.dir, this.arrDir);
                this.is_del_mode = false;
                this.slowAdapter.notifyDataSetChanged();
            }
            else {
                this.is_del_mode = false;
                this.slowAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * In delete mode this clears show_del_dialog, leaves the mode, redraws without checkboxes and
     * unchecks cb_del; otherwise it closes the activity.
     */
    public void onBack(View v) {
        if(this.is_del_mode) {
            this.show_del_dialog = false;
            this.is_del_mode = false;
            this.slowAdapter.notifyDataSetChanged();
            this.cb_del.setChecked(false);
        }
        else {
            this.finish();
        }

    }

    /**
     * Same as onBack, except that show_del_dialog is left as it is.
     */
    public void onBackPressed() {
        if(this.is_del_mode) {
            this.is_del_mode = false;
            this.slowAdapter.notifyDataSetChanged();
            this.cb_del.setChecked(false);
        }
        else {
            this.finish();
        }

    }

    /**
     * Order matters here. arrDir must be filled before the adapter reads it, and refreshList must
     * run after settings and slowAdapter exist, since it reads the first and calls
     * notifyDataSetChanged on the second.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.face_galley_activity);
        this.overridePendingTransition(0, 0);
        DefaultFaceGalleyActivity.me = this;

        settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        pb = ((ProgressBar)this.findViewById(R.id.main_progessbar));
        this.btn_back = this.findViewById(R.id.galley_activity_back);
        this.show_del_dialog = true;
        this.target_folder = App.PathFaceSave;
        this.arrDir = new ArrayList<>();
        this.dir = new File(this.target_folder);
        this.getFileList(this.dir, this.arrDir);
        this.slowAdapter = new SlowAdapter(this.getBaseContext());
        this.gd_galley = ((GridView)this.findViewById(R.id.myGrid));
        this.gd_galley.setAdapter(this.slowAdapter);
        this.gd_galley.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                DefaultFaceGalleyActivity.this.onSel(position);
            }
        });

        // Sets mBusy while the grid is touch-scrolled or flung, and clears it when scrolling goes
        // idle.
        this.gd_galley.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch(scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
                        DefaultFaceGalleyActivity.this.mBusy = true;
                        break;
                    }
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                        DefaultFaceGalleyActivity.this.mBusy = false;

                        break;
                    }
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                        DefaultFaceGalleyActivity.this.mBusy = true;
                        break;
                    }
                }

            }
        });

        this.cb_del = (CheckBox)this.findViewById(R.id.cb_del);
        // cb_del is looked up but hidden here and gets no listener.
        cb_del.setVisibility(View.INVISIBLE);

        refreshList();

        // Opens the same preferences file as the settings field. The help screen is shown once:
        // the flag is stored right after starting it, so even closing the help at once counts as
        // seen.
        SharedPreferences settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        if (!settings.getBoolean("default_face_help", false)) {
            Intent intent = new Intent(getBaseContext(), GalleyDialog.class);
            intent.putExtra("default_face_help", true);
            startActivity(intent);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("default_face_help", true); // value to store
            editor.commit();
        }

        title = (TextView)this.findViewById(R.id.myface_title);
        // The title string is chosen by Global.LANGUAGE, compared without case; any code other
        // than ZH, JA, KO or ID gets the default string.
        if (Global.LANGUAGE.equalsIgnoreCase("ZH")) {
            title.setText(this.getString(R.string.myface_setting_zh));
        }
        else if (Global.LANGUAGE.equalsIgnoreCase("JA")) {
            title.setText(this.getString(R.string.myface_setting_jp));
        }
        else if (Global.LANGUAGE.equalsIgnoreCase("KO")) {
            title.setText(this.getString(R.string.myface_setting_ko));
        }
        else if (Global.LANGUAGE.equalsIgnoreCase("ID")) {
            title.setText(this.getString(R.string.myface_setting_id));
        }
        else {
            title.setText(this.getString(R.string.myface_setting));
        }
    }

    /**
     * Makes the tapped entry the only default, or clears it if it already was. With sel_no 2,
     * tapping 4 sets sel_no to 4, stores entry 4's path and zeroes every other entry. Tapping 2
     * again sets sel_no to -1 and stores "no".
     */
    public void onSel(int position) {
        for(int i = 0; i < this.arrDir.size() ; i++) {
            if(i == position){
                // Tapping the current default again clears it
                if(this.sel_no == position) {
                    this.sel_no = -1;
                    this.arrDir.get(i).isDefault1 = 0;
                    // commit writes synchronously, so the new value is stored before the grid
                    // redraws.
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("default_face_1", "no");
                    editor.commit();
                }else{
                    this.sel_no = position;
                    this.arrDir.get(i).isDefault1 = 1;
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("default_face_1", this.arrDir.get(i).path);
                    editor.commit();
                }
            }else{
                this.arrDir.get(i).isDefault1 = 0;
            }
            Log.d("position", i + "==" + this.arrDir.get(i).isDefault1);
        }
        slowAdapter.notifyDataSetChanged();

        Log.d("defaultface::", "==" + this.arrDir.get(position).path);
        Log.d("defaultface::", "i==" + position);
    }
}
