/*
 * Keeps NetworkChangeListener objects in one static list shared across the package.
 */
package com.bradalin.cloudservice;

import java.util.ArrayList;
import java.util.List;

public class ACNetworkChangeReceiver {
    static final List<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();
}
