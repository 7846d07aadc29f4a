package com.example.bluetooth.le.helper;

/**
 * Only ever the type of a field.
 */
public class ScanHelper {
}
