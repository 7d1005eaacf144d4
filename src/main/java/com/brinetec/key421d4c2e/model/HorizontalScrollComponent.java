/*
 * A container that adds only a dataSource string field.
 */
package com.brinetec.key421d4c2e.model;

public class HorizontalScrollComponent extends Container {
	public String dataSource;
}
