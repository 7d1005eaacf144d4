/*
 * Holds a URL that starts as null until it is set.
 */
package com.brinetec.key421d4c2e.model;

public class Target {
    public String url;
    
    public Target() {
        this.url = null;
    }
}
