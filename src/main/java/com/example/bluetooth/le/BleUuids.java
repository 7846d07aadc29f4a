/*
 * Parses the UUID strings once, when the class loads, into shared constants that GATT lookups can
 * compare against.
 */
package com.example.bluetooth.le;

import java.util.UUID;

/**
 * The scale's service and its notifying characteristic.
 */
public class BleUuids {
    public static final UUID serviceUuid = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID characteristicUuid = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
}
