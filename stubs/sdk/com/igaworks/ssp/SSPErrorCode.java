// Stand-in for the AdPopcorn SSP SDK (no registry serves it): the error handed to failure callbacks.
package com.igaworks.ssp;

public class SSPErrorCode {
    /** A request made without a placement id. */
    public static final int INVALID_PARAMETER = 1000;

    private final int errorCode;
    private final String errorMessage;

    public SSPErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
