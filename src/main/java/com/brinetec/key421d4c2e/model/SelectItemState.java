/*
 * A State listing contacts for selection, with display texts, menu items and side images.
 * sortItems orders the contacts through ItemComparator. resolve searches each contact's fields and
 * labels a match with that contact's name and company. When nothing matches, it may fall back to a
 * default key.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

public class SelectItemState extends State {
    public String defaultLabel;
    public String defaultKey;
    public ArrayList<Contact> items;
    public String subtitle;
    public String hint2;
    public String prefix;
    public String suffix;
    public ArrayList<MenuItem> menuItems;
    public String headerImg;
    public String leftImg;
    public String rightImg;
    public String leftClick;
    public String rightClick;
    
    /**
     * Only the display texts are set here. items, menuItems and defaultKey start null, so items
     * must be assigned before sortItems is called.
     */
    public SelectItemState() {
        this.defaultLabel = "";
        this.subtitle = "";
        this.hint2 = "";
        this.prefix = "";
        this.suffix = "";
    }
    
    /**
     * Sorts items in place. A null list, or any contact with a null name, throws.
     */
    public void sortItems() {
        Collections.sort(this.items, new ItemComparator(this));
    }
    
    @Override
    public LookupResult resolve(final Context context, final String query) {
        // For each contact the fields are tried in a fixed order: first name, last name, company,
        // main phone, secondary phone, email, address, website. The first match wins, so earlier
        // contacts and earlier fields take priority.
        int i = 0;
        while (this.items != null && i < this.items.size()) {
            final Contact contact = this.items.get(i);
            LookupResult match = AppConfig.resolve(context, contact.firstName, query);
            if (match != null) {
                return this.decorate(contact, match);
            }
            match = AppConfig.resolve(context, contact.lastName, query);
            if (match != null) {
                return this.decorate(contact, match);
            }
            match = AppConfig.resolve(context, contact.company, query);
            if (match != null) {
                return this.decorate(contact, match);
            }
            match = AppConfig.resolve(context, contact.mainPhone, query);
            if (match != null) {
                return this.decorate(contact, match);
            }
            match = AppConfig.resolve(context, contact.secondaryPhone, query);
            if (match != null) {
                return this.decorate(contact, match);
            }
            match = AppConfig.resolve(context, contact.email, query);
            if (match != null) {
                return this.decorate(contact, match);
            }
            match = AppConfig.resolve(context, contact.address, query);
            if (match != null) {
                return this.decorate(contact, match);
            }
            match = AppConfig.resolve(context, contact.website, query);
            if (match != null) {
                return this.decorate(contact, match);
            }
            ++i;
        }
        // The default key is used only when defaultLabel is non-empty. An empty or null label
        // therefore turns off the fallback even if defaultKey is set.
        if (this.defaultLabel == null || this.defaultLabel.equals("")) {
            return null;
        }
        return AppConfig.resolve(context, this.defaultKey, query);
    }
    
    // Describes the match as "first LAST, company"
    private LookupResult decorate(final Contact contact, final LookupResult lookupResult) {
        // The match object passed in is changed in place and returned. For Ann Smith with an empty
        // company, the description is "Ann SMITH". A null lastName throws here.
        lookupResult.description = contact.firstName + " " + contact.lastName.toUpperCase();
        if (contact.company != null && !contact.company.equals("")) {
            lookupResult.description = lookupResult.description + ", " + contact.company;
        }
        return lookupResult;
    }
}
