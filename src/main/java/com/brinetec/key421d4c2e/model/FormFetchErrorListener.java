/*
 * Closes the fetch error dialog and then refreshes the data source, even though no new page was
 * parsed.
 */
package com.brinetec.key421d4c2e.model;

import android.content.DialogInterface;

class FormFetchErrorListener implements DialogInterface.OnClickListener {
	final SourceResolver dataSource;
	FormFetchErrorListener(SourceResolver dataSource)
	{
		this.dataSource = dataSource;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		dataSource.refresh();
	}
}
