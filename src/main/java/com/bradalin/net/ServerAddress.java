/*
 * An immutable set of three values: major domain name, major domain id and sub domain. Nothing is
 * checked here; ServerLocator rejects null names before it builds one.
 */
package com.bradalin.net;

public class ServerAddress {
    private final String majorDomain;
    private final long majorDomainId;
    private final String subDomain;

    public ServerAddress(String majorDomain, long majorDomainId, String subDomain) {
        this.majorDomain = majorDomain;
        this.majorDomainId = majorDomainId;
        this.subDomain = subDomain;
    }

    public String getMajorDomain() {
        return majorDomain;
    }

    public long getMajorDomainId() {
        return majorDomainId;
    }

    public String getSubDomain() {
        return subDomain;
    }
}
