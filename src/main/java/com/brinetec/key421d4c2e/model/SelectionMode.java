/*
 * The three selection modes that Layout.parseSelectionMode can return.
 */
package com.brinetec.key421d4c2e.model;

public enum SelectionMode {
    SINGLE, MULTI, NONE;
}
