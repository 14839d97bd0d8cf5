/*
 * ContactActivity makes one per phone-number row of the contacts provider and reads only its
 * number when blocking.
 */
package com.mobile.number.lookup.location.phone.model;

/**
 * A contact row: the contact's id and one of its phone numbers.
 */
public class BlockedEntry {

    private String id;
    private String number;

    public BlockedEntry(String id, String number) {
        this.id = id;
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }
}
