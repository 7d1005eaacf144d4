/*
 * One option entry with an index that starts at -1 and text and value that start empty.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

public class OptionEntry {
    public int index;
    public String text;
    public String value;
    
    public OptionEntry() {
        this.index = -1;
        this.text = "";
        this.value = "";
    }
    
    /**
     * Only the text is used for lookup. The value and index play no part.
     */
    public LookupResult resolve(final Context context, final String query) {
        return AppConfig.resolve(context, this.text, query);
    }
}
