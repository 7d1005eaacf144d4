package com.brinetec.key421d4c2e.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads a picture to the app's server, which answers "success" followed by the URL it is kept
 * under.
 */
public class Uploader {

	/**
	 * Uploads the request's data under the file name (null: a name made from the time) and
	 * returns its URL on the server, or null on failure. Runs the request on the calling thread.
	 */
	public static String upload(String fileName, Activity activity, UploadRequest request) {
		if (!(request.data instanceof Bitmap))
			return null;
		if (fileName == null)
			fileName = "upload" + System.currentTimeMillis() + ".jpg";
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		((Bitmap) request.data).compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
		HttpURLConnection connection = null;
		try {
			String url = request.serverPath + "/remoting/upload.php"
					+ "?account=" + URLEncoder.encode(request.account)
					+ "&appkey=" + URLEncoder.encode(request.appKey)
					+ "&deviceID=" + URLEncoder.encode(String.valueOf(request.deviceId))
					+ "&type=" + request.type.name().toLowerCase()
					+ "&filename=" + URLEncoder.encode(fileName);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "image/jpeg");
			OutputStream out = connection.getOutputStream();
			jpeg.writeTo(out);
			out.close();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			AppUtils.copy(connection.getInputStream(), answer);
			String text = answer.toString().trim();
			if (!text.startsWith("success"))
				return null;
			return text.substring("success".length());
		} catch (Exception e) {
			Log.e("AppForge", "Upload failed: " + e);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
