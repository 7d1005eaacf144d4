/*
 * Adds one public, mutable text field, null until assigned, to State.
 */
package com.brinetec.key421d4c2e.model;

public class MessageState extends State {
    public String message;
}
