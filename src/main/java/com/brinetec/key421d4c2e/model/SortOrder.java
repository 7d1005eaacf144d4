/*
 * Sort direction; PageLoadTask sends ascending as sortdir 0 and anything else as 1.
 */
package com.brinetec.key421d4c2e.model;

public enum SortOrder {
	SORT_ASCENDING,
	SORT_DESCENDING
}
