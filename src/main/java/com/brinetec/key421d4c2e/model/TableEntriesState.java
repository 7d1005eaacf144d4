/*
 * A state holding a list of table rows of text columns, plus a text of its own.
 */
package com.brinetec.key421d4c2e.model;

import java.util.ArrayList;

public class TableEntriesState extends State {
	public ArrayList<TableRow> rows;
	public String text;
}
