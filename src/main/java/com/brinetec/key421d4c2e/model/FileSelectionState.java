package com.brinetec.key421d4c2e.model;

/**
 * Stores global state for this action, when retrieving an image from
 * the file system.
 *
 */
public class FileSelectionState {
	
	/**
	 * The action and params that triggered file selection.
	 */
	public ActionParams action;
	/**
	 * The state of all controls when file selection started.
	 */
	public AttachedState state;
	
}
