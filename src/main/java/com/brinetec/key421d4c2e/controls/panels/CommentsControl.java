/*
 * Panel control that shows a picture and a comment count for a social key and, on click, opens a
 * comments popup. createView resolves the key through the current media source, styles the view
 * and starts loading. Loading, refreshing, posting and voting each run a separate task. The
 * commenter name and per-comment votes persist in the app's private shared preferences.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.MMDLinearLayout;
import com.brinetec.key421d4c2e.model.ActionView;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.CommentsComponent;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.GlobalState;
import com.brinetec.key421d4c2e.model.LayoutHelper;
import com.brinetec.key421d4c2e.model.MediaSource;
import com.brinetec.key421d4c2e.model.SourceResolver;

import java.util.ArrayList;

public class CommentsControl extends Control
{
	protected CommentsComponent commentsModel;
	protected MMDLinearLayout layout = null;
	protected ListView commentsList = null;
	protected TextView commentsCountView = null;
	protected int commentsCount = 0;
	/**
	 * The resolved social key, at most 200 characters.
	 */
	protected String commentsText="";
	/**
	 * Comments shown by the popup; cleared each time the popup opens.
	 */
	protected ArrayList<CommentItem> comments = null;
	/**
	 * Index of the selected comment, or -1 for none.
	 */
	protected int selectedIndex = -1;
	protected boolean refreshing = false;
	/**
	 * Set when a vote starts; while it is true, voteUp and voteDown return without acting.
	 */
	boolean voting = false;
	
	public CommentsControl(Context context, Component model)
	{
		 super(context, model);
		 commentsModel = (CommentsComponent) model;
		 comments = new ArrayList<CommentItem>();
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.ctcomments, parent, false);

		MediaSource source = SourceResolver.forControl(this);
		// With no source, the raw social key is used as the text.
		if( source != null )
			commentsText = source.resolve(context, commentsModel.socialKey);
		else
			commentsText = commentsModel.socialKey;
		// A 250-character key keeps only its first 200 characters.
		if( commentsText.length() > 200 )
			commentsText = commentsText.substring(0, 200);
		
		layout = (MMDLinearLayout) view;
		layout.setControl(this);
		layout.setBackgroundColor(model.backgroundColor, model.backgroundAlpha);
		layout.setBorder(model.borderColor, model.borderWidth);		
		
		GlobalState appState = AppUtils.getGlobalState(context);
		String appKey = context.getString(R.string.app_key);
		String imgPath = AppUtils.getAppFolder(appKey) + commentsModel.mainPicture;
		
		ImageView image = (ImageView) view.findViewById(R.id.picture);
		// The picture is scaled with both bounds set to the control's height.
		image.setImageBitmap(appState.getImageCache().loadScaledBitmap(imgPath, getHeight(), getHeight()));
		
		this.commentsCountView = (TextView) view.findViewById(R.id.commentscount);
		commentsCountView.setTextSize(commentsModel.textSize);
		// Color.parseColor throws IllegalArgumentException on a color string it cannot parse.
		commentsCountView.setTextColor(Color.parseColor(commentsModel.textColor));

		Typeface tf = Typeface.DEFAULT;

		if( ! commentsModel.textFont.equals("") )
		{
			String fontFileName = AppUtils.getAppFolder(appKey) + commentsModel.textFont;
			try
			{
				// createFromFile throws a RuntimeException when the font cannot be read; then only
				// a warning is logged and the view keeps its layout typeface.
				tf = Typeface.createFromFile(fontFileName);
				commentsCountView.setTypeface(tf);
			}
			catch (RuntimeException e)
			{
				Log.w("BrineTec", "Typeface.createFromFile() exception for path " + fontFileName);
			}
		}
		else
		{
			commentsCountView.setTypeface(tf);
		}

		// The parent group is handed on for inflating the popup later.
		view.setOnClickListener(new CommentsClickListener(this, inflater, parent));
		((ActionView) view).setWantsToShowSomething(true);

		LayoutHelper.applyMargins(view, model.margins.left, model.margins.top, model.margins.right, model.margins.bottom);
		
		// Loading starts last, after the count view has been set up.
		loadComments();
	}
	
	/*
	 * Activity management overrides.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void release()
	{
		super.release();
	}
	
	final void loadComments()
	{
		CommentsLoadTask task = new CommentsLoadTask(this);
		task.execute(new Void[0]);
	}
	
	void postComment(String commenter, String comment)
	{
		// Posting runs through a CommentScreen task that carries the commenter and the text.
		CommentScreen task = new CommentScreen(this, commenter, comment);
		task.execute(new Void[0]);
	}
	
	final void refreshComments()
	{
		// The flag is already true by the time the task begins.
		refreshing = true;
		CommentsRefreshTask task = new CommentsRefreshTask(this);
		task.execute(new Void[0]);
	}
	
	protected void voteUp(CommentItem c)
	{
		// A vote is refused when this device has already stored a vote for the comment or another
		// vote is under way; voting is set before the task starts.
		if( hasVoted(c) || voting )
			return;
		voting = true;
		CommentVoteTask task = new CommentVoteTask(this, c, true);
		task.execute(new Void[0]);
	}
	
	protected void voteDown(CommentItem c)
	{
		if( hasVoted(c) || voting )
			return;
		voting = true;
		CommentVoteTask task = new CommentVoteTask(this, c, false);
		task.execute(new Void[0]);
	}
	
	void saveCommenterName(String name)
	{
		Context ctx = context;
		SharedPreferences sharedPref = ctx.getSharedPreferences(AppUtils.getPreferencesName(ctx), Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPref.edit();
	    editor.putString("commenter_name", name);
	    // commit writes synchronously and returns only after the preferences are stored.
	    editor.commit();
	}
	
	final String getCommenterName()
	{
		Context ctx = context;
		SharedPreferences sharedPref = ctx.getSharedPreferences(AppUtils.getPreferencesName(ctx), Context.MODE_PRIVATE);
		AppUtils.getGlobalState(ctx);
		// An empty string means no name has been saved yet.
		return sharedPref.getString("commenter_name", "");
	}
		
	void saveVote(CommentItem item, boolean up)
	{
		Context ctx = context;
		SharedPreferences sharedPref = ctx.getSharedPreferences(AppUtils.getPreferencesName(ctx), Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPref.edit();
	    // One key per comment: a vote up on comment id 42 stores comment_vote_42 = 1, and a vote
	    // down stores -1.
	    editor.putInt("comment_vote_" + item.commentId, up? 1 : -1);
	    editor.commit();
	}
	
	private boolean hasVoted(CommentItem item)
	{
		Context ctx = context;
		SharedPreferences sharedPref = ctx.getSharedPreferences(AppUtils.getPreferencesName(ctx), Context.MODE_PRIVATE);
	    int vote = sharedPref.getInt("comment_vote_" + item.commentId, 0);
	    // Saved votes are 1 or -1 and a missing key reads as 0, so any stored vote counts as
	    // voted.
	    return vote != 0;
	}
}
