/*
 * Fetches one page of form items from the configured servers on a background thread and hands the
 * outcome to the UI thread through progress updates. doInBackground builds a listform request from
 * the form name in the callback's action, the number of entries already loaded, and the query's
 * search, sort and filters, then tries servers in order. It reports "found", "error" or "empty".
 * onProgressUpdate then parses the page into the SourceResolver and refreshes it, only refreshes
 * it, or shows an error dialog, and always clears the callback's loading flag.
 */
package com.brinetec.key421d4c2e.model;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brinetec.key421d4c2e.R;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

/**
 * AsyncTask that fetches a page of form items from the app's servers in the background,
 * then refreshes the data source with the result.
 */
class FormDataFetchTask extends AsyncTask<Void, String, Void>
{
	
	Context context;
	SourceResolver dataSource;
	FormFetchAction callback;
	FormFetchParams request;
	FormQuery query;
	/**
	 * Written in doInBackground before "found" is published, and read in onProgressUpdate while it
	 * still carries the "success" prefix.
	 */
	String responseBody;	// The GET response.
	
	public FormDataFetchTask(FormFetchParams params, SourceResolver source, FormFetchAction callback, FormQuery query)
	{
		this.context = source.getContext();
		this.request = params;
		this.callback = callback;
		this.dataSource = source;
		this.query = query;
	}
	
	/**
	 * Will execute the HTTP get using the global state server list.
	 */
	@Override
	protected Void doInBackground(Void... unused) {
		boolean found = false;
		String formName = callback.action.getParam(0);
		GlobalState state = AppUtils.getGlobalState(context);
		if(AppUtils.isNetworkAvailable(context))
		{
			// Servers are tried in list order. A null answer moves on to the next one, while any
			// non-null answer ends the loop, whether or not it is a success.
			for(int i = 0; i < state.getConfig().servers.size(); i++) {
				String serverPath = state.getConfig().servers.get(i).url;
				String account = context.getString(R.string.account);
				String appkey = context.getString(R.string.app_key);
				String requestUrl = serverPath + "/remoting/listform.php";
				requestUrl += "?account="+account;
				requestUrl += "&appkey="+appkey;
				requestUrl += "&formname="+URLEncoder.encode(formName);
				// The offset is the count of entries already held, so each fetch asks for the next
				// page: with 20 entries loaded, si=20 and cnt=10 request items 20 to 29.
				int si = 0;
				if(dataSource.getData() != null && dataSource.getData().getBlock() != null) {
					si = dataSource.getData().getBlock().entries.size();
				}
				requestUrl += "&si="+si;		// Item offset
				requestUrl += "&cnt=10";		// Item count
				requestUrl += "&s="+URLEncoder.encode(query.search);		// Search string (if any)
				requestUrl += "&sort="+URLEncoder.encode(query.sortField);	// Sort field (if any)
				requestUrl += "&sortdir="+((query.sortOrder == SortOrder.SORT_ASCENDING) ? 0 : 1);	// Sort order
				requestUrl += "&fcount="+query.filters.size();
				for(int j = 0; j < query.filters.size(); j++)
				{
					requestUrl += "&f"+j+"c="+URLEncoder.encode(query.filters.get(j).column);
					requestUrl += "&f"+j+"v="+URLEncoder.encode(query.filters.get(j).value);
				}
				System.out.println("Requesting form, si="+si);
				ByteArrayOutputStream answer = AppUtils.fetchBytes(requestUrl);
				if (answer == null) {
					continue;
				}
				responseBody = answer.toString();
				if (responseBody.startsWith("success")) {
					publishProgress("found");
					found = true;
				}
				break;
			}
			// Reached when no server answered, or when the first answer did not start with
			// "success".
			if(!found) {
				publishProgress("error");
			}
		} else {
			// Without a network the source is only refreshed and no error dialog appears.
			publishProgress("empty");
		}
		return null;
	}
	
	protected void onProgressUpdate(String... progress) {
		if(progress[0].equals("found")) {
		    // Strips the marker so only the payload after "success" reaches FormDataParser.
		    responseBody = responseBody.substring("success".length());
		    FormDataParser.parse(dataSource, responseBody);
		    dataSource.refresh();
		} else if(progress[0].equals("empty")) {
		    dataSource.refresh();
		} else {
			showError(context, dataSource);
		}
		// Cleared on every outcome, including errors and no network.
		callback.loading = false;
	}

	/**
	 * Tells that the server could not be reached; its OK hands the source's data on.
	 */
	static void showError(Context context, SourceResolver dataSource) {
	        AlertDialog alert = new AlertDialog.Builder(context).create();
	        alert.setTitle(R.string.something_happened);
	        alert.setMessage(context.getString(R.string.request_could_not_be_sent));
	        alert.setButton("OK", new FormFetchErrorListener(dataSource));
	        alert.show();
	}
	
}
