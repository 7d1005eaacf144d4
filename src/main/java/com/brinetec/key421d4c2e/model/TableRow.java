/*
 * One table row: a list of TableCol entries, each holding text.
 */
package com.brinetec.key421d4c2e.model;

import java.util.ArrayList;

public class TableRow {
	public ArrayList<TableCol> cols;
}
