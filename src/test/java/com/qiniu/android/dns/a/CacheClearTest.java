package com.qiniu.android.dns.a;

import org.junit.Test;

public class CacheClearTest {

    @Test
    public void emptiesItsCache() {
        a_2 cache = new a_2();
        cache.a();
        cache.a();
    }
}
