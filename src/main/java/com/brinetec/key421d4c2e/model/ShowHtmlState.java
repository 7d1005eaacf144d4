/*
 * A state whose public string fields hold a url, html, three images and two click values.
 */
package com.brinetec.key421d4c2e.model;

public class ShowHtmlState extends State {
	public String url;
	public String html;
	public String headerImg;
	public String leftImg;
	public String rightImg;
	public String leftClick;
	public String rightClick;
}
