package com.brinetec.key421d4c2e.controls.panels;

import android.os.AsyncTask;
import android.util.Log;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.GlobalState;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronous task used to send a comment vote.
 */
class CommentVoteTask extends AsyncTask<Void, String, Void> {
	final CommentsControl owner;
	JSONObject json = null;
    CommentItem comment;
    boolean voteUp;
	
    /**
     * Constructor for the vote task
     * @param commentsControl the panel of comments where the comment is
     * @param item the repesentation of the comment
     * @param voteup if the up or the down vote has to be sent
     */
	public CommentVoteTask(CommentsControl commentsControl, CommentItem item, boolean voteup) {
		owner = commentsControl;
        this.comment = item;
        this.voteUp = voteup;
	}

	/**
	 * Send the vote to the server
	 */
	@Override
	protected Void doInBackground(Void... params) {
        GlobalState theState = AppUtils.getGlobalState(owner.context);
        Integer.parseInt(owner.context.getString(R.string.appid));
		String baseUrl = theState.getConfig().servers.get(0).url + "/remoting/sendcommentvote.php";
		// Prepare request string
		String url = baseUrl + "?" + "commentid=" + comment.commentId;
    	ByteArrayOutputStream bos = AppUtils.fetchBytes(url + "&voteup=" + (voteUp ? "1" : "0"));
        // Retrieve objects
        if (bos != null) {
            String value = bos.toString();
        	try {
				json = new JSONObject(value);
	            if (json == null || !json.getString("result").equals("success"))
	            	Log.e("AppRuntime", "Invalid JSON content while retrieving vote response " + value);
	            else {
	                owner.saveVote(comment, voteUp);
                    publishProgress("success");
	            }
			} catch (JSONException e) {
				Log.e("App Runtime", "Invalid JSON content while retrieving vote response.");
				e.printStackTrace();
			}
        }
        owner.voting = false;
		return null;
	}
	
    @Override
    protected void onProgressUpdate(String... progress) {
    	if (progress[0].equals("success")) {
	        try {
				comment.votesUp = json.getInt("votesup");
				comment.votesDown = json.getInt("votesdown");
				((CommentAdapter)owner.commentsList.getAdapter()).notifyDataSetChanged();
			} catch (JSONException e) {
				Log.e("App Runtime", "Invalid JSON content fields while retrieving vote response.");
				e.printStackTrace();
			}
    	}
    }

}
