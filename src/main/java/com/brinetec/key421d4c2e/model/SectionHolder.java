/*
 * Wraps a Filter together with an enabled flag. Lookups go straight to the filter, which checks
 * only its own flag.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

public class SectionHolder {
    public boolean enabled;
    public Filter filter;
    
    public SectionHolder() {
        this.enabled = false;
        this.filter = new Filter();
    }
    
    public LookupResult resolve(final Context context, final String query) {
        return this.filter.resolve(context, query);
    }
}
