/*
 * Base type for the app's states. It holds the shared type, id, next id, title, image, flags,
 * block data, data source, background and select and cancel values.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

public class State {
    public StateType type;
    public String id;
    public String nextId;
    public String title;
    public String image;
    public boolean required;
    public boolean visible;
    public boolean enabled;
    public Block blockData;
    public String dataSource;
    public boolean showAds;
    public boolean headerVisible;
    public boolean footerVisible;
    public String bgImage;
    public String onSelect;
    public String onCancel;
    
    /**
     * A new state is visible and enabled, not required, shows its header and footer, and has an
     * empty title. The other strings start null.
     */
    public State() {
        this.title = "";
        this.image = null;
        this.required = false;
        this.visible = true;
        this.enabled = true;
        this.blockData = null;
        this.headerVisible = true;
        this.footerVisible = true;
    }
    
    /**
     * The base lookup always gives null. MultiSelectState and SelectItemState override it to
     * search their own content.
     */
    public LookupResult resolve(final Context context, final String query) {
        return null;
    }
}
