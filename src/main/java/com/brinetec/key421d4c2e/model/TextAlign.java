/*
 * Horizontal text alignment: left, centre or right.
 */
package com.brinetec.key421d4c2e.model;

public enum TextAlign {
	LEFT, CENTER, RIGHT
}
