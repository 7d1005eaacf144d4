/*
 * An optional filter. Its text is looked up through AppConfig.resolve only while it is enabled.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

public class Filter {
    public boolean enabled;
    public String text;
    
    public Filter() {
        this.enabled = false;
        this.text = "";
    }
    
    public LookupResult resolve(final Context context, final String query) {
        // A disabled filter, which is the default, always gives null, whatever the query is.
        if (this.enabled) {
            return AppConfig.resolve(context, this.text, query);
        }
        return null;
    }
}
