/*
 * Sends a form's values to the app's servers in the background and reports the outcome on the UI
 * thread. doInBackground tries config.servers in order: for each one it uploads the form's bound
 * pictures, putting their URLs into formValues, then serializes formValues into formJson and
 * requests sendform.php with it. It publishes "found" or "error" once and then returns, so
 * onProgressUpdate shows exactly one result or error per run.
 */
package com.brinetec.key421d4c2e.model;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.panels.BindingType;
import com.brinetec.key421d4c2e.controls.panels.ContainerControl;
import com.brinetec.key421d4c2e.controls.panels.ControlBinding;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the values of a form to the app's servers, which deliver them to the destination (the
 * app's database, an e-mail address or a web page), then shows the result. The pictures bound to
 * the form are uploaded first, and their URLs sent in their place.
 */
class FormSendTask extends AsyncTask<Void, String, Void> {

	final Context context;
	final String sendTo;
	final String formName;
	final ContainerControl formControl;
	final LinkedHashMap<String, Object> formValues;
	final String screenName;
	final String suffix;
	final String prefix;
	final boolean showSendResult;
	/**
	 * Built after the uploads, so it carries the picture URLs; it is read on the UI thread when
	 * the result is shown.
	 */
	JSONObject formJson;
	/**
	 * Stays null unless the answer holds a JSON object after "success": "success{\"id\":3}" gives
	 * {"id":3}, while a bare "success" fails to parse and is only logged.
	 */
	JSONObject responseJson = null;

	FormSendTask(Context context, String sendTo, String formName, ContainerControl formControl,
			LinkedHashMap<String, Object> formValues, String screenName, String suffix, String prefix,
			boolean showSendResult) {
		this.context = context;
		this.sendTo = sendTo;
		this.formName = formName;
		this.formControl = formControl;
		this.formValues = formValues;
		this.screenName = screenName;
		this.suffix = suffix;
		this.prefix = prefix;
		this.showSendResult = showSendResult;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Config config = AppUtils.getGlobalState(context).getConfig();
		// With no servers the loop is skipped and the error is shown.
		for (int i = 0; i < config.servers.size(); i++) {
			// Pictures are uploaded again to each server tried, so formValues ends up with the
			// URLs of the last one; a failed upload stops all attempts.
			if (!uploadPictures(config.servers.get(i).url))
				break;
			formJson = new JSONObject(formValues);
			String requestUrl = config.servers.get(i).url + "/remoting/sendform.php";
			requestUrl += "?account=" + context.getString(R.string.account);
			requestUrl += "&appkey=" + context.getString(R.string.app_key);
			requestUrl += "&deviceID=" + AppUtils.getDeviceId(context);
			requestUrl += "&formname=" + URLEncoder.encode(formName);
			requestUrl += "&sendto=" + URLEncoder.encode(sendTo);
			requestUrl += "&suffix=" + URLEncoder.encode(suffix);
			requestUrl += "&prefix=" + URLEncoder.encode(prefix);
			requestUrl += "&form=" + URLEncoder.encode(formJson.toString());
			ByteArrayOutputStream answer = AppUtils.fetchBytes(requestUrl);
			// This server did not answer, so the next one is tried.
			if (answer == null)
				continue;
			String text = answer.toString();
			if (text.startsWith("success")) {
				try {
					responseJson = new JSONObject(text.substring("success".length()));
				} catch (JSONException e) {
					Log.i("AppBuilder", "No JSON object in response.");
				}
				publishProgress("found");
				return null;
			}
			// An answer that does not start with "success" ends the loop without trying the other
			// servers, which leads to the error.
			break;
		}
		publishProgress("error");
		return null;
	}

	/**
	 * Uploads the pictures bound to the form and puts their URLs among the form's values under
	 * the names they are bound as; false when an upload fails.
	 */
	private boolean uploadPictures(String serverPath) {
		if (formControl.bindings == null)
			return true;
		for (Map.Entry<String, ControlBinding> binding : formControl.bindings.entrySet()) {
			UploadRequest request = new UploadRequest();
			request.serverPath = serverPath;
			request.account = context.getString(R.string.account);
			request.appKey = context.getString(R.string.app_key);
			request.deviceId = AppUtils.getDeviceId(context);
			request.type = UploadType.SCREENSHOT;
			// A BITMAP binding's value is uploaded as it is; any other binding's value must be a
			// Uri, which is read and scaled to at most 1024 pixels on its longer side.
			request.data = binding.getValue().type == BindingType.BITMAP ? binding.getValue().value
					: ImageFileResolver.toBitmap(ImageFileResolver.loadScaled(context, (Uri) binding.getValue().value, 1024));
			// The cast requires the task's context to be an Activity.
			String url = Uploader.upload(null, (Activity) context, request);
			if (url == null)
				return false;
			// Replaces or appends the binding's entry in the insertion-ordered map that formJson
			// is built from.
			formValues.put(binding.getKey(), url);
		}
		return true;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		if (progress[0].equals("found"))
			ControlUtils.showSendResult(context, formJson, responseJson, showSendResult, screenName);
		else
			ControlUtils.showSendError(context);
	}
}
