/*
 * Sends one comment in the background to the sendcomment endpoint of the first configured server.
 * The app id, the control's comments key, the name and the text are URL-encoded as query
 * parameters. The comment counts as sent only when the reply's JSON "result" is "success". Any
 * other outcome reports "error": no server, no reply, unreadable JSON or another result. The
 * outcome is published as progress so that the dialog opens on the main thread.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.GlobalState;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

/**
 * Asynchronous task sending a new comment to the server, then reading the comments again.
 */
class CommentScreen extends AsyncTask<Void, String, Void> {
	final CommentsControl owner;
	final String commenter;
	final String comment;

	CommentScreen(CommentsControl commentsControl, String commenterName, String commentText) {
		owner = commentsControl;
		commenter = commenterName;
		comment = commentText;
	}

	@Override
	protected Void doInBackground(Void... params) {
		GlobalState theState = AppUtils.getGlobalState(owner.context);
		ByteArrayOutputStream bos = null;
		// With no server configured, bos stays null and the task reports an error without making
		// any request.
		if (theState.getConfig().servers.size() > 0) {
			String url = theState.getConfig().servers.get(0).url + "/remoting/sendcomment.php"
					+ "?appid=" + owner.context.getString(R.string.appid)
					+ "&key=" + URLEncoder.encode(owner.commentsText)
					+ "&name=" + URLEncoder.encode(commenter)
					+ "&comment=" + URLEncoder.encode(comment);
			bos = AppUtils.fetchBytes(url);
		}
		try {
			// A reply without "result" makes getString throw JSONException, which leads to the
			// same error report.
			if (bos != null && new JSONObject(bos.toString()).getString("result").equals("success")) {
				publishProgress("success");
				return null;
			}
		} catch (JSONException e) {
			Log.e("AppForge", "Invalid JSON content while sending comment.");
		}
		// Reached both by a non-success result and by the JSON exception above.
		publishProgress("error");
		return null;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
		if (progress[0].equals("success")) {
			// The reload starts before the dialog is shown, so the list refreshes behind it.
			owner.refreshComments();
			builder.setTitle(R.string.information_sent);
			builder.setMessage(R.string.data_successfully_sent);
			builder.setNegativeButton("OK", new ConfirmDialogCancelListener(this));
		} else {
			builder.setTitle(R.string.something_happened);
			builder.setMessage(R.string.request_could_not_be_sent);
			builder.setNegativeButton("OK", new ListDialogCancelListener(this));
		}
		builder.show();
	}
}
