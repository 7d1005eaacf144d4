/*
 * Holds four strings: type, textFormat, path and content.
 */
package com.brinetec.key421d4c2e.model;

public class Page {
	public String type;
	public String textFormat;
	public String path;
	public String content;
}
