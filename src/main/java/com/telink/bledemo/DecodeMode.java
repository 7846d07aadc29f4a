/*
 * Three audio handling modes; ScanningActivity defaults to DECODE_AND_SAVE.
 */
package com.telink.bledemo;

enum DecodeMode {
    PLAY_RAW,
    DECODE_AND_SAVE,
    DIRECT_DECODE
}
