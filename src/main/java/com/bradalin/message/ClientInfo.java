/*
 * Holds the sender fields carried by one ServiceRequest, since each request creates its own
 * ClientInfo. The domain fields have setters, and CloudClient.sendToService sets the sub domain.
 * The timestamp and nonce are computed once, when the object is created, so a request that is sent
 * again keeps them.
 */
package com.bradalin.message;

import com.bradalin.cloudservice.CloudConfig;
import com.bradalin.util.PreferenceUtils;

/**
 * Who sends a request. The user id and signature are read from the stored login each time, so a
 * refreshed token reaches a request that is sent again.
 */
public class ClientInfo {
    private String majorDomain;
    private String majorDomainId;
    private String subDomain;
    private String accessMode;
    private String traceId;
    private String traceStartTime;
    private String timeout;
    private String version;
    private String phoneId;
    /**
     * Whole seconds since the epoch, truncated: 12345678 ms becomes "12345".
     */
    private final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    /**
     * The bit pattern of a Math.random double written in hex; like the timestamp, it is fixed for
     * each ClientInfo.
     */
    private final String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));

    public String getMajorDomain() {
        return majorDomain;
    }

    public void setMajorDomain(String majorDomain) {
        this.majorDomain = majorDomain;
    }

    public String getMajorDomainId() {
        return majorDomainId;
    }

    public void setMajorDomainId(String majorDomainId) {
        this.majorDomainId = majorDomainId;
    }

    public String getSubDomain() {
        return subDomain;
    }

    public void setSubDomain(String subDomain) {
        this.subDomain = subDomain;
    }

    public String getAccessMode() {
        return accessMode;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTraceStartTime() {
        return traceStartTime;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTimeout() {
        return timeout;
    }

    public String getNonce() {
        return nonce;
    }

    public String getVersion() {
        return version;
    }

    public String getPhoneId() {
        return phoneId;
    }

    /**
     * The logged-in user's id, or null before a login.
     */
    public String getUserId() {
        // 0 is both the default for a missing key and the value logout stores, so either case
        // gives null. Any other id is returned in decimal, so 42 gives "42".
        long userId = PreferenceUtils.getLong(CloudConfig.context, "userId", 0L);
        return userId == 0L ? null : String.valueOf(userId);
    }

    /**
     * The stored token, or null when there is none.
     */
    public String getSignature() {
        // getString gives "" for a missing key, and logout and refreshToken both store "", so all
        // three cases read as no token.
        String token = PreferenceUtils.getString(CloudConfig.context, "ablecloud_private_token");
        return token.isEmpty() ? null : token;
    }
}
