/*
 * Filter settings: an enabled flag that is off by default, and a field name that starts empty.
 */
package com.brinetec.key421d4c2e.model;

public class FilterOptions {
    public boolean enabled;
    public String field;
    
    public FilterOptions() {
        this.enabled = false;
        this.field = "";
    }
}
