package com.brinetec.key421d4c2e.controls.panels;

import android.content.DialogInterface;

/**
 * Provide a listener cancelling the dialog when clicked.
 */
class ListDialogCancelListener implements DialogInterface.OnClickListener {
	final CommentScreen owner;

	ListDialogCancelListener(CommentScreen commentScreen) {
		owner = commentScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		// User cancelled the dialog
		dialog.cancel();
	}
}
