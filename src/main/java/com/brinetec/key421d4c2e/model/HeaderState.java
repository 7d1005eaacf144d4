/*
 * A State that adds a single header string to the shared fields.
 */
package com.brinetec.key421d4c2e.model;

public class HeaderState extends State {
    public String header;
}
