package com.prilevex.apps.stickerbooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.prilevex.app.incard.util.AppUtil;
import com.prilevex.app.incard.view.GalleyItemView;

import java.io.File;
import java.util.ArrayList;

/**
 * The sticker list: the PNGs of App.PathGallery, four to a row, in the order AppUtil.sort gives.
 * The floating icon opens it (extra "stand_out"), GalleryNewActivity opens it for a pick (extra
 * "insta"): a pick returns the file as "image_path", any other tap opens GalleyBigActivity at
 * that index.
 */
public class GalleyActivity extends Activity {
	ArrayList<String> mArItem = new ArrayList<String>();
	boolean is_pick;
	ListView mList;

	// the same list as GalleyBigActivity builds, so that an index means the same file there
	private void getFileList(File f, ArrayList<String> aiItem) {
		if (f.isDirectory()) {
			// Only plain files whose path ends in ".png", in any case, are kept. A path with no
			// dot is skipped before substring is called.
			for (File file : AppUtil.sort(f.listFiles())) {
				String p = file.getAbsolutePath();
				if (!file.isDirectory() && p.lastIndexOf(".") >= 0
						&& p.substring(p.lastIndexOf(".")).equalsIgnoreCase(".png")) {
					aiItem.add(p);
				}
			}
		}
	}

	class RowAdapter extends BaseAdapter {
		public int getCount() {
			// Rounds up to whole rows of four. For example, 9 stickers give 3 rows with one
			// sticker in the last, and 0 stickers give 0 rows.
			return (mArItem.size() + 3) / 4;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			GalleyItemView row;
			if (convertView == null) {
				row = new GalleyItemView(GalleyActivity.this);
				// Every row is a fixed 400 pixels high, with no screen scaling.
				row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
				row.setIOnTouch(new GalleyItemView.IOnTouch() {
					public void OnResult(int no) {
						onSel(no);
					}
				});
				// the row keeps the event, then reports the sticker under a lift
				row.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent e) {
						((GalleyItemView) v).onTouchEvent(e);
						((GalleyItemView) v).doTouchEvent();
						return true;
					}
				});
			} else {
				row = (GalleyItemView) convertView;
				// A recycled row still holds the images of its old position, and is refilled
				// below.
				row.hide_image();
			}
			for (int slot = 1; slot <= 4; slot++) {
				// Slot 1-4 of row position maps to list index position*4 + slot - 1. For example,
				// row 2, slot 3 is index 10.
				int no = position * 4 + slot - 1;
				// Slots past the end of the list get a null path but still receive their index.
				row.addIamge(no < mArItem.size() ? mArItem.get(no) : null, slot, no);
			}
			row.show_image();
			return row;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without "insta", every tap opens the big view, whatever else the intent carries.
		is_pick = getIntent().getBooleanExtra("insta", false);
		getFileList(new File(App.PathGallery), mArItem);
		mList = new ListView(this);
		mList.setAdapter(new RowAdapter());
		setContentView(mList);
	}

	public void onSel(int no) {
		if (is_pick) {
			Intent data = new Intent();
			data.putExtra("image_path", mArItem.get(no));
			setResult(RESULT_OK, data);
			finish();
		} else {
			Intent in = new Intent(this, GalleyBigActivity.class);
			in.putExtra("no", no);
			startActivity(in);
		}
	}
}
