/*
 * Drives image capture and picking for a host Activity and turns the returned image into a Bitmap.
 * doTakePhotoAction or doTakeAlbumAction starts an external app through startActivityForResult.
 * The host must then pass its result to this same instance's onActivityResult, because the camera
 * path relies on the MediaStore row that doTakePhotoAction stored in mImageCaptureUri. For a
 * camera shot the newest MediaStore image is located and converted to a content URI. For an album
 * pick the returned URI is used directly. Either way the image is decoded with a 720 px width
 * limit.
 */
package com.prilevex.app.incard.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.altarel.app.covermaker.object.PictureObject;

public class CameraAppUtils {
	
	/** Photo from camera **/
	public static final int PICK_FROM_CAMERA = 0;
	
	/** Photo from album **/
	public static final int PICK_FROM_ALBUM = 1;
	
	/** Activity object **/
	Activity act;
	
	/** Photo object **/
	Bitmap photo;
	
	/** Picture object **/
	PictureObject pictureObject;
	
	/** Degree value **/
	int degree;
	
	/** Uri object **/
	private Uri mImageCaptureUri;
	
	/** Max size of width : 720px **/
	private final int MAX_WIDTH=720;
	
	/**
     * Constructor 
     * 
     * @Param act
     */
	public CameraAppUtils(Activity act) {
		// Every ContentResolver query, app lookup and activity launch in this class goes through
		// this Activity.
		this.act = act;
	}
	
	/**
	 * 파일경로를 uri 형식으로 content 형식으로 변환
	 *
	 * @param file
	 * @return String
	 */
	public String FileToContent( String file ) {
		// Strips the scheme, leaving the file path, which is matched against MediaStore's DATA
		// column. The first column of the first matching row is used as the id of the content URI
		// that is built below.
		String path = Uri.parse( file ).getPath();
		
		Cursor c =  act.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				null, MediaStore.Images.Media.DATA + " = ?", new String[] { path }, null );
		c.moveToNext(); 
		int id = c.getInt(0);
		c.close();
		Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id); 
		Log.e("URI", uri.toString());
		return uri.toString();
	}
	
	/**
     * 앨범에서 가져오기
     * 
     * 
     */
	public void doTakeAlbumAction() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		
		// getRealAppsVersion returns "0" for an uninstalled package. The intent is pinned to the
		// first of two gallery packages that is installed, and with neither installed it stays
		// unpinned, so the system resolves it.
		String version = AppUtil.getRealAppsVersion(act, "com.android.gallery3d");

		if(!version.equalsIgnoreCase("0")){
			intent.setPackage("com.android.gallery3d");
		} else if(!(version = (AppUtil.getRealAppsVersion(act, "com.sec.android.gallery3d")))
			.equalsIgnoreCase("0")){
			intent.setPackage("com.sec.android.gallery3d");
		}
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		act.startActivityForResult(intent, PICK_FROM_ALBUM);
		
	}

	/**
     * Start Camera App
     * 
     * 
     */
	public void doTakePhotoAction() {
		
		// The current time in milliseconds makes each capture title unique.
		String url = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg"; 
		ContentValues values = new ContentValues(); 
		values.put(MediaStore.Images.Media.TITLE, url); 
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg"); 
		values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera"); 
		// Creates an empty MediaStore row before launching the camera. The camera writes into it
		// through EXTRA_OUTPUT, and onActivityResult deletes it later.
		mImageCaptureUri = act.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		intent.putExtra("return-data", true);
		// Tries three camera packages in a fixed order and pins the intent to the first one
		// installed. If none is installed, the intent stays generic.
		String version = AppUtil.getRealAppsVersion(act, "com.pantech.app.vegacamera");

			if (!version.equalsIgnoreCase("0")) {
				intent.setPackage("com.pantech.app.vegacamera");
			} else if (!(version = (AppUtil.getRealAppsVersion(act, "com.sec.android.app.camera")))
					.equalsIgnoreCase("0")) {
				intent.setPackage("com.sec.android.app.camera");
			} else {
				if(!(version = (AppUtil.getRealAppsVersion(act, "com.lge.camera")))
					.equalsIgnoreCase("0")){
					intent.setPackage("com.lge.camera");
				}
			}
			act.startActivityForResult(intent, PICK_FROM_CAMERA);

	}

	
	/**
	 * 마지막으로 저장된 이미지의 content uri
	 *
	 * @return String
	 */
	public String getImages(){
		
        // The query is sorted by _ID ascending, so the last row is the most recently inserted
        // image.
        Cursor imagecursor = act.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
        		null, null ,null  ,MediaStore.Images.Media._ID);

        if (imagecursor != null) {
        	imagecursor.moveToFirst();
        	imagecursor.getColumnCount();
        	String strImage;
        	// Steps to the last row of the query, sorted by id so the newest row is last, taking that
        	// row's DATA path as the image.
        	while(true){
        		imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
        		
        	    strImage = imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.DATA));
        	    if(imagecursor.isLast()){
        	    	break;
        	    }
        	    imagecursor.moveToNext();
        	}
        	imagecursor.close();
        	
        	
        	strImage = "file://" + strImage;
        	MLog.d("파일경로 : " + strImage);
        	return FileToContent( strImage );
        	
		
        }
		
        // A null cursor gives the literal "nothing" rather than null.
        return "nothing";
	}
	
	
	/**
	 * All activity result was passing on this(CameraAppUtils) class. And process decoding bitmap.
	 * 
	 * @param requestCode
	 *            PICK_FROM_CAMERA or PICK_FROM_ALBUM
	 * @param resultCode
	 *            current activity result
	 * @param data
	 *            result intent
	 * @param ratio
	 *
	 * @return a return bitmap
	 */
	public Bitmap onActivityResult(int requestCode, int resultCode, Intent data, int ratio) {
		
		Bitmap bitmap = null;
		
		// On a non-OK camera result the pre-created capture row is removed; failures there are only
		// logged.
		if (resultCode != Activity.RESULT_OK) { 
			// Only the camera request owns a row to clean up. The album path just returns null.
			try { 
				if (requestCode == PICK_FROM_CAMERA)
					act.getContentResolver().delete(mImageCaptureUri, null,null); 
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		String fullPath = null;
		switch (requestCode) {
			case PICK_FROM_CAMERA:
				try{
					// The camera result intent is not read. The image is taken to be the newest
					// MediaStore entry.
					fullPath = getImages();
					Log.d("ppa", "path : "+fullPath);
				}
				catch (Exception e) {
					MLog.e(e);
				}

				try{
					Bitmap cameraBitmap = null;

					if ((fullPath == null || fullPath.equals(""))){
						MLog.d("fullpath2 == null || fullpath2.equals()" + fullPath);
					}else if (fullPath != null && !fullPath.equals("")) {
						cameraBitmap = FileUtils.safeDecodeBitmapFile(fullPath, MAX_WIDTH, FileUtils.PORTRAIT, act);
					}

					// 삼성 4.x 단말이 아닐 때만 촬영용으로 만든 항목을 지운다
					if(mImageCaptureUri != null 
							&& !(Build.MANUFACTURER!=null 
							&& Build.MANUFACTURER.equalsIgnoreCase("samsung") 
							&& Build.VERSION.RELEASE.startsWith("4."))){
						act.getContentResolver().delete(mImageCaptureUri, null, null);
					}

					bitmap = cameraBitmap;
				}catch(Exception e){
					e.printStackTrace();
				}
				break;

			case PICK_FROM_ALBUM:
				
				MLog.d("PICK_FROM_ALBUM");
				String str = null;
				try{
					// String.valueOf turns a null URI into the string "null", so the empty-string
					// check below does not exclude it.
					str = String.valueOf(data.getData());

					MLog.d("camutil", "\ufffd\uc10e\ucfbe\u5bc3\uc388\uc908 : " + str);
					/*
					 * content://media/external/images/media/3220
					 * 
					 */
				}catch(Exception e){
					e.printStackTrace();
				}
				
				try{
					if (str != null && !str.equals("")){
						bitmap = FileUtils.safeDecodeBitmapFile(str, MAX_WIDTH, FileUtils.PORTRAIT, act);
						if (bitmap == null) {
							MLog.d("bm2 is null: " + str);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
				
				// If safe decoding gave nothing, the method falls back to loading the picked URI
				// at full size through MediaStore.Images.Media.getBitmap. In this path
				// mImageCaptureUri is overwritten with the picked URI.
				if (bitmap == null) {
					try{
						mImageCaptureUri = data.getData();
						String[] orientationColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION}; 
						Cursor imagePathCursor = act.getContentResolver().query(mImageCaptureUri,orientationColumn, null, null, null); 
						
						if (imagePathCursor != null && imagePathCursor.moveToLast()) 
						{
							
							 String cameraImagePath = imagePathCursor.getString(0);
							 int cameraImageOrientation = Integer.parseInt(imagePathCursor.getString(1));
							 
							 imagePathCursor.close();
							 
							 bitmap = MediaStore.Images.Media.getBitmap(act.getContentResolver(), mImageCaptureUri);
						}
						else{
							
							bitmap = MediaStore.Images.Media.getBitmap(act.getContentResolver(), mImageCaptureUri);	

						}
						
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				break;
			}
		
			return bitmap;
	}

	
	
	/**
	 * getPhoto
	 * 
	 *
	 * @return Bitmap
	 */
	public Bitmap getPhoto(){
		return photo;
	} 
	
	
	/**
	 * 
	 * setDegree
	 *
	 * @param ori void
	 */
	public void setDegree(int ori){
		MLog.d("camutil", "ori : " + ori);
		// -1 and any value other than 90, 180 or 270 leave the previous degree unchanged.
		if(ori == -1)
			return;
		switch(ori){
			case 90:
				degree = 90;
				break;
			case 180:
				degree = 180;
				break;
			case 270:
				degree = 270;
				break;
		}
	}

}
