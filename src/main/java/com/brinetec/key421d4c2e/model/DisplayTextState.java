/*
 * Text screen state holding its text in several forms, five extra strings and a list of pages.
 * resolve searches this text for a query.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import java.util.ArrayList;

public class DisplayTextState extends State {
    public String text;
    public String altText;
    public String plainText;
    public String htmlText;
    public String extra1;
    public String extra2;
    public String extra3;
    public String extra4;
    public String extra5;
    public ArrayList<Page> pages;
    
    /**
     * The extras start as "", while the text fields and pages stay null.
     */
    public DisplayTextState() {
        this.extra1 = "";
        this.extra2 = "";
        this.extra3 = "";
        this.extra4 = "";
        this.extra5 = "";
    }
    
    @Override
    public LookupResult resolve(final Context context, final String query) {
        // HTML is searched only when the plain text is null or empty; a match there is returned,
        // otherwise the text field is searched.
        if ((this.plainText == null || this.plainText.equals("")) && this.htmlText != null) {
            // Search the HTML text with its tags stripped
            final LookupResult match = AppConfig.resolve(context, this.htmlText.replaceAll("<(.*?)>", ""), query);
            if (match != null) {
                return match;
            }
        }
        return AppConfig.resolve(context, this.text, query);
    }
}
