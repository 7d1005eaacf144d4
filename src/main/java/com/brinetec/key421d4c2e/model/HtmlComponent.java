/*
 * A component holding a text string and a url string.
 */
package com.brinetec.key421d4c2e.model;

public class HtmlComponent extends Component {
	public String text;
	public String url;
}
