package com.brinetec.key421d4c2e.parser;

import com.brinetec.key421d4c2e.model.Component;

import java.util.Stack;

/**
 * One nesting level of a component tree: a c element (unnamed) or a named value list. items holds
 * one slot per open item element.
 */
public class StackFrame {
	final ConfigParser parser;
	public String name;
	public Stack<Object> items = new Stack<Object>();

	public StackFrame(ConfigParser parser) {
		this(parser, "");
	}

	public StackFrame(ConfigParser parser, String name) {
		this.parser = parser;
		this.name = name;
	}

	/**
	 * The component in the open slot, or the parser's default component when the slot holds no
	 * component yet.
	 */
	public Component component() {
		if (!items.isEmpty() && items.peek() instanceof Component)
			return (Component)items.peek();
		return parser.defaultComponent;
	}
}
