package com.brinetec.key421d4c2e.model;

import java.util.Comparator;

class ItemComparator implements Comparator {
    final SelectItemState owner;
    
    ItemComparator(final SelectItemState owner) {
        this.owner = owner;
    }
    
    @Override
    public int compare(final Object o, final Object o2) {
        return this.compareItems((Contact)o, (Contact)o2);
    }
    
    // Orders by last name, then first name
    public int compareItems(final Contact contact, final Contact contact2) {
        int result;
        if ((result = contact.lastName.compareTo(contact2.lastName)) == 0) {
            result = contact.firstName.compareTo(contact2.firstName);
        }
        return result;
    }
}
