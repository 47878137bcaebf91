/*
 * Stand-in for the Cortana SDK's AuthenticationToken (not served): the token payload a provider
 * hands to the SDK.
 */
package com.microsoft.bing.cortana.authentication;

public class AuthenticationToken {

    private final String payload;

    public AuthenticationToken(String payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return payload;
    }
}
