/*
 * IsdCodeFragment fills one per isdcodes row, name from country and code from isdcode; both stay
 * null until set.
 */
package com.mobile.number.lookup.location.phone.model;

/**
 * A place and its dialling code: a country and its ISD code, or a city and its STD code.
 */
public class CodeEntry {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
