package com.brinetec.key421d4c2e.model;

import android.content.DialogInterface;

class FormFetchErrorListener implements DialogInterface.OnClickListener {
	final FormDataFetchTask task;
	FormFetchErrorListener(FormDataFetchTask task)
	{
		this.task = task;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		task.dataSource.refresh();
	}
}
