/*
 * Confirmation screen that answers through its activity result: confirming sets 1 and cancelling
 * sets 0, and either one finishes the screen. onCreate picks one of three messages from the
 * boolean extras: the help text when "default_face_help" is set, face deletion when only "face" is
 * set, and plain deletion otherwise. Each message and its button labels are localized by
 * Global.LANGUAGE. onPause calls the cancel handler, so a dialog paused before confirming reports
 * 0. GalleyBigActivity opens it with request 100 and deletes its selected file only on 1.
 */
package com.prilevex.apps.stickerbooth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prilevex.apps.stickerbooth.Const.Global;

public class GalleyDialog extends Activity {
	TextView mYes;
	TextView mNo;
	TextView tv_title;
	
	public void onCancel(View v) {
		setResult(0);
		finish();
	}
	
	public void onConfirm(View v) {
		setResult(1);
		finish();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.galley_dialog);
		mYes = (TextView)findViewById(R.id.gallery_dialog_yes);
		mNo = (TextView)findViewById(R.id.gallery_dialog_no);
		tv_title = (TextView)findViewById(R.id.galley_dialog_txt);
		
		
		getIntent().getStringExtra("cnt");
		// Both flags default to false; default_face_help is checked first, so it wins when both
		// are set.
		boolean isFace = getIntent().getBooleanExtra("face", false);
		boolean forDefaultFaceHelp = getIntent().getBooleanExtra("default_face_help", false);
		
		
		if(forDefaultFaceHelp) {
			String txt; 
			// Only KO gets the Korean confirm and cancel labels. JA, ZH and ID get YES and NO with
			// their own strings, and any other language falls back to the _en string.
			if(Global.LANGUAGE.equalsIgnoreCase("KO")){
				txt= getString(R.string.gallery_dialog_default);
				mYes.setText("확인");
				mNo.setText("취소");
			}else if(Global.LANGUAGE.equalsIgnoreCase("JA")){
				txt= getString(R.string.gallery_dialog_default_jp);
				mYes.setText("YES");
				mNo.setText("NO");
			}
			else if(Global.LANGUAGE.equalsIgnoreCase("ZH")){
				txt = getString(R.string.gallery_dialog_default_zh);
				mYes.setText("YES");
				mNo.setText("NO");
			}
			else if(Global.LANGUAGE.equalsIgnoreCase("ID")){
				txt = getString(R.string.gallery_dialog_default_id);
				mYes.setText("YES");
				mNo.setText("NO");
			}else {
				txt = getString(R.string.gallery_dialog_default_en);
				mYes.setText("YES");
				mNo.setText("NO");
			}
			
			tv_title.setText(txt);
			
			// Hides the cancel view and gives the confirm button the OK background, so the help
			// text offers a single button. A failed lookup is printed and the layout stays as it
			// was.
			try {
				findViewById(R.id.galleyr_dialog_cancel).setVisibility(View.GONE);
				ImageButton bt = (ImageButton)findViewById(R.id.galleyr_dialog_confirm);
				bt.setBackgroundResource(R.drawable.btn_popup_ok);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if(isFace) {
			if(Global.LANGUAGE.equalsIgnoreCase("KO")) {
				tv_title.setText(getResources().getString(R.string.gallery_dialog_del_face));
				mYes.setText("확인");
				mNo.setText("취소");
			}else if(Global.LANGUAGE.equalsIgnoreCase("JA")){
				tv_title.setText(getResources().getString(R.string.gallery_dialog_del_face_jp));
				mYes.setText("YES");
				mNo.setText("NO");
			}
			else if(Global.LANGUAGE.equalsIgnoreCase("ZH")){
				tv_title.setText(getResources().getString(R.string.gallery_dialog_del_face_zh));
				mYes.setText("YES");
				mNo.setText("NO");
			}
			else if(Global.LANGUAGE.equalsIgnoreCase("ID")){
				tv_title.setText(getResources().getString(R.string.gallery_dialog_del_face_id));
				mYes.setText("YES");
				mNo.setText("NO");
			}else {
				tv_title.setText(getResources().getString(R.string.gallery_dialog_del_face_en));
				mYes.setText("YES");
				mNo.setText("NO");
			}
			
		}else {
			
			if(Global.LANGUAGE.equalsIgnoreCase("KO")){
				tv_title.setText(getResources().getString(R.string.gallery_dialog_del));
				mYes.setText("확인");
				mNo.setText("취소");
			}else if(Global.LANGUAGE.equalsIgnoreCase("JA")){
				tv_title.setText(getResources().getString(R.string.gallery_dialog_del_jp));
				mYes.setText("YES");
				mNo.setText("NO");
			}
			else if(Global.LANGUAGE.equalsIgnoreCase("ZH")){
				tv_title.setText(getResources().getString(R.string.gallery_dialog_del_zh));
				mYes.setText("YES");
				mNo.setText("NO");
			}
			else if(Global.LANGUAGE.equalsIgnoreCase("ID")){
				tv_title.setText(getResources().getString(R.string.gallery_dialog_del_id));
				mYes.setText("YES");
				mNo.setText("NO");
			}else {
				tv_title.setText(getResources().getString(R.string.gallery_dialog_del_en));
				mYes.setText("YES");
				mNo.setText("NO");
			}
		}
		
		 
	}  
	
	/**
	 * Any pause, such as pressing Home or another activity covering the dialog, reports 0 and
	 * finishes. The caller therefore deletes nothing unless confirm was tapped before the pause.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		onCancel(null);
	}
}
