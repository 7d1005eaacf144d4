/*
 * The result of a text lookup. subText and extra start empty, while text and description start
 * null.
 */
package com.brinetec.key421d4c2e.model;

public class LookupResult {
    public String text;
    public String subText;
    public String extra;
    public String description;
    
    public LookupResult() {
        this.subText = "";
        this.extra = "";
        this.description = null;
    }
}
