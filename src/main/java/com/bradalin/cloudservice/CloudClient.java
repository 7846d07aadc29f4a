/*
 * Gives access to the shared AccountManager and sends single requests to a named service.
 * sendToService writes the sub domain into the request's ClientInfo and runs a ServiceRequestTask
 * against HttpConfig.serviceUrl. It then filters the replies, so callers see errors only through
 * onFailure.
 */
package com.bradalin.cloudservice;

import com.bradalin.b.AccountManager;
import com.bradalin.message.CloudException;
import com.bradalin.message.ServiceRequest;
import com.bradalin.net.HttpConfig;

/**
 * The SDK's entry: the account service, and one request to any service.
 */
public class CloudClient {

    public static AccountManager accountManager() {
        // Returns the same instance on every call; CloudConfig creates it on first use.
        return CloudConfig.getInstance();
    }

    /**
     * Sends the request in the background. An error reply reaches the callback as a failure with
     * the reply's code; any other reply as the result.
     */
    public static void sendToService(String subDomain, String service, int version, ServiceRequest request,
                         final ResponseCallback callback) {
        // The sub domain is written into the request object itself, so the caller's ServiceRequest
        // is changed.
        request.getClientInfo().setSubDomain(subDomain);
        new ServiceRequestTask(service, version, HttpConfig.serviceUrl, request,
                new ResponseCallback<ServiceRequest>() {
                    @Override
                    public void onFailure(CloudException e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onResult(ServiceRequest reply) {
                        // The task delivers an error reply as a normal result. Here its errorCode
                        // and error field are turned into a CloudException instead.
                        if (reply.isNotAck()) {
                            callback.onFailure(new CloudException(reply.getErrorCode(), String.valueOf(reply.get("error"))));
                        } else {
                            callback.onResult(reply);
                        }
                    }
                }).execute();
    }
}
