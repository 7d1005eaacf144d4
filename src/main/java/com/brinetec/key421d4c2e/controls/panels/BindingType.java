package com.brinetec.key421d4c2e.controls.panels;

/**
 * Type of value supported for binding to media.
 */
public enum BindingType {
	PICTURE,
	BITMAP
}
