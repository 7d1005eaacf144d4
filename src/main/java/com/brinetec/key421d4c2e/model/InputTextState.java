/*
 * A state with three string fields: storage, input and text.
 */
package com.brinetec.key421d4c2e.model;

public class InputTextState extends State {
	public String storage;
	public String input;
	public String text;
}
