/*
 * A state holding to, subject and body strings.
 */
package com.brinetec.key421d4c2e.model;

public class OpenEmailState extends State {
	public String to;
	public String subject;
	public String body;
}
