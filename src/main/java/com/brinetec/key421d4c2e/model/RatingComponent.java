package com.brinetec.key421d4c2e.model;

public class RatingComponent extends Component {
	public String socialKey;
	public String onPicture;
	public String offPicture;
}
