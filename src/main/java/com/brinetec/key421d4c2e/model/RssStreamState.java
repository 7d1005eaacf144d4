/*
 * A state with a url plus header, left and right images and their click strings.
 */
package com.brinetec.key421d4c2e.model;

public class RssStreamState extends State {
	public String url;
	public String headerImg;
	public String leftImg;
	public String rightImg;
	public String leftClick;
	public String rightClick;
}
