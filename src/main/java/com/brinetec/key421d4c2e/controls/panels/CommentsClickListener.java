/*
 * Click handler of a CommentsControl that opens its comments popup. It resets the control's
 * comment list and selection and starts a refresh, then builds a dialog with no title and a
 * transparent window from comments_popup. Based on the current count it shows either the list or a
 * no-comments text, then wires the add and cancel buttons.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.CustomDialog;
import com.brinetec.key421d4c2e.model.ClickGuard;

class CommentsClickListener
	implements android.view.View.OnClickListener
{
	final CommentsControl comments;
	final LayoutInflater inflater;
	final ViewGroup group;

	CommentsClickListener(CommentsControl commentscontrol, LayoutInflater layoutinflater, ViewGroup viewgroup)
	{
		comments = commentscontrol;
		inflater = layoutinflater;
		group =viewgroup;
	}

	@Override
	public void onClick(View view)
	{
		if (!ClickGuard.isClickAllowed())
			return;
		ClickGuard.markClicked(view);
		
		// Clearing the list and setting selectedIndex to -1 means no row is selected when the
		// adapter is attached below.
		comments.comments.clear();
		comments.selectedIndex = -1;
		comments.refreshComments();

		int id = R.layout.comments_popup;

		// The group is used only for layout parameters; attachToRoot false keeps the view out of
		// the parent so the dialog can own it.
		LinearLayout alert_layout = (LinearLayout) inflater.inflate(id, group, false);

		int dialogTheme = R.style.CustomDialogTheme;
		ContextThemeWrapper ctw = new ContextThemeWrapper(comments.context, dialogTheme);

		CustomDialog commentsDialog = new CustomDialog(ctw);
		commentsDialog.getWindow();
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		commentsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		commentsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		commentsDialog.setContentView(alert_layout);

		final LinearLayout addCommentBox = (LinearLayout) alert_layout.findViewById(R.id.addCommentBox);
		addCommentBox.setVisibility(View.GONE);
		
		TextView noCommentsText = (TextView) alert_layout.findViewById(R.id.noCommentText);
		
		// Stored on the control so that the list stays reachable from it after this method
		// returns.
		comments.commentsList = (ListView) alert_layout.findViewById(R.id.scrollView);

		if( comments.commentsCount == 0 )
		{
			noCommentsText.setVisibility(View.VISIBLE);
			comments.commentsList.setVisibility(View.GONE);
		}
		else
		{
			noCommentsText.setVisibility(View.GONE);
			comments.commentsList.setVisibility(View.VISIBLE);
			CommentAdapter adapter = new CommentAdapter(comments);
			comments.commentsList.setAdapter(adapter);
			// Lets focusable widgets inside the rows take focus instead of the row itself.
			comments.commentsList.setItemsCanFocus(true);
		}
				
		Button addComment = (Button) commentsDialog.findViewById(R.id.addCommentButton);
		// The add listener receives the layout, the hidden box, the button, the dialog and the
		// placeholder so it can change them after the dialog is shown.
		addComment.setOnClickListener(new AddCommentClickListener(this, alert_layout, addCommentBox, addComment, commentsDialog, noCommentsText));
		((Button) commentsDialog.findViewById(R.id.cancelButton)).setOnClickListener(new CancelCommentsListener(this, commentsDialog) );
		commentsDialog.show();
	}
}
