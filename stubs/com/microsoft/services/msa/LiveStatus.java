/*
 * Stand-in for the Microsoft account (MSA) library's LiveStatus (not served).
 */
package com.microsoft.services.msa;

public enum LiveStatus {
    UNKNOWN,
    CONNECTED,
    NOT_CONNECTED
}
