/*
 * Wraps a list of Integer values and provides a static parser that builds such a list from
 * ';'-separated text.
 */
package com.brinetec.key421d4c2e.model;

import java.util.ArrayList;

public class IntList {
    public ArrayList<Integer> values;
    
    public IntList() {
        this.values = new ArrayList<Integer>();
    }
    
    // Parses a ';'-separated list, skipping entries that are not integers
    public static ArrayList<Integer> parseIntList(final String value) {
        // A null input gives an empty list rather than null.
        final ArrayList<Integer> list = new ArrayList<Integer>();
        if (value != null) {
            final String[] parts;
            if ((parts = value.split(";")) != null) {
                for (int i = 0; i < parts.length; ++i) {
                    // For example "3;x;;12" gives [3, 12], because "x" and the empty piece throw
                    // NumberFormatException. Padded entries such as " 4" are dropped too, since
                    // valueOf does not trim.
                    try {
                        list.add(Integer.valueOf(parts[i]));
                    }
                    catch (NumberFormatException ex) {}
                }
            }
        }
        return list;
    }
}
