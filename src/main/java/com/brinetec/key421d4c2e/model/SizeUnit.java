/*
 * Unit of a size: density-independent pixels or a percentage.
 */
package com.brinetec.key421d4c2e.model;

public enum SizeUnit {
	SIZE_UNIT_DP, SIZE_UNIT_PERCENT
}
