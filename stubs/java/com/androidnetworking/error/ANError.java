// Replacement for Fast Android Networking's ANError (the library is not served by Maven).
package com.androidnetworking.error;

/** A failed request: the HTTP status, or 0 when the connection or the parsing failed. */
public class ANError extends Exception {
    private final int errorCode;

    public ANError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
