package com.brinetec.key421d4c2e.model;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads a page of form items sent by the app's server, {"total": N, "items": [{...}, ...]}, and
 * adds its items to the data of the source; an item's missing values are those of the request's
 * source.
 */
public class FormDataParser {

	public static void parse(SourceResolver source, String text) {
		try {
			JSONObject page = new JSONObject(text);
			JSONArray items = page.optJSONArray("items");
			MediaSource data = source.getData();
			if (data == null) {
				data = new MediaSource();
				source.setData(data);
			}
			if (data.block == null)
				data.block = new Block();
			for (int i = 0; items != null && i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				LoginInputs entry = new LoginInputs().withSource(source.request.source);
				Iterator<String> keys = item.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					entry.values.put(key, new LoginValue(item.get(key)));
				}
				data.block.entries.add(entry);
			}
			// a page without items ends the source, whatever total it gave
			source.totalCount = items == null || items.length() == 0 ? data.block.entries.size()
					: page.optInt("total", data.block.entries.size());
		} catch (JSONException e) {
			Log.e("AppBuilder", "Invalid JSON content in form items: " + e);
		}
	}
}
