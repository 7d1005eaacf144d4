/*
 * Describes a link by label, URL, icon and action. Each one starts as an empty string.
 */
package com.brinetec.key421d4c2e.model;

public class LinkSpec {
    public String label;
    public String url;
    public String icon;
    public String action;
    
    public LinkSpec() {
        this.label = "";
        this.url = "";
        this.icon = "";
        this.action = "";
    }
}
