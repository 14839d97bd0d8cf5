package com.facebook.ads;

/** Stand-in for the Audience Network ad error: b() is its message. */
public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
