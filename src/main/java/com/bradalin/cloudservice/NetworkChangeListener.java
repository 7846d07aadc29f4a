/*
 * A callback with no arguments and no result, kept in ACNetworkChangeReceiver's listener list.
 */
package com.bradalin.cloudservice;

public interface NetworkChangeListener {
    void onNetworkChanged();
}
