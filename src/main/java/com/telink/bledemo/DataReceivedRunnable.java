/*
 * Shows one received SPP packet, raising the received count and showing its bytes in hex, under
 * the same lock that onClearBtn and WriteSuccessRunnable use.
 */
package com.telink.bledemo;

class DataReceivedRunnable implements Runnable {
    final SPPServiceActivity activity;
    private final byte[] value;

    DataReceivedRunnable(SPPServiceActivity activity, byte[] value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
	public void run() {
        synchronized (activity.lock) {
            activity.pktRecvView.setText(Integer.toString(++activity.receivedCount));
            activity.dataRecvView.setText(ByteUtil.toHexString(this.value));
        }
	}

}
