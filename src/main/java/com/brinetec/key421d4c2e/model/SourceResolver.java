package com.brinetec.key421d4c2e.model;

import android.content.Context;
import android.os.AsyncTask;

import com.brinetec.key421d4c2e.controls.panels.Control;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

/**
 * Finds the source of values of a control, and loads the data of a data source for the control
 * that shows it. A data source url "listform:FORM" lists the items of a form kept by the app's
 * server; any other url is asked for pages of records (si, cnt, s, sort, sortdir appended), which
 * come back as {"total": N, "items": [{...}, ...]}.
 */
public class SourceResolver {
	/** Number of items the data source holds in all. */
	public int totalCount = 0;

	private final DataSourceListener listener;
	private final Context context;
	private String url = "";
	DataRequest request = null;
	private MediaSource data = null;
	private final FormFetchAction fetch = new FormFetchAction();
	private String searchText = "";
	private String sortField = "";
	private SortOrder sortOrder = null;

	public SourceResolver(DataSourceListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	/**
	 * The source of the control or of its nearest parent that has one, else the current source
	 * of the application.
	 */
	public static MediaSource forControl(Control control) {
		for (Control c = control; c != null; c = c.parent) {
			if (c.getSource() != null)
				return c.getSource();
		}
		return AppUtils.getGlobalState(control.getContext()).getCurrentSource();
	}

	/**
	 * The provider of form labels for the control: its source, which resolves the placeholders of
	 * the form's name; null when it has none.
	 */
	public static FormLabelProvider labelProviderFor(Control control) {
		return forControl(control);
	}

	public Context getContext() {
		return context;
	}

	public MediaSource getData() {
		return data;
	}

	public void setData(MediaSource data) {
		this.data = data;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public void setSort(String field, SortOrder order) {
		sortField = field;
		sortOrder = order;
	}

	public boolean hasData() {
		return data != null;
	}

	public boolean isLoading() {
		return fetch.loading;
	}

	/**
	 * Loads the data for the given request.
	 */
	public void load(DataRequest request) {
		this.request = request;
		loadMore();
	}

	/**
	 * Loads the next items of the data source in the background.
	 */
	public void loadMore() {
		fetch.loading = true;
		fetch.action = new ActionParams(url);
		FormQuery query = new FormQuery();
		query.search = searchText;
		query.sortField = sortField;
		if (sortOrder != null)
			query.sortOrder = sortOrder;
		if ("listform".equals(fetch.action.getType()))
			ControlUtils.fetchFormSource(new FormFetchParams(), this, fetch, query);
		else
			new PageLoadTask(this, query).execute();
	}

	/**
	 * Loads the data again from its start.
	 */
	public void reload() {
		data = null;
		totalCount = 0;
		load(request);
	}

	/**
	 * Hands the loaded data to the control that shows it.
	 */
	public void refresh() {
		fetch.loading = false;
		if (listener != null)
			listener.loadFromDataSource(data);
	}

	/**
	 * Fetches the next page of records of the source's url, then adds them to its data.
	 */
	static class PageLoadTask extends AsyncTask<Void, Void, String> {
		final SourceResolver source;
		final String requestUrl;

		PageLoadTask(SourceResolver source, FormQuery query) {
			this.source = source;
			int si = source.data != null && source.data.getBlock() != null ? source.data.getBlock().size() : 0;
			requestUrl = source.url + (source.url.contains("?") ? "&" : "?") + "si=" + si + "&cnt=10"
					+ "&s=" + URLEncoder.encode(query.search)
					+ "&sort=" + URLEncoder.encode(query.sortField)
					+ "&sortdir=" + ((query.sortOrder == SortOrder.SORT_ASCENDING) ? 0 : 1);
		}

		@Override
		protected String doInBackground(Void... unused) {
			ByteArrayOutputStream answer = AppUtils.fetchBytes(requestUrl);
			return answer == null ? null : answer.toString();
		}

		@Override
		protected void onPostExecute(String page) {
			if (page == null) {
				FormDataFetchTask.showError(source.context, source);
				return;
			}
			FormDataParser.parse(source, page);
			source.refresh();
		}
	}
}
