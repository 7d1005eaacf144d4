package com.brinetec.key421d4c2e.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.brinetec.key421d4c2e.R;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

/**
 * Checks the login and password the user entered, on an external site or on the app's server.
 * Either answers "success" to accept them, optionally followed by the id of the state to open
 * then; any other answer, or none, refuses them.
 */
public class LoginService {

	/**
	 * Sends the login and password to the url, under the parameter names given as
	 * "LOGINNAME,PASSWORDNAME".
	 */
	public static void loginExternal(Context context, String loginControlId, String passwordControlId,
			String login, String password, String url, String userNamePassName) {
		Log.v("AppForge", "External login of " + login + " at " + url);
		String[] names = userNamePassName.split(",");
		new LoginTask(context, new String[] { url + (url.contains("?") ? "&" : "?")
				+ URLEncoder.encode(names[0]) + "=" + URLEncoder.encode(login)
				+ "&" + URLEncoder.encode(names[1]) + "=" + URLEncoder.encode(password) }).execute();
	}

	/**
	 * Has the app's servers check the login and password (param goes along with them).
	 */
	public static void loginRemote(Context context, String loginControlId, String passwordControlId,
			String login, String password, String param) {
		Log.v("AppForge", "Remote login of " + login);
		Config config = AppUtils.getGlobalState(context).getConfig();
		String[] urls = new String[config.servers.size()];
		for (int i = 0; i < urls.length; i++)
			urls[i] = config.servers.get(i).url + "/remoting/login.php"
					+ "?account=" + context.getString(R.string.account)
					+ "&appkey=" + context.getString(R.string.app_key)
					+ "&deviceID=" + AppUtils.getDeviceId(context)
					+ "&login=" + URLEncoder.encode(login)
					+ "&password=" + URLEncoder.encode(password)
					+ "&param=" + URLEncoder.encode(param == null ? "" : param);
		new LoginTask(context, urls).execute();
	}

	/**
	 * Asks the urls in turn until one answers, then opens the state an accepted login names, or
	 * shows the login failure dialog.
	 */
	static class LoginTask extends AsyncTask<Void, Void, String> {
		final Context context;
		final String[] urls;

		LoginTask(Context context, String[] urls) {
			this.context = context;
			this.urls = urls;
		}

		@Override
		protected String doInBackground(Void... unused) {
			for (int i = 0; i < urls.length; i++) {
				ByteArrayOutputStream answer = AppUtils.fetchBytes(urls[i]);
				if (answer != null)
					return answer.toString().trim();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String answer) {
			if (answer != null && answer.startsWith("success")) {
				String stateId = answer.substring("success".length()).trim();
				if (!stateId.equals(""))
					AppUtils.getGlobalState(context).getStateMachine().browseScreen(context, stateId, null, null);
				return;
			}
			Log.w("AppForge", "Login refused: " + answer);
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle(R.string.login_result);
			alertDialog.setMessage(context.getString(R.string.login_failure));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.show();
		}
	}
}
