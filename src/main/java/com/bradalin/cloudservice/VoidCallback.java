/*
 * Like ResponseCallback but with no result value; AccountManager.sendVerifyCode maps its replies
 * onto it.
 */
package com.bradalin.cloudservice;

import com.bradalin.message.CloudException;

/**
 * The outcome of a request that answers nothing but done or failed.
 */
public interface VoidCallback {
    void onSuccess();

    void onFailure(CloudException e);
}
