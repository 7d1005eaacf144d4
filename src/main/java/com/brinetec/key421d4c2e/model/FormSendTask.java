package com.brinetec.key421d4c2e.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.panels.ContainerControl;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the values of a form to the app's servers, which deliver them to the destination (the
 * app's database, an e-mail address or a web page), then shows the result.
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
	JSONObject formJson;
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
		formJson = new JSONObject(formValues);
		Config config = AppUtils.getGlobalState(context).getConfig();
		for (int i = 0; i < config.servers.size(); i++) {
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
			break;
		}
		publishProgress("error");
		return null;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		if (progress[0].equals("found"))
			ControlUtils.showSendResult(context, formJson, responseJson, showSendResult, screenName);
		else
			ControlUtils.showSendError(context);
	}
}
