/*
 * A component holding url and destination strings.
 */
package com.brinetec.key421d4c2e.model;

public class MapComponent extends Component {
	public String url;
	public String destination;
}
