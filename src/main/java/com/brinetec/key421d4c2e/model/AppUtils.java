package com.brinetec.key421d4c2e.model;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.brinetec.key421d4c2e.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers shared by the whole application: global state access, app files folder,
 * preferences, HTTP requests, network state and screen metrics.
 */
public class AppUtils {

	private static final int TIMEOUT_MS = 15000;

	public static GlobalState getGlobalState(Context context) {
		return (GlobalState) context.getApplicationContext();
	}

	/**
	 * Folder holding the files of the application with the given key, ending with a separator.
	 */
	public static String getAppFolder(String appKey) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + sanitize(appKey) + "/";
	}

	/**
	 * Keeps only the characters that are safe in a file name.
	 */
	public static String sanitize(String name) {
		if (name == null)
			return "";
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	public static String getPreferencesName(Context context) {
		return context.getPackageName() + "_preferences";
	}

	/**
	 * Extension of the last path segment, dot included, or "" if it has none.
	 */
	public static String getFileExtension(String path) {
		if (path == null)
			return "";
		int slash = path.lastIndexOf('/');
		int dot = path.lastIndexOf('.');
		if (dot <= slash)
			return "";
		return path.substring(dot);
	}

	/**
	 * GETs the URL and returns the response body, or null when the request fails.
	 */
	public static ByteArrayOutputStream fetchBytes(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w("AppForge", "GET " + url + " answered " + connection.getResponseCode());
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(connection.getInputStream(), out);
			return out;
		} catch (Exception e) {
			Log.w("AppForge", "GET " + url + " failed: " + e);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * Copies the stream into the output, then closes the stream.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1)
			out.write(buf, 0, n);
		in.close();
	}

	/**
	 * Response headers of the URL, names in lower case, or null when the request fails.
	 */
	public static Map<String, List<String>> fetchHeaders(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			Map<String, List<String>> headers = new HashMap<String, List<String>>();
			for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
				if (e.getKey() != null)
					headers.put(e.getKey().toLowerCase(), e.getValue());
			}
			return headers;
		} catch (Exception e) {
			Log.w("AppForge", "Headers of " + url + " failed: " + e);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * MIME type the server gives for the URL, or null when it cannot be had.
	 */
	public static String getContentType(String url) {
		Map<String, List<String>> headers = fetchHeaders(url);
		if (headers == null || !headers.containsKey("content-type"))
			return null;
		return headers.get("content-type").get(0);
	}

	/**
	 * Copies the content at the URI into the app's folder, under the prefix, the time and the
	 * extension, and returns the new file's path, or null on failure.
	 */
	public static String saveToAppFolder(Context context, Uri uri, String prefix, String extension) {
		if (uri == null)
			return null;
		File folder = new File(getAppFolder(context.getString(R.string.app_key)));
		File file = new File(folder, prefix + System.currentTimeMillis() + extension);
		try {
			folder.mkdirs();
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			copy(in, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			Log.e("AppForge", "Cannot save " + uri + ": " + e);
			file.delete();
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dpToPx(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public static int screenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int screenHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * "emulator" on an emulator, else the maker and model of the device.
	 */
	public static String getDeviceName(Context context) {
		if (Build.FINGERPRINT != null && (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")))
			return "emulator";
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * Called when the application restarts; the helpers keep no state that needs resetting.
	 */
	public static void resetState() {
	}

	/**
	 * Stops what the application runs in the background.
	 */
	public static void shutdown() {
		SoundPlayer.stop();
	}
}
