/*
 * A single public mutable field and no constructor, so appLink starts null.
 */
package com.mobile.number.lookup.location.phone.model;

/**
 * One app of the more-apps list; MoreAppLauncher opens its link.
 */
public class MoreAppItem {

    public String appLink;
}
