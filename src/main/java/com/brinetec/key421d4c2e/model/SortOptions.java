/*
 * Sort settings: an enabled flag that is off by default, and a field name that starts empty.
 */
package com.brinetec.key421d4c2e.model;

public class SortOptions {
    public boolean enabled;
    public String field;
    
    public SortOptions() {
        this.enabled = false;
        this.field = "";
    }
}
