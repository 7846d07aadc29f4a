/*
 * Holds a map and a key list, which clear() empties together.
 */
package com.qiniu.android.dns.a;

import java.util.HashMap;
import java.util.LinkedList;

public final class DnsCache {

    private HashMap cache = new HashMap();
    private LinkedList keys = new LinkedList();
    public void clear() {
        keys.clear();
        cache.clear();
    }
}
