package com.brinetec.key421d4c2e.model;

import android.content.Context;

/**
 * Text search over the content of the configuration.
 */
public class AppConfig {
	/**
	 * Gives a result holding text when text contains query, ignoring case; otherwise null.
	 */
	public static LookupResult resolve(Context context, String text, String query) {
		if (text == null || query == null || !text.toLowerCase().contains(query.toLowerCase()))
			return null;
		LookupResult result = new LookupResult();
		result.text = text;
		return result;
	}
}
