package com.brinetec.key421d4c2e.model;

import android.content.Context;

/**
 * A source of values for the placeholders of a screen: "[name]" in a text stands for the value
 * the source holds under "name".
 */
public class MediaSource implements FormLabelProvider {
	protected Block block = null;

	/**
	 * The value held under the given name, or null when the source has none.
	 */
	public String getValue(String name) {
		return null;
	}

	/**
	 * The list of items of the source, or null when it has none.
	 */
	public Block getBlock() {
		return block;
	}

	/**
	 * Replaces each placeholder of the text by the value of the source (a date or time value
	 * formatted for display); placeholders without a value, and texts without placeholders, are
	 * left unchanged.
	 */
	public String resolve(Context context, String text) {
		if (text == null)
			return null;
		StringBuilder result = new StringBuilder();
		int pos = 0;
		int start;
		while ((start = text.indexOf('[', pos)) >= 0) {
			int end = text.indexOf(']', start + 1);
			if (end < 0)
				break;
			String value = getValue(text.substring(start + 1, end));
			result.append(text, pos, start);
			result.append(value != null ? ControlUtils.formatSpecialValue(context, value) : text.substring(start, end + 1));
			pos = end + 1;
		}
		result.append(text.substring(pos));
		return result.toString();
	}

	/**
	 * The form's name with its placeholders replaced by the values of this source.
	 */
	public String getFormLabel(Context context, String formName) {
		return resolve(context, formName);
	}
}
