/*
 * Bluetooth service UUIDs for the heart-rate and SPP services, each a 16-bit value in the base
 * UUID layout.
 */
package com.telink.bledemo;

import java.util.UUID;

/**
 * Service UUIDs
 */
public class ServiceUuids {
    // 心率服务
    public static final UUID heartRateServiceUuid = 
        UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");

    public static final UUID sppServiceUuid = 
        UUID.fromString("00001910-0000-1000-8000-00805f9b34fb");
}
