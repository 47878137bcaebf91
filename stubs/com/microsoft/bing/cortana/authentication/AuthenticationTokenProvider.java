/*
 * Stand-in for the Cortana SDK's AuthenticationTokenProvider (not served).
 */
package com.microsoft.bing.cortana.authentication;

public interface AuthenticationTokenProvider {

    AuthenticationToken getTokens() throws InterruptedException, AuthenticationCanceledException;
}
