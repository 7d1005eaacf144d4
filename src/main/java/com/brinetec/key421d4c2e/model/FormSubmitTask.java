/*
 * Submits a form's values to the configured servers on a background thread. For each server tried,
 * Bitmap values are uploaded first and replaced by their returned URL, then the map is sent as
 * JSON in a sendform request. The UI thread receives "found" or "error" and shows the matching
 * dialog through ControlUtils.
 */
package com.brinetec.key421d4c2e.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.brinetec.key421d4c2e.R;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class FormSubmitTask extends AsyncTask<Void, String, Void> {

	Activity activity;
	LinkedHashMap<String, Object> formValues;
	JSONObject formJson;
	JSONObject responseJson = null;
	String formName;

	public FormSubmitTask(Activity activity, String formName, LinkedHashMap<String, Object> formValues) {
		this.activity = activity;
		this.formValues = formValues;
		this.formName = formName;
	}

	@Override
	protected Void doInBackground(Void... params) {
		/* Try to send request */
		boolean sent = false;
		GlobalState state = AppUtils.getGlobalState(activity);
		for(int i = 0; i < state.getConfig().servers.size(); i++)
		{
			String serverPath = state.getConfig().servers.get(i).url;
			String account = activity.getString(R.string.account);
			String appkey = activity.getString(R.string.app_key);
			String deviceID = AppUtils.getDeviceId(activity);

			/* Check for images and upload them */
			Iterator<String> iterator = formValues.keySet().iterator();
			while(iterator.hasNext()) {
				String key = iterator.next();
				// The Bitmap is replaced by its URL in the caller's own map. A later server in the
				// loop therefore sees a String and does not upload that image again.
				if(formValues.get(key) instanceof Bitmap) {
					UploadRequest uploadRequest = new UploadRequest();
					uploadRequest.serverPath = serverPath;
					uploadRequest.account = account;
					uploadRequest.appKey = appkey;
					uploadRequest.deviceId = deviceID;
					uploadRequest.type = UploadType.SCREENSHOT;
					uploadRequest.data = formValues.get(key);
					String url = Uploader.upload(null, activity, uploadRequest);
					// One failed upload ends the whole submit at once; no further servers are
					// tried.
					if(url == null) {
						publishProgress("error");
						return null;
					}
					formValues.put(key, url);
				}
			}

			/* Convert data */
			formJson = new JSONObject(formValues);

			String requestUrl = serverPath + "/remoting/sendform.php";
			requestUrl += "?account=" + account;
			requestUrl += "&appkey=" + appkey;
			requestUrl += "&deviceID=" + deviceID;
			requestUrl += "&formname=" + URLEncoder.encode(formName);
			requestUrl += "&form=" + URLEncoder.encode(formJson.toString());
			ByteArrayOutputStream answer = AppUtils.fetchBytes(requestUrl);
			// Only a missing answer moves on to the next server. Any answer that arrives ends the
			// loop at one of the two breaks below.
			if (answer == null) {
				continue;
			}
			String text = answer.toString();
			System.out.println(text);
			if (text.startsWith("success")) {
				String json = text.substring("success".length());
				// The JSON after "success" is optional. If it does not parse, responseJson stays
				// null and the send still counts as done.
				try {
					responseJson = new JSONObject(json);
					Log.i("AppBuilder", "JSON object found in response.");
				} catch(JSONException ex) {
					Log.i("AppBuilder", "No JSON object in response.");
				}
				sent = true;
				publishProgress("found");
				break;
			}
			break;
		}
		if(!sent) {
			publishProgress("error");
		}
		return null;
	}

	protected void onProgressUpdate(String... progress) {
		if(progress[0].equals("found")) {
			// With a null screen name, storeFormResult stores the result without browsing to
			// another screen.
			ControlUtils.showSendResult(activity, formJson, responseJson, true, null);
		} else {
			/* Error during sending request */
			ControlUtils.showSendError(activity);
		}
	}
}
