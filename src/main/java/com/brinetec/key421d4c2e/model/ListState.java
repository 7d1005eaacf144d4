/*
 * A State holding hint, prefix, header and footer texts, plus groups of options.
 */
package com.brinetec.key421d4c2e.model;

import java.util.ArrayList;

public class ListState extends State {
    public String hint4;
    public String prefix;
    public String header;
    public String footer;
    public ArrayList<OptionGroup> groups;
}
