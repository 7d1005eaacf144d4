/*
 * Dismisses the comments dialog it was given. The comments listener passed to the constructor is
 * not kept.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.view.View;

import com.brinetec.key421d4c2e.controls.CustomDialog;

/**
 * Closes the comments dialog.
 */
class CancelCommentsListener implements View.OnClickListener {
	final CustomDialog dialog;

	CancelCommentsListener(CommentsClickListener commentsClickListener, CustomDialog commentsDialog) {
		dialog = commentsDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
