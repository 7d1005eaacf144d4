/*
 * Three stretch modes; WelcomeScreen defaults its background mode to FIT_INSIDE.
 */
package com.brinetec.key421d4c2e.model;

public enum StretchMode {
	FIT_INSIDE, FILL, MATCH_INSIDE
}
