/*
 * Checks that clear() can be called twice on a new, empty DnsCache without throwing.
 */
package com.qiniu.android.dns.a;

import org.junit.Test;

public class CacheClearTest {

    @Test
    public void emptiesItsCache() {
        DnsCache cache = new DnsCache();
        cache.clear();
        cache.clear();
    }
}
