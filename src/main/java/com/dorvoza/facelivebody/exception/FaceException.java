package com.dorvoza.facelivebody.exception;

/**
 * Failure of a face service request; errorCode is the service's error code (for example 216600,
 * wrong ID card number).
 */
public class FaceException extends Exception {
    /**
     * APIService uses -1 for a network failure, and the server's retcode otherwise.
     */
    private final int errorCode;

    public FaceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
