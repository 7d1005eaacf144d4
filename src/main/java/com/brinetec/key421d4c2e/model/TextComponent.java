package com.brinetec.key421d4c2e.model;

public class TextComponent extends Component {
	public String text;
	public int textSize;
	public String textFont;
	public String textColor;
	public TextAlign textAlign;
	public boolean bold;
	public boolean italic;
	public boolean underline;
	public int lines;
}
