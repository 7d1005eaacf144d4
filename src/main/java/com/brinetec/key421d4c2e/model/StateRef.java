/*
 * Pairs a state id with a long offset; SlideHolderFinder looks states up by this id.
 */
package com.brinetec.key421d4c2e.model;

public class StateRef {
	public String id;
	public long offset;
}
