/*
 * A screen made of a name, an index, a section, its items and its settings. resolve searches each
 * item in order and falls back to the section.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import java.util.ArrayList;

public class Screen {
    public String name;
    public int index;
    public SectionHolder section;
    public ArrayList<ScreenItem> items;
    public Settings settings;
    
    public Screen() {
        this.name = "";
        this.index = -1;
        this.section = new SectionHolder();
        this.items = new ArrayList<ScreenItem>();
        this.settings = new Settings();
    }
    
    /**
     * Returns the first item match. Only when every item gives null is the section asked, and the
     * section gives null unless its filter is enabled.
     */
    public LookupResult resolve(final Context context, final String query) {
        for (int i = 0; i < this.items.size(); ++i) {
            final LookupResult match;
            if ((match = this.items.get(i).resolve(context, query)) != null) {
                return match;
            }
        }
        return this.section.resolve(context, query);
    }
}
