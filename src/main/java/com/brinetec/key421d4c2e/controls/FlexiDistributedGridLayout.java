/*
 * Lays out children in a grid of equal-width columns. onMeasure picks how many columns of at least
 * minSize fit, never more than there are children, caps each cell at maxSize and adds up the row
 * heights. onLayout reuses the columns and cellWidth computed there, so it depends on a measure
 * pass before it. Cells are placed left to right, row by row, and the block of columns is
 * centered.
 */
package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid spreading its children over as many columns as fit: each column is at least minSize and
 * at most maxSize wide, rows are as high as their highest cell.
 */
public class FlexiDistributedGridLayout extends ViewGroup {
	final int minSize;
	final int maxSize;
	int columns = 1;
	int cellWidth = 0;

	public FlexiDistributedGridLayout(Context context, int minSize, int maxSize) {
		super(context);
		this.minSize = minSize;
		this.maxSize = maxSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With no width limit, or no room left after padding, it assumes every child fits in one
		// row at maxSize.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || available <= 0)
			available = maxSize * Math.max(1, getChildCount());
		// Example: 1000 px available, minSize 300 and 5 children give 1000/300 = 3 columns, with
		// cells of min(maxSize, 333) px; with only 2 children there are 2 columns. A minSize of 0
		// counts as 1.
		columns = Math.max(1, Math.min(Math.max(1, getChildCount()), available / Math.max(1, minSize)));
		cellWidth = Math.min(maxSize, available / columns);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
		int height = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child gets exactly the cell width and whatever height it asks for.
			child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			// A row ends at its last column or at the last child, so a partly filled last row
			// still adds its height.
			if (i % columns == columns - 1 || i == getChildCount() - 1) {
				height += rowHeight;
				rowHeight = 0;
			}
		}
		int width = cellWidth * columns + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Center the columns in the width given to the grid
		int left = getPaddingLeft() + Math.max(0, (r - l - getPaddingLeft() - getPaddingRight() - cellWidth * columns) / 2);
		int top = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int column = i % columns;
			// Each child keeps its own measured height and is not stretched to the row's height,
			// so shorter cells leave space below them.
			child.layout(left + column * cellWidth, top, left + (column + 1) * cellWidth, top + child.getMeasuredHeight());
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			// Unlike onMeasure, a partly filled last row needs no closing step, because nothing is
			// placed after it.
			if (column == columns - 1) {
				top += rowHeight;
				rowHeight = 0;
			}
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
		return params instanceof GridCellLayoutParams;
	}

	/**
	 * Children added without parameters get a full-width, wrap-content GridCellLayoutParams; the
	 * width is overridden by the cell width in onMeasure.
	 */
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new GridCellLayoutParams();
	}
}
