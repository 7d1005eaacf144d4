package com.brinetec.key421d4c2e.controls.panels;

/**
 * Definition of a dynamic binding from code toward media.
 */
public class ControlBinding {

	public BindingType type;
	public Object value;
	
	final ContainerControl owner;

	public ControlBinding(ContainerControl controlParent) {
		owner = controlParent;
	}

}
