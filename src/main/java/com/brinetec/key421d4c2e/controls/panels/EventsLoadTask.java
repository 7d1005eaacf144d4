package com.brinetec.key421d4c2e.controls.panels;

import android.os.AsyncTask;
import android.view.View;

/**
 * Asynchronous task loading the events of an events control; when done, the control shows its
 * content, or its empty view when there is none.
 */
class EventsLoadTask extends AsyncTask<Void, String, Void> {
	final EventsControl owner;
	boolean hasEvents = false;

	EventsLoadTask(EventsControl eventsControl) {
		owner = eventsControl;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		owner.loadingLayout.setVisibility(View.GONE);
		owner.contentLayout.setVisibility(hasEvents ? View.VISIBLE : View.INVISIBLE);
		owner.emptyLayout.setVisibility(hasEvents ? View.GONE : View.VISIBLE);
	}
}
