/*
 * Holds one name, fixed when made, with no setter.
 */
package com.mobile.number.lookup.location.phone.model;

/**
 * An app-centre category; its name titles a tab of HomePageActivity.
 */
public class ContactEntry {

    private String name;

    public ContactEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
