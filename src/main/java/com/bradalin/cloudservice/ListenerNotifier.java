/*
 * Tells every listener in ACNetworkChangeReceiver.listeners that the network changed, whether the
 * list request succeeds or fails. The result list and the exception are both ignored.
 */
package com.bradalin.cloudservice;

import com.bradalin.message.CloudException;

import java.util.List;

class ListenerNotifier implements ResponseCallback<List> {
    final ACNetworkChangeReceiver receiver;

    ListenerNotifier(ACNetworkChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onFailure(CloudException e) {
        for (NetworkChangeListener listener : ACNetworkChangeReceiver.listeners)
            listener.onNetworkChanged();
    }

    @Override
    public void onResult(List list) {
        for (NetworkChangeListener listener : ACNetworkChangeReceiver.listeners)
            listener.onNetworkChanged();
    }
}
