/*
 * Stand-in for the Cortana SDK's AuthenticationCanceledException (not served).
 */
package com.microsoft.bing.cortana.authentication;

public class AuthenticationCanceledException extends Exception {
}
