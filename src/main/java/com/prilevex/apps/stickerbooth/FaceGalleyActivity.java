/*
 * Shows the .png files of App.PathFaceSave in a grid, so the user can pick one face or delete
 * several. A tap in onSel copies the chosen file to App.PathTemp and finishes with result 1.
 * Checking cb_del enters delete mode with every ischeck cleared. Unchecking it counts the checked
 * entries and, when show_del_dialog is set and the count is above zero, opens GalleyDialog for
 * request 100; a result of 1 makes onActivityResult delete those files and rescan. Thumbnails load
 * lazily through hnd, which decodes a posted position and redraws the grid.
 */
package com.prilevex.apps.stickerbooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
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
import com.prilevex.app.incard.util.IO;
import com.prilevex.apps.stickerbooth.Const.Global;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class FaceGalleyActivity extends Activity {
    /**
     * path is absolute, and icon stays null until hnd has decoded the file. ischeck marks the
     * entry for deletion and is cleared each time delete mode starts.
     */
    class Item {
        public Bitmap icon;
        public String path = "";
        public boolean ischeck = false;
    }

    private class SlowAdapter extends BaseAdapter
    {
        private Context mContext;
        private LayoutInflater mInflater;

        public SlowAdapter(Context context) {
            this.mContext = context;
            this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return FaceGalleyActivity.this.arrDir.size();
        }

        /**
         * getItem and getItemId both return the position, not the Item, so a caller gets an index
         * into arrDir.
         */
        public Object getItem(int position){
            return position;
        }

        public long getItemId(int position){
            return position;
        }

        /**
         * Fills a new or recycled cell from the Item at position. The image comes from the cached
         * icon or from a decode request to hnd; checkbox visibility follows is_del_mode and its
         * check state follows ischeck.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            CheckBox cb;
            ImageView iv;
            if(convertView == null) {
                convertView = this.mInflater.inflate(R.layout.galley_item, null);
                iv = (ImageView)convertView.findViewById(R.id.galley_item_img);
                cb = (CheckBox)convertView.findViewById(R.id.galley_item_check);
            }
            else {
                iv = (ImageView)convertView.findViewById(R.id.galley_item_img);
                cb = (CheckBox)convertView.findViewById(R.id.galley_item_check);
            }

            Item item = FaceGalleyActivity.this.arrDir.get(position);
            if(item.icon == null) {
                // Thumbnail not decoded yet; let the handler load it
                FaceGalleyActivity.this.hnd.sendEmptyMessage(position);
            }
            else {
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setImageBitmap(item.icon);
            }

            if(FaceGalleyActivity.this.is_del_mode) {
                cb.setVisibility(View.VISIBLE);
            }
            else {
                cb.setVisibility(View.INVISIBLE);
            }

            // drop the listener of a recycled view before restoring its state, or the old
            // listener writes this state into the item the view showed before
            cb.setOnCheckedChangeListener(null);

            if(FaceGalleyActivity.this.arrDir.get(position).ischeck) {
                cb.setChecked(true);
            }
            else {
                cb.setChecked(false);
            }

            // Set only after the state above is restored, so that setChecked reports to no
            // listener. From here on the box writes into this position's ischeck, which the delete
            // count and onActivityResult read.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    try {
                        if(isChecked) {
                            FaceGalleyActivity.this.arrDir.get(position).ischeck = true;
                        }
                        else {
                            FaceGalleyActivity.this.arrDir.get(position).ischeck = false;
                        }
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            return convertView;
        }
    }

    public static FaceGalleyActivity me = null;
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
    boolean show_del_dialog;
    SlowAdapter slowAdapter;
    String target_folder;
    TextView title;

    /**
     * msg.what indexes arrDir. The file is decoded at full size (inSampleSize 1) on the thread
     * that created the activity.
     */
    Handler hnd = new Handler() {
        public void dispatchMessage(Message msg) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            Item item = arrDir.get(msg.what);
            // The WeakReference is read back at once, so item.icon ends up holding an ordinary
            // reference to the bitmap.
            item.icon = ((Bitmap)new WeakReference(BitmapFactory.decodeFile(item.path, opts)).get());
            // A file that cannot be decoded leaves the icon null; redrawing then would post the same
            // decode again, endlessly.
            if(item.icon != null) {
                slowAdapter.notifyDataSetChanged();
            }
        }
    };

    public FaceGalleyActivity() {
        super();
    }

    /**
     * Keeps only non-directory files whose extension is ".png" in any case; a path without a dot
     * is skipped before substring.
     */
    private void getFileList(File f, ArrayList<Item> lst_files) {
        if(f.isDirectory()) {
            // Only direct children are scanned, in the order AppUtil.sort returns; nothing is
            // added when f is not a directory.
            File[] files = AppUtil.sort(f.listFiles());
            int count = files.length;
            int index = 0;

            while(index < count) {
                File file = files[index];
                // The extension is taken from the last dot of the whole path. "/a/b.PNG" passes;
                // "/a/b.png.bak" gives ".bak" and "/a/my.faces/readme" gives ".faces/readme", so
                // both are skipped.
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
     * Returns the MediaStore content URI of the row whose _data equals the path part of oldUri. A
     * null projection brings back every column of that row.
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
     * Uses the _data path of the row found for imagePath when there is one, otherwise imagePath
     * itself. It then reads the EXIF Orientation tag.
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
            // Only 3, 6 and 8 rotate (180, 90 and 270). The values 1, 2, 4, 5 and 7, a missing tag
            // read as -1, and an unreadable file all give 0.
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
        } else {
            degrees = 0;
        }

        return degrees;
    }

    /**
     * Handles the reply to request 100. Result 1 deletes each checked entry's file and rescans;
     * any other result only leaves delete mode. In both cases the progress bar is hidden through
     * post on the UI thread.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.pb.post(new Runnable() {
            public void run() {
                FaceGalleyActivity.this.pb.setVisibility(View.INVISIBLE);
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

                // The rescan builds fresh Items, so all are unchecked with null icons and are
                // decoded again when drawn.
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
     * Clearing show_del_dialog before unchecking cb_del makes the listener leave delete mode
     * without a confirmation; the back key does the same.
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
     * Same as onBack. Clearing show_del_dialog before unchecking cb_del makes its listener skip
     * the count and the dialog and only restore the back icon.
     */
    public void onBackPressed() {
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
     * arrDir must be filled before the adapter is created and set on the grid, since getCount
     * reads it straight away.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.face_galley_activity);
        this.overridePendingTransition(0, 0);
        FaceGalleyActivity.me = this;
        this.pb = (ProgressBar)this.findViewById(R.id.main_progessbar);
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
                FaceGalleyActivity.this.onSel(position);
            }
        });

        // Sets mBusy during touch scrolling and flings, and clears it when the grid goes idle.
        this.gd_galley.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch(scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
                        FaceGalleyActivity.this.mBusy = true;
                        break;
                    }
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                        FaceGalleyActivity.this.mBusy = false;

                        break;
                    }
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                        FaceGalleyActivity.this.mBusy = true;
                        break;
                    }
                }

            }
        });

        this.cb_del = (CheckBox)this.findViewById(R.id.cb_del);
        // Checking enters delete mode with every mark cleared and shows the cancel icon on
        // btn_back. Unchecking may ask to delete the marked faces.
        this.cb_del.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if(isChecked) {
                    FaceGalleyActivity.this.is_del_mode = true;
                    FaceGalleyActivity.this.show_del_dialog = true;
                    int i;
                    for(i = 0; i < FaceGalleyActivity.this.arrDir.size(); ++i) {
                        FaceGalleyActivity.this.arrDir.get(i).ischeck = false;
                    }

                    FaceGalleyActivity.this.slowAdapter.notifyDataSetChanged();
                    FaceGalleyActivity.this.btn_back.setBackgroundResource(R.drawable.btn_galley_cancel);
                }
                else {
                    // Only onBack and onBackPressed set show_del_dialog to false, so leaving
                    // delete mode through them skips the count and the dialog.
                    if(FaceGalleyActivity.this.show_del_dialog) {
                        Iterator<Item> iterator = FaceGalleyActivity.this.arrDir.iterator();
                        int cnt = 0;
                        while(iterator.hasNext()) {
                            if(iterator.next().ischeck) {
                                ++cnt;
                            }
                        }

                        Log.d("cnt", "=" + cnt);
                        // Nothing is marked, so delete mode ends at once without asking.
                        if(cnt <= 0) {
                            FaceGalleyActivity.this.is_del_mode = false;
                            FaceGalleyActivity.this.slowAdapter.notifyDataSetChanged();
                        }
                        else {
                            // Ask for confirmation before deleting the checked faces
                            Intent intent = new Intent(FaceGalleyActivity.this.getBaseContext(), GalleyDialog.class);
                            // The count goes as a String under "cnt" and "face" as true.
                            // is_del_mode stays on until onActivityResult gets the reply to
                            // request 100.
                            intent.putExtra("cnt", String.valueOf(cnt));
                            intent.putExtra("face", true);
                            FaceGalleyActivity.this.startActivityForResult(intent, 100);
                        }
                    }

                    // Runs whether or not the dialog was opened, so the back icon is restored on
                    // every uncheck.
                    FaceGalleyActivity.this.btn_back.setBackgroundResource(R.drawable.btn_galley_back);
                }

            }
        });

        this.title = (TextView)this.findViewById(R.id.myface_title);
        // The title is chosen by Global.LANGUAGE, compared without case; codes other than ZH, JA,
        // KO and ID get the default string.
        if(Global.LANGUAGE.equalsIgnoreCase("ZH")) {
            this.title.setText(this.getString(R.string.myface_select_zh));
        }
        else if(Global.LANGUAGE.equalsIgnoreCase("JA")) {
            this.title.setText(this.getString(R.string.myface_select_jp));
        }
        else if(Global.LANGUAGE.equalsIgnoreCase("KO")) {
            this.title.setText(this.getString(R.string.myface_select_ko));
        }
        else if(Global.LANGUAGE.equalsIgnoreCase("ID")) {
            this.title.setText(this.getString(R.string.myface_select_id));
        }
        else {
            this.title.setText(this.getString(R.string.myface_select));
        }

    }

    /**
     * Copies the tapped entry's file to App.PathTemp, then returns result 1 to the caller and
     * closes.
     */
    public void onSel(int i) {
        IO.copyFile(this.arrDir.get(i).path, App.PathTemp);

        this.setResult(1);
        this.finish();
    }

}
