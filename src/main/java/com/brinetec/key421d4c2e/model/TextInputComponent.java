package com.brinetec.key421d4c2e.model;

public class TextInputComponent extends Component {
	public int textSize;
	public String textFont;
	public String textColor;
	public boolean bold;
	public boolean italic;
	public boolean multiline;
	public boolean textHidden;
	public boolean mandatory;
	public InputFormat inputFormat;
}
