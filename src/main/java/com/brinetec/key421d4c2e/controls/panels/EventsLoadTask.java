/*
 * Loads the events from the getevents endpoint of the first configured server in the background,
 * only when the network is available and a server exists. onPostExecute then always hides the
 * loading layout. If events arrived, it fills the content layout with a bold title, a date and a
 * description for each event. Otherwise it shows the empty layout. No network, no reply, a
 * non-success result and bad JSON all end in the empty view.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.GlobalState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * Asynchronous task loading the events of an events control from the app's server; when done, the
 * control shows them in its content layout, or its empty view when there is none.
 */
class EventsLoadTask extends AsyncTask<Void, String, Void> {
	final EventsControl owner;
	/**
	 * True only when a successful reply holds at least one event. events is read only when this is
	 * true.
	 */
	boolean hasEvents = false;
	JSONArray events = null;

	EventsLoadTask(EventsControl eventsControl) {
		owner = eventsControl;
	}

	@Override
	protected Void doInBackground(Void... params) {
		GlobalState theState = AppUtils.getGlobalState(owner.context);
		if (!AppUtils.isNetworkAvailable(owner.context) || theState.getConfig().servers.size() == 0)
			return null;
		ByteArrayOutputStream bos = AppUtils.fetchBytes(theState.getConfig().servers.get(0).url
				+ "/remoting/getevents.php?appid=" + owner.context.getString(R.string.appid));
		if (bos == null)
			return null;
		try {
			JSONObject json = new JSONObject(bos.toString());
			if (json.getString("result").equals("success")) {
				events = json.getJSONArray("events");
				// A successful reply with an empty array counts as having no events.
				hasEvents = events.length() > 0;
			}
		} catch (JSONException e) {
			Log.e("AppForge", "Invalid JSON content while reading events.");
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (hasEvents) {
			// Earlier rows are cleared only when new events arrived.
			owner.contentLayout.removeAllViews();
			for (int i = 0; i < events.length(); i++) {
				JSONObject event = events.optJSONObject(i);
				TextView title = new TextView(owner.context);
				title.setTypeface(Typeface.DEFAULT_BOLD);
				title.setText(event.optString("title"));
				owner.contentLayout.addView(title);
				TextView date = new TextView(owner.context);
				date.setText(event.optString("date"));
				owner.contentLayout.addView(date);
				TextView description = new TextView(owner.context);
				description.setText(event.optString("description"));
				owner.contentLayout.addView(description);
			}
		}
		owner.loadingLayout.setVisibility(View.GONE);
		// When there are no events, the content layout becomes INVISIBLE and keeps its space,
		// while the empty layout goes from GONE to VISIBLE.
		owner.contentLayout.setVisibility(hasEvents ? View.VISIBLE : View.INVISIBLE);
		owner.emptyLayout.setVisibility(hasEvents ? View.GONE : View.VISIBLE);
	}
}
