package com.brinetec.key421d4c2e.model;

import java.util.HashMap;

/**
 * The values handed to the next screen: values entered or received (login, form results), then
 * those of the chosen item, then those of the source the item came from.
 */
public class LoginInputs extends MediaSource {
	public HashMap<String, LoginValue> values = new HashMap<String, LoginValue>();
	private MediaSource source = null;
	private MediaSource item = null;

	public LoginInputs withSource(MediaSource source) {
		this.source = source;
		return this;
	}

	public LoginInputs withItem(MediaSource item) {
		this.item = item;
		return this;
	}

	@Override
	public String getValue(String name) {
		LoginValue value = values.get(name);
		if (value != null)
			return value.toString();
		String itemValue = item != null ? item.getValue(name) : null;
		if (itemValue != null)
			return itemValue;
		return source != null ? source.getValue(name) : null;
	}

	@Override
	public Block getBlock() {
		if (item != null && item.getBlock() != null)
			return item.getBlock();
		return source != null ? source.getBlock() : block;
	}
}
