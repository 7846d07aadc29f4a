/*
 * Drives NettyService over real loopback sockets against a DeviceStandIn listening on a local
 * port. Each test starts the device, rewrites the static NetworkConfig addresses to reach it, and
 * sends a connectivity broadcast so the service dials. It then waits on the service's connected
 * flag and on the intents it broadcasts. A Broadcasts receiver, registered when the test object is
 * built, keeps the last intent per action; send() uses it to wait until a frame the device sent
 * has come back out of the service. Because NetworkConfig is static, every test depends on the
 * @Before rewrite.
 */
package com.cr.lantadex.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.cr.lantadex.net.frame.WifiStateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.netty.channel.Channel;

import standin.DeviceStandIn;

import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class NettyServiceTest {
    /**
     * A new device per test instance; it listens only after startDevice has run.
     */
    private final DeviceStandIn device = new DeviceStandIn();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The last intent received for each action, delivered on the main looper. */
    static class Broadcasts extends BroadcastReceiver {
        final java.util.Map<String, Intent> last = new java.util.concurrent.ConcurrentHashMap<>();

        Broadcasts(Application app, String... actions) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            app.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            last.put(intent.getAction(), intent);
        }

        /** Sends a frame and waits until the service has broadcast it. */
        void sendAndAwait(DeviceStandIn device, String action, String typeExtra, int type) throws Exception {
            device.send(type);
            Await.until(() -> last.containsKey(action) && last.get(action).getIntExtra(typeExtra, 0) == type);
        }
    }

    /** Points every address of NetworkConfig at the stand-in. */
    static void pointAt(DeviceStandIn device) {
        // Every primary, backup and WAN host goes to loopback, so whichever address the service
        // tries, it reaches the same listener. lanPort is held as a String, the other ports as
        // int.
        NetworkConfig.innerHostIp = NetworkConfig.innerBackupIp = NetworkConfig.lanHostIp = "127.0.0.1";
        NetworkConfig.lanBackupIp = NetworkConfig.lanThirdIp = NetworkConfig.wanHost = "127.0.0.1";
        NetworkConfig.hostPort = NetworkConfig.wanPort = device.port();
        NetworkConfig.lanPort = String.valueOf(device.port());
    }

    /**
     * Idling the main looper makes the receivers of the connectivity intent run before this
     * returns; without it the intent would still be queued when the test goes on to wait.
     */
    static void networkChanged(Application app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Field initializers run in textual order, so app is already set when this registers.
     */
    private final Broadcasts broadcasts = new Broadcasts(app, "com.cr.lantadex.net.ACTION_DATA",
            "com.cr.lantadex.net.ACTION_CONNECTED_STATE");

    private void send(int type) throws Exception {
        broadcasts.sendAndAwait(device, "com.cr.lantadex.net.ACTION_DATA", "com.cr.lantadex.net.EXTRA_DATA_TYPE", type);
    }

    @Before
    public void startDevice() throws Exception {
        // Port 0 lets the system pick a free port, which pointAt then reads back through
        // device.port().
        device.start(0);
        pointAt(device);
    }

    @After
    public void stopDevice() throws Exception {
        // getInstance() is null when a test never set the service up. Links are closed before the
        // device stops, so no channel from this test is left on its port.
        if (NettyService.getInstance() != null) {
            NettyService.getInstance().closeAll();
        }
        device.stop();
    }

    @Test
    public void linksOverTheLanBroadcastsStateAndFramesAndShowsErrors() throws Exception {
        NettyService service = Robolectric.setupService(NettyService.class);
        networkChanged(app);
        // One connectivity broadcast is enough to make the service dial; exactly one accepted
        // connection shows it opened a single link, although every address leads to the device.
        Await.until(service::isConnected);
        assertEquals(1, device.connections());

        Await.until(() -> broadcasts.last.containsKey("com.cr.lantadex.net.ACTION_CONNECTED_STATE"));
        assertTrue(broadcasts.last.get("com.cr.lantadex.net.ACTION_CONNECTED_STATE")
                .getBooleanExtra("com.cr.lantadex.net.EXTRA_CONNECTED_STATE", false));

        send(0x05);
        Intent data = broadcasts.last.get("com.cr.lantadex.net.ACTION_DATA");
        assertEquals(0x05, data.getIntExtra("com.cr.lantadex.net.EXTRA_DATA_TYPE", 0));
        assertArrayEquals(device.payload(0x05, new byte[0]), data.getByteArrayExtra("com.cr.lantadex.net.EXTRA_DATA"));

        device.statusBits = 0b011000; // mist and ion: mist comes first
        send(0x12);
        // Which toast text a status combination gives is decided inside the service; the test only
        // checks the text.
        Await.until(() -> "Wrong version number".equals(ShadowToast.getTextOfLatestToast()));
        device.statusBits = 0b000011; // lock set: nothing shows
        send(0x10);
        device.statusBits = 0;
        send(0x42);
        Await.until(() -> "Base 1".equals(ShadowToast.getTextOfLatestToast()));
        // Two toasts in all: the frame with the lock bits set showed none.
        assertEquals(2, ShadowToast.shownToastCount());

        // After more than five seconds the device must have received a one-byte 0xFF frame that
        // the service sent on its own.
        Thread.sleep(5200);
        assertTrue(device.received.stream().anyMatch(b -> b.length == 1 && b[0] == (byte) 0xFF));

        // With no active network, the rebroadcast must drop the link within networkChanged's
        // looper idle, since isConnected is asserted at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        networkChanged(app);
        assertFalse(service.isConnected());
    }

    @Test
    public void theWanStandsInAndStaysUpWhileTheLanConnectIsPending() throws Exception {
        List<Socket> queued = new ArrayList<>();
        // Backlog 1 and no accept(): once the queue is full, a further connect neither succeeds
        // nor is refused but hangs. Each probe waits 300 ms; the first timeout ends the loop.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            for (boolean full = false; !full; ) { // fill the accept queue, so a connect stays pending
                Socket socket = new Socket();
                queued.add(socket);
                try {
                    socket.connect(silent.getLocalSocketAddress(), 300);
                } catch (SocketTimeoutException e) {
                    full = true;
                }
            }
            // Only hostPort leads to the silent listener; wanPort still reaches the device, so the
            // service has to come up over the WAN while its LAN connect hangs.
            NetworkConfig.hostPort = silent.getLocalPort();
            NettyService service = Robolectric.setupService(NettyService.class);
            networkChanged(app);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Await.until(service::isConnected);
            // Three more seconds with the LAN attempt still pending must not take the WAN link
            // down, and frames must still arrive over it.
            Thread.sleep(3000);
            assertTrue(service.isConnected());
            send(0x05);
        } finally {
            // Every probe socket, including the one that timed out, is closed here so the silent
            // listener can close cleanly.
            for (Socket socket : queued) {
                socket.close();
            }
        }
    }

    @Test
    public void aLinkTheHostClosesIsDownAndAnOlderLinkClosingSparesTheNewer() throws Exception {
        NettyService service = Robolectric.setupService(NettyService.class);
        try (ServerSocket host = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            NetworkConfig.hostPort = host.getLocalPort();
            networkChanged(app);
            // accept() blocks until the service has dialled hostPort.
            Socket accepted = host.accept();
            Await.until(service::isConnected);
            // Closing from the host side must turn isConnected false without any new broadcast.
            accepted.close();
            Await.until(() -> !service.isConnected());
        }

        NetworkConfig.hostPort = device.port();
        // The second part uses a bare NettyLink with the service as its listener, to make two
        // channels in a row.
        NettyLink link = new NettyLink();
        link.setListener(service);
        link.connectLan();
        Await.until(() -> link.channel != null);
        Channel older = link.channel;
        // A second connectLan replaces link.channel; the wait compares against the older channel's
        // identity.
        link.connectLan();
        Await.until(() -> link.channel != older);
        // The older channel is closed and waited on; half a second later the newer one must still
        // be active, so the older channel's close does not disconnect the link.
        older.close().sync();
        Thread.sleep(500);
        assertTrue(link.channel.isActive());
        link.disconnect();
    }

    @Test
    public void networkConfigMovesTheLanAddressOnlyOnTheHostsWifi() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is put in the CONNECTED state with the SSID "HomeNet"; the assert on
        // WifiStateHelper confirms the service will see that SSID.
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("HomeNet", new WifiStateHelper(app).getSsid());
        List<Integer> commands = new ArrayList<>();
        // Collects the cmd extra of every local broadcast on this action, to see what the service
        // sends after a config change.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                commands.add(intent.getIntExtra("cmd", 0));
            }
        }, new IntentFilter("com.gk.wifictr.ui"));
        NettyService service = Robolectric.setupService(NettyService.class);
        networkChanged(app);
        Await.until(service::isConnected);

        // A config for another SSID still arrives as a data broadcast but must leave lanPort at
        // the device's port.
        device.sendNetworkConfig("OtherNet", "127.0.0.1", 9001);
        Await.until(() -> broadcasts.last.containsKey("com.cr.lantadex.net.ACTION_DATA"));
        assertEquals(String.valueOf(device.port()), NetworkConfig.lanPort);

        // A config for the current SSID moves lanPort to 9000 and innerHostIp to the given host,
        // and is followed by a local broadcast with cmd 1.
        device.sendNetworkConfig("HomeNet", "127.0.0.1", 9000);
        Await.until(() -> "9000".equals(NetworkConfig.lanPort));
        assertEquals("127.0.0.1", NetworkConfig.innerHostIp);
        Await.until(() -> commands.contains(1));
    }
}
