/*
 * Builds account requests, sends them to the account service at version 1 through CloudClient, and
 * turns the replies into a UserInfo or a plain success. login, register and resetPassword pass the
 * reply to UserCallback, which reads its userId. Before that, login stores the four token values
 * and the user id in the SDK preferences. ClientInfo reads those stored values for later requests,
 * logout clears them, and refreshToken replaces them on the calling thread. Every call needs
 * CloudConfig.context to be set beforehand, because the preferences are opened through it.
 */
package com.bradalin.b;

import com.bradalin.cloudservice.CloudClient;
import com.bradalin.cloudservice.CloudConfig;
import com.bradalin.cloudservice.ResponseCallback;
import com.bradalin.cloudservice.ServiceRequestTask;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.message.CloudException;
import com.bradalin.message.ServiceRequest;
import com.bradalin.net.HttpConfig;
import com.bradalin.util.PreferenceUtils;

/**
 * The account service: login, verify codes, registration, password reset, logout and the token.
 */
public class AccountManager {
    /**
     * The service name used on every call, both in send and in the task that refreshToken runs
     * directly.
     */
    private static final String SERVICE = "account";

    /**
     * Every request starts with only its action set; callers then add their fields with put.
     */
    private static ServiceRequest request(String action) {
        ServiceRequest request = new ServiceRequest();
        request.setAction(action);
        return request;
    }

    /**
     * The version is always 1, and the sub domain is whatever HttpConfig holds at call time; the
     * reply arrives later through the callback.
     */
    private static void send(ServiceRequest request, ResponseCallback<ServiceRequest> callback) {
        CloudClient.sendToService(HttpConfig.subDomain, SERVICE, 1, request, callback);
    }

    /**
     * Casting through Number accepts an Integer, Long or Double from the reply, so 7.0 gives 7. A
     * missing key throws NullPointerException, and a value that is not a number throws
     * ClassCastException.
     */
    private static long userId(ServiceRequest reply) {
        return ((Number) reply.get("userId")).longValue();
    }

    /**
     * Each Number is widened to long before it is stored. These key strings must match the ones
     * logout and refreshToken clear, and the token key must match the one ClientInfo.getSignature
     * reads.
     */
    private static void saveToken(ServiceRequest reply) {
        PreferenceUtils.putString(CloudConfig.context, "ablecloud_private_token", (String) reply.get("token"));
        PreferenceUtils.putLong(CloudConfig.context, "ablecloud_private_token_expire", ((Number) reply.get("tokenExpire")).longValue());
        PreferenceUtils.putString(CloudConfig.context, "ablecloud_private_refresh_token", (String) reply.get("refreshToken"));
        PreferenceUtils.putLong(CloudConfig.context, "ablecloud_private_fefresh_token_expire", ((Number) reply.get("refreshTokenExpire")).longValue());
    }

    /**
     * Logs in and keeps the token; the callback gets the user.
     */
    public void login(String account, String password, final ResponseCallback callback) {
        ServiceRequest request = request("login");
        request.put("account", account);
        request.put("password", password);
        // An anonymous subclass is used so the token is stored before the caller's onResult runs.
        // Failures skip the storing and go straight through UserCallback.onFailure.
        send(request, new UserCallback(callback) {
            @Override
            public void onResult(ServiceRequest reply) {
                saveToken(reply);
                // ClientInfo.getUserId treats 0 as logged out, so the stored id must not be 0.
                PreferenceUtils.putLong(CloudConfig.context, "userId", userId(reply));
                // This runs last, so the caller already finds the new login stored when its
                // callback fires.
                super.onResult(reply);
            }
        });
    }

    /**
     * Sends a verify code to the account.
     */
    public void sendVerifyCode(String account, int template, final VoidCallback callback) {
        ServiceRequest request = request("sendVerifyCode");
        request.put("account", account);
        request.put("template", template);
        // The reply body is ignored. CloudClient has already turned error replies into onFailure,
        // so any reply that reaches here means success.
        send(request, new ResponseCallback<ServiceRequest>() {
            @Override
            public void onFailure(CloudException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResult(ServiceRequest reply) {
                callback.onSuccess();
            }
        });
    }

    /**
     * Registers an account under the phone or the email.
     */
    public void register(String phone, String email, String password, String nickName, String verifyCode,
                  ResponseCallback callback) {
        ServiceRequest request = request("register");
        request.put("phone", phone);
        request.put("email", email);
        request.put("password", password);
        request.put("nickName", nickName);
        request.put("verifyCode", verifyCode);
        // Unlike login, nothing is stored here; the caller only gets the user id from the reply.
        send(request, new UserCallback(callback));
    }

    /**
     * Sets a new password, checked by the verify code.
     */
    public void resetPassword(String account, String password, String verifyCode, ResponseCallback callback) {
        ServiceRequest request = request("resetPassword");
        request.put("account", account);
        request.put("password", password);
        request.put("verifyCode", verifyCode);
        // As in register, only the reply's userId is passed on and no token is kept.
        send(request, new UserCallback(callback));
    }

    /**
     * Logs out: the token, the refresh token and the user id are forgotten.
     */
    public void logout() {
        // Only local state changes and nothing is sent to the server. Writing "" and 0 matches the
        // defaults that ClientInfo reads as no token and no user.
        PreferenceUtils.putString(CloudConfig.context, "ablecloud_private_token", "");
        PreferenceUtils.putLong(CloudConfig.context, "ablecloud_private_token_expire", 0L);
        PreferenceUtils.putString(CloudConfig.context, "ablecloud_private_refresh_token", "");
        PreferenceUtils.putLong(CloudConfig.context, "ablecloud_private_fefresh_token_expire", 0L);
        PreferenceUtils.putLong(CloudConfig.context, "userId", 0L);
    }

    /**
     * Trades the refresh token for a new token, on the calling thread. The old token is dropped
     * first, so this request goes unsigned.
     */
    public void refreshToken() throws CloudException {
        ServiceRequest request = request("updateAccessToken");
        // The refresh token is read before anything is cleared. When none is stored, this is the
        // empty string.
        request.put("refreshToken", PreferenceUtils.getString(CloudConfig.context, "ablecloud_private_refresh_token"));
        // The token is cleared after the refresh token is read and before doRequest runs, because
        // ClientInfo.getSignature reads the stored token when it is called and returns null for an
        // empty one. If the refresh then fails, the token stays cleared while the refresh token is
        // kept.
        PreferenceUtils.putString(CloudConfig.context, "ablecloud_private_token", "");
        PreferenceUtils.putLong(CloudConfig.context, "ablecloud_private_token_expire", 0L);
        // The task runs directly with no callback and its reply is taken as the return value,
        // instead of going through CloudClient.sendToService.
        ServiceRequest reply = new ServiceRequestTask(SERVICE, 1, HttpConfig.serviceUrl, request, null).doRequest();
        if (reply == null) {
            throw new CloudException(CloudException.ERROR_CODE_1999, "token refresh failed");
        }
        // This path does not go through CloudClient's reply filter, so error replies are checked
        // here instead.
        if (reply.isNotAck()) {
            throw new CloudException(reply.getErrorCode(), String.valueOf(reply.get("error")));
        }
        // Only a good reply gets this far, and it restores all four token values.
        saveToken(reply);
    }

    /**
     * Hands the user of a reply on to the caller.
     */
    private static class UserCallback implements ResponseCallback<ServiceRequest> {
        /**
         * This is a raw type, so any ResponseCallback can be passed; it receives a UserInfo as its
         * result.
         */
        private final ResponseCallback callback;

        UserCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(CloudException e) {
            callback.onFailure(e);
        }

        @Override
        public void onResult(ServiceRequest reply) {
            // The UserInfo is built from the reply's userId alone, and the reply's other fields
            // are dropped.
            callback.onResult(new UserInfo(userId(reply)));
        }
    }
}
