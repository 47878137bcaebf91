/*
 * Stand-in for the Microsoft account (MSA) library's LiveAuthException (not served).
 */
package com.microsoft.services.msa;

public class LiveAuthException extends RuntimeException {

    private final String error;

    public LiveAuthException(String error) {
        super(error);
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public String getErrorUri() {
        return "";
    }
}
