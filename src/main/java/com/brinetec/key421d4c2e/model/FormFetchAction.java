package com.brinetec.key421d4c2e.model;

/**
 * The action whose form items are being fetched, and whether a fetch is running.
 */
public class FormFetchAction {
	public ActionParams action;
	public boolean loading;
}
