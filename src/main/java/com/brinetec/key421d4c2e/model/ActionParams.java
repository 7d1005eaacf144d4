package com.brinetec.key421d4c2e.model;

/**
 * An action of the configuration, written "type:param0:param1:...". A ':' inside a parameter is
 * written %3A, so that a URL is one parameter.
 */
public class ActionParams {

	private final String text;
	private final String type;
	private final String[] params;

	public ActionParams(String text) {
		this.text = text;
		if (text == null || text.equals("")) {
			type = null;
			params = new String[0];
			return;
		}
		int colon = text.indexOf(':');
		if (colon < 0) {
			type = text;
			params = new String[0];
		} else {
			type = colon == 0 ? null : text.substring(0, colon);
			params = text.substring(colon + 1).split(":", -1);
			for (int i = 0; i < params.length; i++)
				params[i] = params[i].replace("%3A", ":").replace("%3a", ":");
		}
	}

	/**
	 * The action type, or null when the action has none (empty, or starting with ':').
	 */
	public String getType() {
		return type;
	}

	/**
	 * The parameter at the index, or null when the action has no such parameter.
	 */
	public String getParam(int index) {
		if (index < 0 || index >= params.length)
			return null;
		return params[index];
	}

	@Override
	public String toString() {
		return text;
	}
}
