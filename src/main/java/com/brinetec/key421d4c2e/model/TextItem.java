/*
 * Holds a single text string.
 */
package com.brinetec.key421d4c2e.model;

public class TextItem {
    public String text;
}
