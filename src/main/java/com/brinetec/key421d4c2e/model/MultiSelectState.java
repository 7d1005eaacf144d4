/*
 * A State that offers a list of keyed options, with hint, prefix, suffix, header and footer texts
 * that start empty. resolve searches the options' keys and labels and falls back to a default key.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import java.util.ArrayList;

public class MultiSelectState extends State {
    public String hint3;
    public String prefix;
    public String suffix;
    public String defaultKey;
    public String headerText;
    public String footerText;
    public ArrayList<OptionItem> options;
    
    public MultiSelectState() {
        this.hint3 = "";
        this.prefix = "";
        this.suffix = "";
        this.headerText = "";
        this.footerText = "";
    }
    
    @Override
    public LookupResult resolve(final Context context, final String query) {
        // Each option is tried key first, then label. With options A and B the order is A.key,
        // A.label, B.key, B.label, and the first match wins. When options is null the loop is
        // skipped.
        for (int i = 0; this.options != null && i < this.options.size(); ++i) {
            final LookupResult keyMatch;
            if ((keyMatch = AppConfig.resolve(context, this.options.get(i).key, query)) != null) {
                return keyMatch;
            }
            final LookupResult labelMatch;
            if ((labelMatch = AppConfig.resolve(context, this.options.get(i).label, query)) != null) {
                return labelMatch;
            }
        }
        // Reached only when no option matched. defaultKey is not set by the constructor.
        return AppConfig.resolve(context, this.defaultKey, query);
    }
}
