/*
 * A FreeLayoutState carrying a URL that starts as an empty string.
 */
package com.brinetec.key421d4c2e.model;

public class UrlState extends FreeLayoutState {
    public String url;
    
    public UrlState() {
        this.url = "";
    }
}
