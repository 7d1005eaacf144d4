package com.brinetec.key421d4c2e.model;

import java.util.ArrayList;

public class DisplayTextState extends State {
	public ArrayList<Page> pages;
}
