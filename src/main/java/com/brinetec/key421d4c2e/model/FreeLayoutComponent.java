/*
 * A container with one extra string field, bgPicture, unset by default.
 */
package com.brinetec.key421d4c2e.model;

public class FreeLayoutComponent extends Container {
	public String bgPicture;
}
