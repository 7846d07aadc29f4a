package com.bradalin.cloudservice;

import android.content.Context;

/**
 * The SDK's context, set once by the application, and its account service.
 */
public class CloudConfig {
    public static Context context;
    private static com.bradalin.b.a_2 accountService;

    public static synchronized com.bradalin.b.a_2 getInstance() {
        if (accountService == null) {
            accountService = new com.bradalin.b.a_2();
        }
        return accountService;
    }
}
