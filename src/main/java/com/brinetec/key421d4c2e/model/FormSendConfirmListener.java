/*
 * Holds the sent form, the server response and the target screen until the user confirms the
 * success dialog. It then closes the dialog and passes them to ControlUtils.storeFormResult, which
 * saves the values and may browse to the screen.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;
import android.content.DialogInterface;

import org.json.JSONObject;

/**
 * Listener for dialog confirmation of information sent.
 *
 */
final class FormSendConfirmListener implements DialogInterface.OnClickListener
{
	final Context context;
	final JSONObject formJson;
	final JSONObject responseJson;
	final String screenName;
	FormSendConfirmListener(Context context, JSONObject formJson, JSONObject responseJson, String screenName)
	{
		this.context = context;
		this.formJson = formJson;
		this.responseJson = responseJson;
		this.screenName = screenName;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		ControlUtils.storeFormResult(this.context, this.formJson, this.responseJson, this.screenName);
	}
}
