/*
 * Orders Contact entries by last name, then by first name, for SelectItemState.sortItems.
 */
package com.brinetec.key421d4c2e.model;

import java.util.Comparator;

class ItemComparator implements Comparator {
    final SelectItemState owner;
    
    ItemComparator(final SelectItemState owner) {
        this.owner = owner;
    }
    
    @Override
    public int compare(final Object first, final Object second) {
        // Both arguments are cast to Contact, so an element of any other type throws
        // ClassCastException.
        return this.compareItems((Contact)first, (Contact)second);
    }
    
    // Orders by last name, then first name
    public int compareItems(final Contact contact, final Contact other) {
        int result;
        // The comparison is case-sensitive String.compareTo, and a null name throws. For example,
        // Ann Smith sorts before Bob Smith.
        if ((result = contact.lastName.compareTo(other.lastName)) == 0) {
            result = contact.firstName.compareTo(other.firstName);
        }
        return result;
    }
}
