/*
 * Receives the outcome of a request: either a CloudException, or a result of type T.
 */
package com.bradalin.cloudservice;

import com.bradalin.message.CloudException;

public interface ResponseCallback<T> {
    void onFailure(CloudException e);

    void onResult(T result);
}
