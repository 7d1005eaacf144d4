/*
 * A State holding a label, a second title, a caption, a body, an image URL and a link URL.
 */
package com.brinetec.key421d4c2e.model;

public class ContentState extends State {
    public String label;
    public String title2;
    public String caption;
    public String body;
    public String imageUrl;
    public String linkUrl;
}
