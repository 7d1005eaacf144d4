/*
 * A container holding one visibility flag, which starts as true.
 */
package com.brinetec.key421d4c2e.model;

public class FooterComponent extends Container {
	public boolean visible = true;
}
