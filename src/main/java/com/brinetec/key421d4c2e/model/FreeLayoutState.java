/*
 * A state holding one root component, null until assigned.
 */
package com.brinetec.key421d4c2e.model;

public class FreeLayoutState extends State {
	public Component rootComponent;
}
