/*
 * One dock entry: its caption, its icon and its onSelect string.
 */
package com.brinetec.key421d4c2e.model;

public class DockItem {
	public String onSelect;
	public String caption;
	public String icon;
}
