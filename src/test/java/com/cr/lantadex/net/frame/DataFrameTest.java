/*
 * Checks how DataFrame parses bytes built by DeviceStandIn: the type, payload and source, plus
 * boolean flags read from the device's typeBits and statusBits. It also checks the error code each
 * kind of damage gives, and that a parsed frame with mac and deviceName set survives writeToParcel
 * and CREATOR.
 */
package com.cr.lantadex.net.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class DataFrameTest {
    private final DeviceStandIn device = new DeviceStandIn();

    @Test
    public void decodesTypeFlagsAndPayload() {
        device.typeBits = 0b01;          // power
        device.statusBits = 0b100100;    // heat, LED
        DataFrame frame = new DataFrame(device.frame(0x20, new byte[]{7, 8}));

        // errorCode 0 means no check on the frame failed; the parse source is "LAN".
        assertEquals(0, frame.errorCode);
        assertEquals("LAN", frame.source);
        assertEquals(0x20, frame.type);
        // device.payload gives the bytes DataFrame is expected to expose for this type and data,
        // which need not be the raw data array itself.
        assertArrayEquals(device.payload(0x20, new byte[]{7, 8}), frame.payload);
        assertTrue(frame.powerOn);
        assertFalse(frame.timerOn);
        assertTrue(frame.heatOn);
        assertTrue(frame.ledOn);
        assertFalse(frame.lockOn);
        assertFalse(frame.mistOn);
    }

    @Test
    public void badCrcHeadTailAndVersionGiveTheirCodes() {
        byte[] crc = device.frame(0x20, new byte[0]);
        // Each case damages one spot of a fresh frame. Flipping one bit four bytes from the end
        // must give code 1, while the head and the last byte stay intact.
        crc[crc.length - 4] ^= 1;
        assertEquals(1, new DataFrame(crc).errorCode);

        byte[] head = device.frame(0x20, new byte[0]);
        head[0] = 0;
        assertEquals(2, new DataFrame(head).errorCode);

        byte[] tail = device.frame(0x20, new byte[0]);
        tail[tail.length - 1] = 0;
        assertEquals(3, new DataFrame(tail).errorCode);

        byte[] version = device.frame(0x20, new byte[0]);
        // A version byte of 2 at index 2 is rejected with code 4.
        version[2] = 2;
        assertEquals(4, new DataFrame(version).errorCode);
    }

    @Test
    public void survivesAParcelRoundTrip() {
        DataFrame frame = new DataFrame(device.frame(0x42, new byte[]{1, 2, 3}));
        frame.mac = "AA:BB";
        frame.deviceName = "heater";
        Parcel parcel = Parcel.obtain();
        frame.writeToParcel(parcel, 0);
        // The parcel is rewound so CREATOR reads from the start of what was written.
        parcel.setDataPosition(0);

        DataFrame copy = (DataFrame) DataFrame.CREATOR.createFromParcel(parcel);

        assertEquals("AA:BB", copy.mac);
        assertEquals("heater", copy.deviceName);
        assertEquals(0, copy.errorCode);
        assertEquals(0x42, copy.type);
        assertArrayEquals(frame.payload, copy.payload);
        // Comparing toString covers fields not asserted one by one.
        assertEquals(frame.toString(), copy.toString());
    }
}
