/*
 * Wraps the label options and creates a disabled, empty LabelOptions by default.
 */
package com.brinetec.key421d4c2e.model;

public class DisplayOptions {
    public LabelOptions labels;
    
    public DisplayOptions() {
        this.labels = new LabelOptions();
    }
}
