/*
 * One entry on a screen, combining its text source, its layout and its answer settings.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

public class ScreenItem {
    public int index;
    public TextSource text;
    public Layout layout;
    public AnswerSpec answer;
    
    public ScreenItem() {
        this.index = -1;
        this.text = new TextSource();
        this.layout = new Layout();
        this.answer = new AnswerSpec();
    }
    
    /**
     * The text key is tried first, so a match there hides any option match from the layout. A
     * result of null means neither one matched.
     */
    public LookupResult resolve(final Context context, final String query) {
        final LookupResult match;
        if ((match = this.text.resolve(context, query)) != null) {
            return match;
        }
        return this.layout.resolve(context, query);
    }
}
