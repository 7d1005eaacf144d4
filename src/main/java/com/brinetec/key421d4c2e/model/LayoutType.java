/*
 * The seven layout kinds that Layout.parseLayoutType can return.
 */
package com.brinetec.key421d4c2e.model;

public enum LayoutType {
	TEXTONLY1, IMGONLY1, IMGTEXT1, IMGTEXT2, LINEINPUT1, TEXTLINEINPUT1, BLOCKINPUT1;
}
