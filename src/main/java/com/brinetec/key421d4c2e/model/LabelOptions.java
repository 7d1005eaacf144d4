/*
 * Label settings: an enabled flag that is off by default, and text that starts empty.
 */
package com.brinetec.key421d4c2e.model;

public class LabelOptions {
    public boolean enabled;
    public String text;
    
    public LabelOptions() {
        this.enabled = false;
        this.text = "";
    }
}
