/*
 * Dock bar model: its items in order, an empty list by default.
 */
package com.brinetec.key421d4c2e.model;

import java.util.ArrayList;

public class Dock {
	public ArrayList<DockItem> items = new ArrayList<DockItem>();
}
