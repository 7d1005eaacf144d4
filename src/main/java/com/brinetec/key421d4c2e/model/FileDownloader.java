package com.brinetec.key421d4c2e.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.brinetec.key421d4c2e.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads a file the user asked for into the app's folder, in the background, and tells the
 * user where it was saved or that it failed.
 */
public class FileDownloader {

	/**
	 * Downloads the url under its last path segment; with showProgress, a wait dialog shows
	 * meanwhile.
	 */
	public static void download(final Context context, final String url, boolean showProgress) {
		Log.v("AppForge", "Download of " + url);
		final ProgressDialog progress = showProgress
				? ProgressDialog.show(context, "", context.getString(R.string.downloading), true, false)
				: null;
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				ByteArrayOutputStream bytes = AppUtils.fetchBytes(url);
				if (bytes == null)
					return null;
				String name = Uri.parse(url).getLastPathSegment();
				File folder = new File(AppUtils.getAppFolder(context.getString(R.string.app_key)));
				folder.mkdirs();
				File file = new File(folder, name == null ? "download" : name);
				try {
					FileOutputStream out = new FileOutputStream(file);
					bytes.writeTo(out);
					out.close();
					return file.getAbsolutePath();
				} catch (Exception e) {
					Log.e("AppForge", "Cannot save " + url + " to " + file + ": " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(String path) {
				if (progress != null)
					progress.dismiss();
				if (path != null)
					Toast.makeText(context, context.getString(R.string.downloadsuccess) + path, Toast.LENGTH_LONG).show();
				else
					Toast.makeText(context, R.string.downloadfailure, Toast.LENGTH_LONG).show();
			}
		}.execute();
	}
}
