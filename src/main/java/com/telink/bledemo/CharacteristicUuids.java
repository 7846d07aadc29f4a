/*
 * Bluetooth characteristic UUIDs kept as constants, each a 16-bit value placed in the Bluetooth
 * base UUID layout 0000xxxx-0000-1000-8000-00805f9b34fb. The first seven are standard GATT
 * characteristics, and the last two pair with the SPP service in ServiceUuids.
 */
package com.telink.bledemo;

import java.util.UUID;

public class CharacteristicUuids {
    // 心率测量 Characteristic UUID
    public static final UUID heartRateMeasurementUuid = 
        UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

    // 厂商名称 Characteristic UUID
    public static final UUID manufacturerNameUuid = 
        UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");

    // 型号名称 Characteristic UUID
    public static final UUID modelNumberUuid = 
        UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");

    // 固件版本 Characteristic UUID
    public static final UUID firmwareRevisionUuid = 
        UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");

    // 外观 Characteristic UUID
    public static final UUID appearanceUuid = 
        UUID.fromString("00002a01-0000-1000-8000-00805f9b34fb");

    // 传感器位置 Characteristic UUID
    public static final UUID bodySensorLocationUuid = 
        UUID.fromString("00002a38-0000-1000-8000-00805f9b34fb");

    // 电池电量 Characteristic UUID
    public static final UUID batteryLevelUuid = 
        UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /**
     * The notify half of the SPP pair, with 16-bit value 0x2b10.
     */
    public static final UUID sppNotifyCharacteristicUuid = 
        UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb");

    /**
     * The write half of the SPP pair, with 16-bit value 0x2b11, next to the notify one.
     */
    public static final UUID sppWriteCharacteristicUuid = 
        UUID.fromString("00002b11-0000-1000-8000-00805f9b34fb");
}
