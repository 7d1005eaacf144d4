package com.brinetec.key421d4c2e.model;

/**
 * What a data source load is asked for: the source whose values complete the request.
 */
public class DataRequest {
	public MediaSource source = null;
}
