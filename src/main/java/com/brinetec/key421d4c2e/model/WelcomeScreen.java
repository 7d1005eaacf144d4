/*
 * Welcome screen settings held as strings, with the background stretch mode defaulting to
 * FIT_INSIDE.
 */
package com.brinetec.key421d4c2e.model;

public class WelcomeScreen {
	public String background;
	public String text;
	public String bgColor;
	public String textColor;
	public StretchMode bgStretchMode = StretchMode.FIT_INSIDE;
}
