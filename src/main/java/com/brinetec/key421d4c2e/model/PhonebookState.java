package com.brinetec.key421d4c2e.model;

/**
 * A select-item state whose items are the contacts of a phone book, sorted once parsed.
 */
public class PhonebookState extends SelectItemState {
}
