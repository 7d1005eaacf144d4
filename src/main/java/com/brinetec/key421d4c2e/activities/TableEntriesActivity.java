/*
 * Shows a table state in a scrolling column without a header bar: the title, picture and text
 * first, then a TableLayout with one line per model row and one padded text cell per column.
 */
package com.brinetec.key421d4c2e.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brinetec.key421d4c2e.model.TableCol;
import com.brinetec.key421d4c2e.model.TableEntriesState;
import com.brinetec.key421d4c2e.model.TableRow;

/**
 * A table: the state's title, icon and text, then one line per row with its columns side by side.
 */
public class TableEntriesActivity extends ScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TableEntriesState table = (TableEntriesState) state;
		LinearLayout column = showColumn(null);
		addText(column, table.title, 22);
		addImage(column, table.image);
		addText(column, table.text, 16);
		TableLayout grid = new TableLayout(this);
		// Spare width is shared among all columns, and the table has as many columns as its
		// longest row has cells.
		grid.setStretchAllColumns(true);
		for (TableRow row : table.rows) {
			// The name is fully qualified because the model's TableRow is imported under the same
			// simple name.
			android.widget.TableRow line = new android.widget.TableRow(this);
			for (TableCol col : row.cols) {
				TextView cell = new TextView(this);
				cell.setText(col.text);
				cell.setPadding(8, 8, 8, 8);
				line.addView(cell);
			}
			grid.addView(line);
		}
		column.addView(grid);
	}
}
