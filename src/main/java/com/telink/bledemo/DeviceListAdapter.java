/*
 * Backs the scan list with two parallel lists, devices and rssis, which are always added to,
 * updated and cleared together, so an index means the same device in both. addDevice matches
 * devices by address. It does not call notifyDataSetChanged, so the caller refreshes the view.
 * Each row is a plain TextView reused when possible.
 */
package com.telink.bledemo;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan results, one row per address, each showing name, address and RSSI.
 */
class DeviceListAdapter extends BaseAdapter {
    private final ScanningActivity activity;
    private final List<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Same length and order as devices; entry i is the latest RSSI for device i.
     */
    private final List<Integer> rssis = new ArrayList<>();

    DeviceListAdapter(ScanningActivity activity) {
        this.activity = activity;
    }

    /**
     * A device already listed only gets its new RSSI.
     */
    void addDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // A linear search by address. If a device at index 2 reappears with -60, only rssis[2]
        // changes and the row count stays the same.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getAddress().equals(device.getAddress())) {
                rssis.set(i, rssi);
                return;
            }
        }
        devices.add(device);
        rssis.add(rssi);
    }

    BluetoothDevice getDevice(int position) {
        return devices.get(position);
    }

    int getRssi(int position) {
        return rssis.get(position);
    }

    /**
     * Both lists are cleared together so their indexes stay aligned.
     */
    void clearList() {
        devices.clear();
        rssis.clear();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        BluetoothDevice device = devices.get(position);
        // Each row has three lines: name, address, and RSSI followed by " db".
        row.setText(device.getName() + "\n" + device.getAddress() + "\n" + rssis.get(position) + " db");
        return row;
    }
}
