package com.brinetec.key421d4c2e.model;

import java.util.ArrayList;

public class IntList {
    public ArrayList<Integer> values;
    
    public IntList() {
        this.values = new ArrayList<Integer>();
    }
    
    // Parses a ';'-separated list, skipping entries that are not integers
    public static ArrayList<Integer> parseIntList(final String s) {
        final ArrayList<Integer> list = new ArrayList<Integer>();
        if (s != null) {
            final String[] split;
            if ((split = s.split(";")) != null) {
                for (int i = 0; i < split.length; ++i) {
                    try {
                        list.add(Integer.valueOf(Integer.parseInt(split[i])));
                    }
                    catch (NumberFormatException ex) {}
                }
            }
        }
        return list;
    }
}
