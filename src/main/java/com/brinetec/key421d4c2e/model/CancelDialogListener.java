package com.brinetec.key421d4c2e.model;

import android.content.DialogInterface;

/**
 * Dialog listener for simple cancel operations.
 *
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
