/*
 * A State that adds one extra title string.
 */
package com.brinetec.key421d4c2e.model;

public class TitleState extends State {
    public String title3;
}
