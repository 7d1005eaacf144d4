package com.brinetec.key421d4c2e.model;

import android.app.Activity;
import android.util.Log;

import com.brinetec.key421d4c2e.R;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

/**
 * The licence check: asks the app's server whether this account and application may run.
 * Anything but an explicit "yes" from the server refuses.
 */
public class AccessChecker {

	private static final long TIMEOUT_MS = 20000;

	public static boolean isAllowed(Activity activity) {
		Config config = AppUtils.getGlobalState(activity).getConfig();
		if (config == null || config.servers == null || config.servers.size() == 0) {
			Log.w("AppForge", "Access check: no server to ask, the application may not run");
			return false;
		}
		final String url = config.servers.get(0).url + "/remoting/checkaccess.php"
				+ "?account=" + URLEncoder.encode(activity.getString(R.string.account))
				+ "&appkey=" + URLEncoder.encode(activity.getString(R.string.app_key))
				+ "&deviceID=" + URLEncoder.encode(String.valueOf(AppUtils.getDeviceId(activity)));
		// The request runs off the main thread, which may not use the network
		final ByteArrayOutputStream[] answer = new ByteArrayOutputStream[1];
		Thread request = new Thread(new Runnable() {
			public void run() {
				answer[0] = AppUtils.fetchBytes(url);
			}
		});
		request.start();
		try {
			request.join(TIMEOUT_MS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		boolean allowed = answer[0] != null && answer[0].toString().trim().equals("yes");
		Log.v("AppForge", "Access check: " + (allowed ? "allowed" : "refused"));
		return allowed;
	}
}
