/*
 * Runs each of the four Netty device services under Robolectric against a local device server on a
 * free port. For each service, the shared helper starts it, signals a network change and waits for
 * a link-state broadcast. It then checks that one frame is rebroadcast and drops the connection to
 * make the service link again. Finally it destroys the service.
 */
package com.cr.lantadex.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.function.BooleanSupplier;

import standin.DeviceStandIn;

import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest {
    private final DeviceStandIn device = new DeviceStandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Listens for the heater data and link-state actions, which every service in this test is
     * checked against.
     */
    private final NettyServiceTest.Broadcasts broadcasts = new NettyServiceTest.Broadcasts(app,
            "com.cr.lantadex.net.ACTION_DATA_heater", "com.cr.lantadex.net.ACTION_LINK_STATE_heater");

    @Before
    public void startDevice() throws Exception {
        device.start(0);
        NettyServiceTest.pointAt(device);
    }

    @After
    public void stopDevice() throws Exception {
        device.stop();
    }

    /** Links, rebroadcasts a frame, and after the device drops the link, links the LAN again. */
    private <T extends Service> void linksAndRetries(Class<T> type, java.util.function.Function<T, BooleanSupplier> connected) throws Exception {
        // The connection count is taken before each service starts, because all four services use
        // the same device server.
        int before = device.connections();
        ServiceController<T> controller = Robolectric.buildService(type).create();
        BooleanSupplier isConnected = connected.apply(controller.get());
        // The network-change broadcast is what makes the service start linking.
        NettyServiceTest.networkChanged(app);
        Await.until(isConnected);
        Await.until(() -> broadcasts.last.containsKey("com.cr.lantadex.net.ACTION_LINK_STATE_heater")
                && broadcasts.last.get("com.cr.lantadex.net.ACTION_LINK_STATE_heater")
                .getBooleanExtra("com.cr.lantadex.net.EXTRA_LINK_STATE_heater", false));

        // The device sends frame type 0x07. The rebroadcast payload must equal what the device
        // builds for that type with an empty body.
        broadcasts.sendAndAwait(device, "com.cr.lantadex.net.ACTION_DATA_heater", "com.cr.lantadex.net.EXTRA_DATA_TYPE_heater", 0x07);
        assertArrayEquals(device.payload(0x07, new byte[0]), broadcasts.last.get("com.cr.lantadex.net.ACTION_DATA_heater")
                .getByteArrayExtra("com.cr.lantadex.net.EXTRA_DATA_heater"));

        device.drop();
        // Two new connections, the first link and the relink after the drop, together with a
        // restored link state, show that the LAN link was retried.
        Await.until(() -> device.connections() == before + 2 && isConnected.getAsBoolean());
        controller.destroy();
        // Destroying the service must leave it reporting that it is disconnected.
        assertTrue(!isConnected.getAsBoolean());
    }

    @Test
    public void eachDeviceServiceLinksRebroadcastsAndRetriesTheLan() throws Exception {
        // The services run one after another against the same device, each judged relative to its
        // own starting connection count.
        linksAndRetries(NettyServiceNJQ.class, s -> s::isConnected);
        linksAndRetries(NettyServiceHeater.class, s -> s::isConnected);
        linksAndRetries(NettyServiceHumidifier.class, s -> s::isConnected);
        linksAndRetries(NettyServiceAirPurifier.class, s -> s::isConnected);
    }
}
