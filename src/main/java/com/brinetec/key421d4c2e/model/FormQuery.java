package com.brinetec.key421d4c2e.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Search, sort and filters applied to the form items fetched from the server.
 */
public class FormQuery {

	/** Keeps the items whose column holds the value. */
	public static class FieldFilter {
		public String column;
		public String value;
	}

	public String search = "";
	public String sortField = "";
	public SortOrder sortOrder = SortOrder.SORT_ASCENDING;
	public List<FieldFilter> filters = new ArrayList<FieldFilter>();
}
