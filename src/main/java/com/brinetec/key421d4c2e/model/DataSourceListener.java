package com.brinetec.key421d4c2e.model;

/**
 * Shows the data that a data source has loaded.
 */
public interface DataSourceListener {
	void loadFromDataSource(MediaSource source);
}
