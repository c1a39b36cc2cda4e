// Stand-in for the sign-in library's error type (the sign-in service can't be had here).
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {

    public MsalException(String message) {
        super(message);
    }
}
