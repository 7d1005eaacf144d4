/*
 * Groups a list of Option entries for ListState.
 */
package com.brinetec.key421d4c2e.model;

import java.util.ArrayList;

public class OptionGroup {
    public ArrayList<Option> options;
}
