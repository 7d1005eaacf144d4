/*
 * Fetches the comments for the owner's key from the getcomments endpoint of the first configured
 * server and parses them into comment items in the background. Progress is published only when the
 * result is "success" and the whole array parses. On any other outcome, the owner's comments stay
 * as they were. On the main thread, the owner's list, count and count text are replaced, then the
 * adapter is attached if needed and the list refreshed.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.GlobalState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Asynchronous task reading the comments of a comments control from the server.
 */
class CommentsLoadTask extends AsyncTask<Void, String, Void> {
	final CommentsControl owner;
	/**
	 * Filled on the worker thread and read in onProgressUpdate, which runs after publishProgress.
	 */
	final ArrayList<CommentItem> loaded = new ArrayList<CommentItem>();

	CommentsLoadTask(CommentsControl commentsControl) {
		owner = commentsControl;
	}

	@Override
	protected Void doInBackground(Void... params) {
		GlobalState theState = AppUtils.getGlobalState(owner.context);
		// With no server, the task returns without publishing, so the comments already shown are
		// kept.
		if (theState.getConfig().servers.size() == 0)
			return null;
		String url = theState.getConfig().servers.get(0).url + "/remoting/getcomments.php"
				+ "?appid=" + owner.context.getString(R.string.appid)
				+ "&key=" + URLEncoder.encode(owner.commentsText);
		ByteArrayOutputStream bos = AppUtils.fetchBytes(url);
		if (bos == null)
			return null;
		try {
			JSONObject json = new JSONObject(bos.toString());
			if (!json.getString("result").equals("success")) {
				Log.e("AppForge", "Comments could not be read: " + bos);
				return null;
			}
			JSONArray comments = json.getJSONArray("comments");
			for (int i = 0; i < comments.length(); i++) {
				JSONObject comment = comments.getJSONObject(i);
				CommentItem item = new CommentItem();
				// "id" is required, and a comment without it throws and ends the whole load. The
				// other fields fall back to empty strings or 0 when missing.
				item.commentId = comment.getInt("id");
				item.commenter = comment.optString("name");
				item.text = comment.optString("text");
				item.date = comment.optString("date");
				item.votesUp = comment.optInt("votesup");
				item.votesDown = comment.optInt("votesdown");
				loaded.add(item);
			}
			// Published only after the loop, so a parse error in any one comment drops all of
			// them.
			publishProgress("success");
		} catch (JSONException e) {
			Log.e("AppForge", "Invalid JSON content while reading comments.");
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		owner.comments.clear();
		owner.comments.addAll(loaded);
		owner.commentsCount = loaded.size();
		// The count is updated even when there is no list view yet.
		owner.commentsCountView.setText(String.valueOf(owner.commentsCount));
		if (owner.commentsList == null)
			return;
		// The adapter is set once. Later loads reuse it and only notify it of the change.
		if (!(owner.commentsList.getAdapter() instanceof CommentAdapter))
			owner.commentsList.setAdapter(new CommentAdapter(owner));
		((CommentAdapter) owner.commentsList.getAdapter()).notifyDataSetChanged();
		// An empty result hides the list.
		owner.commentsList.setVisibility(loaded.isEmpty() ? View.GONE : View.VISIBLE);
	}
}
