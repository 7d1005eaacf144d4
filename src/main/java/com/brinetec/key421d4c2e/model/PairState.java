/*
 * A State that adds two strings, first and second.
 */
package com.brinetec.key421d4c2e.model;

public class PairState extends State {
    public String first;
    public String second;
}
