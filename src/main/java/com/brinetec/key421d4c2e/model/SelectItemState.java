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
    
    public SelectItemState() {
        this.defaultLabel = "";
        this.subtitle = "";
        this.hint2 = "";
        this.prefix = "";
        this.suffix = "";
    }
    
    public void sortItems() {
        Collections.sort(this.items, new ItemComparator(this));
    }
    
    @Override
    public LookupResult resolve(final Context context, final String s) {
        int i = 0;
        while (this.items != null && i < this.items.size()) {
            final Contact contact = this.items.get(i);
            LookupResult decorate = AppConfig.resolve(context, contact.firstName, s);
            if (decorate != null) {
                decorate = this.decorate(contact, decorate);
                return decorate;
            }
            decorate = AppConfig.resolve(context, contact.lastName, s);
            if (decorate != null) {
                decorate = this.decorate(contact, decorate);
                return decorate;
            }
            decorate = AppConfig.resolve(context, contact.company, s);
            if (decorate != null) {
                decorate = this.decorate(contact, decorate);
                return decorate;
            }
            decorate = AppConfig.resolve(context, contact.mainPhone, s);
            if (decorate != null) {
                decorate = this.decorate(contact, decorate);
                return decorate;
            }
            decorate = AppConfig.resolve(context, contact.secondaryPhone, s);
            if (decorate != null) {
                decorate = this.decorate(contact, decorate);
                return decorate;
            }
            decorate = AppConfig.resolve(context, contact.email, s);
            if (decorate != null) {
                decorate = this.decorate(contact, decorate);
                return decorate;
            }
            decorate = AppConfig.resolve(context, contact.address, s);
            if (decorate != null) {
                decorate = this.decorate(contact, decorate);
                return decorate;
            }
            decorate = AppConfig.resolve(context, contact.website, s);
            if (decorate != null) {
                decorate = this.decorate(contact, decorate);
                return decorate;
            }
            ++i;
        }
        if (this.defaultLabel == null || this.defaultLabel.equals("")) {
            return null;
        }
        return AppConfig.resolve(context, this.defaultKey, s);
    }
    
    // Describes the match as "first LAST, company"
    private LookupResult decorate(final Contact contact, final LookupResult lookupResult) {
        lookupResult.description = contact.firstName + " " + contact.lastName.toUpperCase();
        if (contact.company != null && !contact.company.equals("")) {
            lookupResult.description = lookupResult.description + ", " + contact.company;
        }
        return lookupResult;
    }
}
