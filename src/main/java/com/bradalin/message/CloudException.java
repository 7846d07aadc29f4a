/*
 * Pairs an int error code with the message. The constants name the codes the client raises itself;
 * server codes such as 3502 or 3505, which RegisterCallback checks, pass through unchanged.
 */
package com.bradalin.message;

/**
 * A failed cloud request: the server's error code, an HTTP status, or one of the client codes below.
 */
public class CloudException extends Exception {
    public static final int ERROR_CODE_1993 = 1993; // timeout
    public static final int ERROR_CODE_1995 = 1995; // request could not be marshalled
    public static final int ERROR_CODE_1997 = 1997; // wrong payload format
    public static final int ERROR_CODE_1998 = 1998; // network error
    public static final int ERROR_CODE_1999 = 1999; // any other error

    /**
     * Set once by the constructor; callers switch on it to choose how to react.
     */
    private final int errorCode;

    public CloudException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
