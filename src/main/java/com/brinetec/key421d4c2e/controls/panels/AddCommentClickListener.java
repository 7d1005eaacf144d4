/*
 * One button handles two steps. While the comment box is hidden, a click fills it and shows it.
 * While the box is visible, a click checks the inputs and sends the comment. The two input fields
 * are created on the first opening and reused after that. Of the constructor arguments, only the
 * owner, the box and the no-comments text are kept.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetec.key421d4c2e.controls.CustomDialog;

/**
 * First click shows the box to write a comment in; the next click sends the comment written.
 */
class AddCommentClickListener implements View.OnClickListener {
	final CommentsClickListener owner;
	final LinearLayout addCommentBox;
	final TextView noCommentsText;
	EditText commenterInput = null;
	EditText commentInput = null;

	AddCommentClickListener(CommentsClickListener commentsClickListener, LinearLayout layout, LinearLayout commentBox,
			Button addComment, CustomDialog commentsDialog, TextView noComments) {
		owner = commentsClickListener;
		addCommentBox = commentBox;
		noCommentsText = noComments;
	}

	@Override
	public void onClick(View v) {
		CommentsControl comments = owner.comments;
		if (addCommentBox.getVisibility() != View.VISIBLE) {
			// The fields are created only once, so reopening the box never adds duplicate inputs.
			if (commenterInput == null) {
				commenterInput = new EditText(comments.context);
				commenterInput.setSingleLine(true);
				addCommentBox.addView(commenterInput);
				commentInput = new EditText(comments.context);
				addCommentBox.addView(commentInput);
			}
			// The name field is prefilled with the name saved at the last send, and the comment
			// field is cleared.
			commenterInput.setText(comments.getCommenterName());
			commentInput.setText("");
			noCommentsText.setVisibility(View.GONE);
			addCommentBox.setVisibility(View.VISIBLE);
			return;
		}
		String commenter = commenterInput.getText().toString().trim();
		String comment = commentInput.getText().toString().trim();
		// If the name or the comment is blank after trimming, the click does nothing and the box
		// stays open.
		if (commenter.equals("") || comment.equals(""))
			return;
		comments.saveCommenterName(commenter);
		comments.postComment(commenter, comment);
		// The box is hidden as soon as the comment is posted, without waiting for the server's
		// answer.
		addCommentBox.setVisibility(View.GONE);
	}
}
