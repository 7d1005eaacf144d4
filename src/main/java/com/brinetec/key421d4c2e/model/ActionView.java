package com.brinetec.key421d4c2e.model;

/**
 * A view that can show that it reacts to a click (its control has an action to run).
 */
public interface ActionView {
	void setWantsToShowSomething(boolean wantsToShowSomething);
}
