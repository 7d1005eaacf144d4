/*
 * A text identified by a key, with a fallback string. Lookups pass only the key to
 * AppConfig.resolve and never use the fallback.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

public class TextSource {
    public String key;
    public String fallback;
    
    public TextSource() {
        this.key = "";
        this.fallback = "";
    }
    
    public LookupResult resolve(final Context context, final String query) {
        return AppConfig.resolve(context, this.key, query);
    }
}
