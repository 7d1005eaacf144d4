package com.brinetec.key421d4c2e.controls.panels;

import java.util.LinkedHashMap;

/**
 * Implementation of a map containing bindings to media.
 */
public class BindingMap extends LinkedHashMap<String, ControlBinding> {
	final ContainerControl owner;
	
	public BindingMap(ContainerControl controlParent) {
		owner = controlParent;
	}

}
