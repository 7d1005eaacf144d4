package com.brinetec.key421d4c2e.model;

import android.content.DialogInterface;

/**
 * Listener to notify errors when sending form data.
 *
 */
final class ErrorDialogListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
