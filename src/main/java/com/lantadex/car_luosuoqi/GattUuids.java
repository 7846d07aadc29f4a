/*
 * Holds the UUIDs that the service matches characteristics and services against, plus a small
 * table from standard UUID strings to readable names. Both name lookups use the same table and
 * fall back to the UUID string itself.
 */
package com.lantadex.car_luosuoqi;

import java.util.HashMap;
import java.util.UUID;

public class GattUuids {
    /**
     * Keys are lowercase full UUID strings, so a lookup in any other casing misses and returns its
     * input unchanged.
     */
    private static HashMap<String, String> SERVICE_NAMES = new HashMap<String, String>();
    public static String HEART_RATE_MEASUREMENT_UUID_STRING = "00002a37-0000-1000-8000-00805f9b34fb";
    public static String CLIENT_CONFIG_UUID_STRING = "00002902-0000-1000-8000-00805f9b34fb"; //客户端特征配置

    static {
        SERVICE_NAMES.put("0000180d-0000-1000-8000-00805f9b34fb", "Heart Rate Service");
        SERVICE_NAMES.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service");
        SERVICE_NAMES.put(HEART_RATE_MEASUREMENT_UUID_STRING, "Heart Rate Measurement");
        SERVICE_NAMES.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");
    }

    public static final UUID SERVICE_FFE5_UUID = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_FFE9_UUID = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    public static final UUID SERVICE_FFE0_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /**
     * broadcastUpdate routes this UUID with which=0, and setNotify writes its descriptor, but
     * handleServices does not select it.
     */
    public static final UUID READ_FFE4_UUID = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");

    /**
     * handleServices looks up this service; write() sends to ffc1 below, and ffc2 is the
     * characteristic that is read and notified.
     */
    public static final UUID DATA_SERVICE_UUID = UUID.fromString("0000ffc0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000ffc1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000ffc2-0000-1000-8000-00805f9b34fb");

    /**
     * The service's name, or the UUID itself when it is not known.
     */
    public static String resolveServiceName(String uuid) {
        String name = SERVICE_NAMES.get(uuid);
        return name != null ? name : uuid;
    }

    /**
     * The characteristic's name, or the UUID itself when it is not known.
     */
    public static String resolveCharacteristicName(String uuid) {
        return resolveServiceName(uuid);
    }
}
