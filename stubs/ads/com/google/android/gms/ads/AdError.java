/*
 * The SDK's AdError also carries a code and a domain; this holds only a message.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's error, on loading or on showing an ad.
 */
public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
