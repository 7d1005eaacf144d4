/*
 * A state holding a number string and a text string.
 */
package com.brinetec.key421d4c2e.model;

public class SendSmsState extends State {
	public String number;
	public String text;
}
