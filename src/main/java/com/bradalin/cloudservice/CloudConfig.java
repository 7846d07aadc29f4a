/*
 * Holds the static Context that every preference access goes through, and lazily creates a single
 * AccountManager.
 */
package com.bradalin.cloudservice;

import android.content.Context;

import com.bradalin.b.AccountManager;

/**
 * The SDK's context, set once by the application, and its account service.
 */
public class CloudConfig {
    public static Context context;
    private static AccountManager accountService;

    /**
     * Because this is synchronized, two threads calling at the same time still share one instance.
     */
    public static synchronized AccountManager getInstance() {
        if (accountService == null) {
            accountService = new AccountManager();
        }
        return accountService;
    }
}
