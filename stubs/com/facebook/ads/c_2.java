// Stand-in for Facebook Audience Network's AdError (obfuscated as c_2).
package com.facebook.ads;

public class c_2 {
    private final String message;

    public c_2(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
