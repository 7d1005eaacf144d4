package com.brinetec.key421d4c2e.model;

/**
 * A value the user entered or a server returned, kept for the screens that follow.
 */
public class LoginValue {

	public final Object value;

	public LoginValue(Object value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
