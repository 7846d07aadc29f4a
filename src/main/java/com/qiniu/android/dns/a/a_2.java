package com.qiniu.android.dns.a;

import java.util.HashMap;
import java.util.LinkedList;

public final class a_2 {

    private HashMap b;
    private LinkedList a;
    /**
     * Both fields must be non-null here, or this throws NullPointerException.
     */
    public void a() {
        a.clear();
        b.clear();
    }
}
