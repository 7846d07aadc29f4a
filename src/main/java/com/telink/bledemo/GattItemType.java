/*
 * Three constants: GATT services, characteristics, and characteristic details.
 */
package com.telink.bledemo;

public enum GattItemType {
    GATT_SERVICES,
    GATT_CHARACTERISTICS,
    GATT_CHARACTERISTIC_DETAILS,
}
