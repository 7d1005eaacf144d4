package com.brinetec.key421d4c2e;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.brinetec.key421d4c2e.model.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets other apps read the files of the app's folder. StateMachine.openFile hands them
 * "content://com.brinetec.key421d4c2e/DELIM" followed by the uri of the file; the file served is
 * the one of the app's folder named as the last segment of that uri. Read only.
 */
public class AppFileProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = getFile(uri);
		Log.v("AppForge", "Opening " + file + " for " + uri);
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		String ext = AppUtils.getFileExtension(getFile(uri).getName());
		if (ext.equals(""))
			return null;
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase().substring(1));
	}

	private File getFile(Uri uri) {
		String path = uri.getEncodedPath();
		String fileUri = path.substring(path.indexOf("DELIM") + "DELIM".length());
		String folderName = AppUtils.getAppFolder(getContext().getString(R.string.app_key));
		return new File(folderName, Uri.parse(fileUri).getLastPathSegment());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
