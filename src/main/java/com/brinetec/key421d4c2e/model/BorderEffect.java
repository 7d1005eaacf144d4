/*
 * Border effects a component can have; FADING is the only value.
 */
package com.brinetec.key421d4c2e.model;

public enum BorderEffect {
	FADING
}
