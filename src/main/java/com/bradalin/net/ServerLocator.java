/*
 * Turns the current HttpConfig domain settings into a ServerAddress, reading them on each call so
 * later changes take effect.
 */
package com.bradalin.net;

import com.bradalin.message.CloudException;

public class ServerLocator {

    /**
     * The domain a signed request belongs to, from HttpConfig.
     */
    public ServerAddress locate() throws CloudException {
        // Only the two names are checked; majorDomainId is a primitive and is passed through as it
        // is, even when it is 0.
        if (HttpConfig.majorDomain == null || HttpConfig.subDomain == null) {
            throw new CloudException(CloudException.ERROR_CODE_1999, "no domain configured");
        }
        return new ServerAddress(HttpConfig.majorDomain, HttpConfig.majorDomainId, HttpConfig.subDomain);
    }
}
