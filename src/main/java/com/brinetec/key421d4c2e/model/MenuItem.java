/*
 * Holds a menu entry's title, icon, onSelect and text strings.
 */
package com.brinetec.key421d4c2e.model;

public class MenuItem {
	public String title;
	public String icon;
	public String onSelect;
	public String text;
}
