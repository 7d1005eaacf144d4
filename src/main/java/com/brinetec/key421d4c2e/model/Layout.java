/*
 * Describes how a screen item's options are laid out and selected. Two parsers turn lowercase
 * keywords into a LayoutType and a SelectionMode. resolve searches the options in order. A new
 * layout is TEXTONLY1, with no selection and an empty option list.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import java.util.ArrayList;

public class Layout {
    public LayoutType layoutType;
    public SelectionMode selectionMode;
    public ArrayList<OptionEntry> options;
    
    public Layout() {
        this.layoutType = LayoutType.TEXTONLY1;
        this.selectionMode = SelectionMode.NONE;
        this.options = new ArrayList<OptionEntry>();
    }
    
    /**
     * Matching is exact and case-sensitive. Unknown keywords fall back to TEXTONLY1, the same
     * value as the constructor default, and a null argument throws NullPointerException.
     */
    public static LayoutType parseLayoutType(final String s) {
        if (s.equals("textonly1")) {
            return LayoutType.TEXTONLY1;
        }
        if (s.equals("imgonly1")) {
            return LayoutType.IMGONLY1;
        }
        if (s.equals("imgtext1")) {
            return LayoutType.IMGTEXT1;
        }
        if (s.equals("imgtext2")) {
            return LayoutType.IMGTEXT2;
        }
        if (s.equals("lineinput1")) {
            return LayoutType.LINEINPUT1;
        }
        if (s.equals("textlineinput1")) {
            return LayoutType.TEXTLINEINPUT1;
        }
        if (s.equals("blockinput1")) {
            return LayoutType.BLOCKINPUT1;
        }
        return LayoutType.TEXTONLY1;
    }
    
    /**
     * Matching is case-sensitive, so "Single" gives NONE. Any unknown keyword also gives NONE.
     */
    public static SelectionMode parseSelectionMode(final String s) {
        if (s.equals("single")) {
            return SelectionMode.SINGLE;
        }
        if (s.equals("multi")) {
            return SelectionMode.MULTI;
        }
        if (s.equals("none")) {
            return SelectionMode.NONE;
        }
        return SelectionMode.NONE;
    }
    
    /**
     * Returns the first non-null match in list order. It returns null when the list is empty or
     * when no option's text matches.
     */
    public LookupResult resolve(final Context context, final String query) {
        for (int i = 0; i < this.options.size(); ++i) {
            final LookupResult match;
            if ((match = this.options.get(i).resolve(context, query)) != null) {
                return match;
            }
        }
        return null;
    }
}
