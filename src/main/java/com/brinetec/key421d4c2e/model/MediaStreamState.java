/*
 * A state holding one string field, url.
 */
package com.brinetec.key421d4c2e.model;

public class MediaStreamState extends State {
	public String url;
}
