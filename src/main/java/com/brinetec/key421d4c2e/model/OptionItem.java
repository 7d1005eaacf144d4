/*
 * A selectable option with key, label, value and icon.
 */
package com.brinetec.key421d4c2e.model;

public class OptionItem {
    public String key;
    public String label;
    public String value;
    public String icon;
}
