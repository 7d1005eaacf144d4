/*
 * A state holding one string field, number.
 */
package com.brinetec.key421d4c2e.model;

public class MakeCallState extends State {
	public String number;
}
