/*
 * Posts a JSON object as a UTF-8 request body to a URL and logs the response code or any failure.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends collected results (e.g. of a survey) as JSON to a URL, in the background.
 */
public class ResultSender {
	public static void send(Context context, final JSONObject results, final String url) {
		// Runs on a new thread, so the caller returns at once and gets no result; failures are
		// only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = connection.getOutputStream();
					out.write(results.toString().getBytes("UTF-8"));
					out.close();
					// getResponseCode waits for the server's reply before the connection is
					// closed.
					Log.v("AppForge", "Results sent, response " + connection.getResponseCode());
					connection.disconnect();
				} catch (Exception e) {
					Log.e("AppForge", "Results could not be sent to " + url + ": " + e);
				}
			}
		}).start();
	}
}
