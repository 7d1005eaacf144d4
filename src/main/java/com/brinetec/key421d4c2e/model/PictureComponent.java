package com.brinetec.key421d4c2e.model;

public class PictureComponent extends Component {
	public String picture;
	public BorderEffect borderEffect;
	public StretchMode stretchMode;
	public boolean hideIfEmpty;
}
