/*
 * Relays integer progress values to a ProgressBar: setProgress calls publishProgress, and
 * AsyncTask hands each value to onProgressUpdate on the UI thread, which sets the bar on the 0–100
 * scale fixed in the constructor.
 */
package com.lge.pocketphoto.sample;

import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class PrintProgressAsync extends AsyncTask<Void, Integer, Void> {

	private final ProgressBar mProgress;
	private final TextView mTextView;

	public PrintProgressAsync(final ProgressBar the_progress, final TextView tv) {

		mProgress = the_progress;
		mTextView = tv;

		mProgress.setMax(100);
	}

	@Override
	protected Void doInBackground(final Void... params) {

		return null;
	}

	@Override
	protected void onProgressUpdate(final Integer... values) {

		mProgress.setProgress(values[0]);
	}

	public void setProgress(final int value) {

		publishProgress(value);
	}
}
