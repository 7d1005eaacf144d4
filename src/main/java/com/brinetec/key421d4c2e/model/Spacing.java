/*
 * Four public int insets, one per side, that the constructor sets together in left, top, right,
 * bottom order.
 */
package com.brinetec.key421d4c2e.model;

public class Spacing {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public Spacing(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
