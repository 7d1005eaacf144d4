package com.brinetec.key421d4c2e.model;

public class HeaderComponent extends Container {
	public String text;
	public String headerImg;
	public String leftImg;
	public String rightImg;
	public String leftClick;
	public String rightClick;
	public boolean visible = true;
}
