/*
 * A free-layout state with a displayMode string, which InterstitialPresenter switches on.
 */
package com.brinetec.key421d4c2e.model;

public class InterstitialState extends FreeLayoutState {
	public String displayMode;
}
