/*
 * ContactActivity fills name and number and adds it to AppConstants.favorites; CallService
 * compares only the last ten digits of the number and skips entries whose number is null.
 */
package com.mobile.number.lookup.location.phone.model;

/**
 * One entry of the block list. TinyDB stores it as Gson JSON, so the field names are the stored
 * keys.
 */
public class BlockedNumber {

    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
