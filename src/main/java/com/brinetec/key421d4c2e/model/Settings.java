/*
 * Groups the filter, sort and display options for a screen. Each one is created with its own
 * disabled, empty defaults.
 */
package com.brinetec.key421d4c2e.model;

public class Settings {
    public FilterOptions filter;
    public SortOptions sort;
    public DisplayOptions display;
    
    public Settings() {
        this.filter = new FilterOptions();
        this.sort = new SortOptions();
        this.display = new DisplayOptions();
    }
}
