package com.facebook.ads;

/** Stand-in for the Audience Network ad error, with its message. */
public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
