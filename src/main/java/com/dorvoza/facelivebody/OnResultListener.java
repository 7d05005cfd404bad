package com.dorvoza.facelivebody;

import com.dorvoza.facelivebody.exception.FaceException;

/**
 * Callback of an APIService request: onResult with the parsed reply, or onError.
 */
public interface OnResultListener<T> {
    /**
     * policeVerify calls these on the main thread; initAccessToken calls onResult on the caller's
     * thread.
     */
    void onResult(T result);

    void onError(FaceException error);
}
