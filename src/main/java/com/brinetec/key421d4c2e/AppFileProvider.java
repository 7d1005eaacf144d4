package com.brinetec.key421d4c2e;

import android.content.ContentProvider;
import android.content.ContentResolver;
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
 * Lets other apps read the files that the app opens. StateMachine.openFile hands them
 * "content://com.brinetec.key421d4c2e/DELIM" followed by the uri of the file (of the app's folder,
 * or a picture picked for a form); the file served is the one that uri names, a content uri's
 * through its own provider. Read only.
 */
public class AppFileProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Uri fileUri = getFileUri(uri);
		Log.v("AppForge", "Opening " + fileUri + " for " + uri);
		if (ContentResolver.SCHEME_CONTENT.equals(fileUri.getScheme()))
			return getContext().getContentResolver().openFileDescriptor(fileUri, "r");
		return ParcelFileDescriptor.open(new File(fileUri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		String ext = AppUtils.getFileExtension(getFileUri(uri).getPath());
		if (ext.equals(""))
			return null;
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase().substring(1));
	}

	private Uri getFileUri(Uri uri) {
		String path = uri.getEncodedPath();
		return Uri.parse(path.substring(path.indexOf("DELIM") + "DELIM".length()));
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
