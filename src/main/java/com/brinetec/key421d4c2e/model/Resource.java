/*
 * Pairs a path string with a long updated value.
 */
package com.brinetec.key421d4c2e.model;

public class Resource {
	public String path;
	public long updated;
}
