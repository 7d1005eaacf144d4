/*
 * An entry with author, title, link, date, summary and a count. The link starts empty and the
 * count starts at 1.
 */
package com.brinetec.key421d4c2e.model;

import java.util.Date;

public class Record {
    public String author;
    public String title;
    public String link;
    public Date date;
    public String summary;
    public int count;
    
    public Record() {
        this.link = "";
        this.count = 1;
    }
}
