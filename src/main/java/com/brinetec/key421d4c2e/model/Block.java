package com.brinetec.key421d4c2e.model;

import java.util.ArrayList;

/**
 * A list of items read from a data source; each item is a source of values.
 */
public class Block {
	public ArrayList<MediaSource> entries = new ArrayList<MediaSource>();

	public int size() {
		return entries.size();
	}
}
