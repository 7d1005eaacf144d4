/*
 * Describes an image by URL, alt text, caption and link. Its stretch mode defaults to FIT_INSIDE.
 */
package com.brinetec.key421d4c2e.model;

public class ImageSpec {
    public String url;
    public String alt;
    public String caption;
    public String link;
    public StretchMode fit;
    
    public ImageSpec() {
        this.fit = StretchMode.FIT_INSIDE;
    }
}
