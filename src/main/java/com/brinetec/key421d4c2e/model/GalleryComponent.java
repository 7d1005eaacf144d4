/*
 * A container with a data source name, two flags and a scroll pause.
 */
package com.brinetec.key421d4c2e.model;

public class GalleryComponent extends Container {
	public String dataSource;
	public boolean showLeftRight;
	public boolean autoScroll;
	public int scrollPause;
}
