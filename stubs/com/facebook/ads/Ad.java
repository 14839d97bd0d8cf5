package com.facebook.ads;

/** Stand-in for the Audience Network ad type: there is no ad network here. */
public interface Ad {
}
