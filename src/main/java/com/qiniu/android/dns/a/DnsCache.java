package com.qiniu.android.dns.a;

import java.util.HashMap;
import java.util.LinkedList;

public final class a_2 {

    private HashMap b = new HashMap();
    private LinkedList a = new LinkedList();
    public void a() {
        a.clear();
        b.clear();
    }
}
