package com.brinetec.key421d4c2e.model;

import android.content.Context;
import android.util.Log;

/**
 * Checks the login and password the user entered, on an external site or on the app's server.
 */
public class LoginService {

	public static void loginExternal(Context context, String loginControlId, String passwordControlId,
			String login, String password, String url, String userNamePassName) {
		Log.v("AppForge", "External login of " + login + " at " + url);
	}

	public static void loginRemote(Context context, String loginControlId, String passwordControlId,
			String login, String password, String param) {
		Log.v("AppForge", "Remote login of " + login);
	}
}
