package com.brinetec.key421d4c2e.controls;

import android.view.ViewGroup;

/**
 * Layout parameters of a cell of a FlexiDistributedGridLayout: the grid gives each cell its
 * width, the cell keeps the height it needs.
 */
public class GridCellLayoutParams extends ViewGroup.LayoutParams {
	public GridCellLayoutParams() {
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
