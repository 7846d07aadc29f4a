/*
 * Listens on loopback, and its accept loop starts one daemon reader thread per link. Each reader
 * records every chunk it gets and answers it, whatever the chunk holds, with a status frame built
 * from the current bits, while send and sendNetworkConfig write to every tracked link. The static
 * synchronized write serializes every send, so frames from readers and from callers never
 * interleave on one stream.
 */
package standin;

import com.telink.bledemo.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for a Netty-linked device (the heater, humidifier, air purifier or foot warmer's host):
 * a TCP server on 127.0.0.1. Whatever it receives it answers with a status frame (type 0x01) built
 * from its own state: LAN head, version 1, its function code, the payload encrypted as
 * DataFrame.decode expects, CRC-16 and tail. A caller can also make it send a frame of any type,
 * a network-config (0x43) frame, or drop its links.
 * Run: java standin.DeviceStandIn [port]
 */
public class DeviceStandIn {
    private static final byte FUNC_LOW = 0x35;
    private static final byte FUNC_HIGH = 0x5A;

    /** Power (bit 0) and timer (bit 1). */
    public volatile byte typeBits = 1;
    /** Lock, sleep, heat, mist, ion and LED, bit 0 first; on an error frame, the error flags. */
    public volatile byte statusBits;
    /** Every chunk received, in order. */
    public final List<byte[]> received = new CopyOnWriteArrayList<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final AtomicInteger connections = new AtomicInteger();
    private ServerSocket server;

    public static void main(String[] args) throws Exception {
        DeviceStandIn device = new DeviceStandIn();
        device.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("device stand-in on 127.0.0.1:" + device.port());
        Thread.currentThread().join(); // serves until the process is stopped
    }

    public void start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "device-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** How many links it has accepted. */
    public int connections() {
        return connections.get();
    }

    public void stop() throws IOException {
        server.close();
        drop();
    }

    /** Resets every open link, as a device that restarts does. */
    public void drop() throws IOException {
        for (Socket client : clients) {
            client.setSoLinger(true, 0);
            client.close();
        }
        clients.clear();
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket client = server.accept();
                client.setTcpNoDelay(true);
                clients.add(client);
                connections.incrementAndGet();
                Thread reader = new Thread(() -> readLoop(client), "device-read");
                reader.setDaemon(true);
                reader.start();
            }
        } catch (IOException closed) {
            // the server was stopped
        }
    }

    private void readLoop(Socket client) {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = client.getInputStream();
            int n;
            while ((n = in.read(buffer)) > 0) {
                received.add(Arrays.copyOf(buffer, n));
                write(client, frame(0x01, new byte[0]));
            }
        } catch (IOException closed) {
            // the link is gone
        }
        clients.remove(client);
    }

    private static synchronized void write(Socket client, byte[] frame) throws IOException {
        client.getOutputStream().write(frame);
        client.getOutputStream().flush();
    }

    /** Sends every link a frame of this type with the current state. */
    public void send(int type) throws IOException {
        sendAll(frame(type, new byte[0]));
    }

    /** Sends every link a network-config frame: SSID, IP and port at payload bytes 15, 47 and 63. */
    public void sendNetworkConfig(String ssid, String ip, int port) throws IOException {
        byte[] body = new byte[63];
        System.arraycopy(ssid.getBytes(), 0, body, 12, ssid.length());
        System.arraycopy(ip.getBytes(), 0, body, 44, ip.length());
        body[60] = (byte) (port >> 8);
        body[61] = (byte) port;
        sendAll(frame(0x43, body));
    }

    private void sendAll(byte[] frame) throws IOException {
        for (Socket client : clients) {
            write(client, frame);
        }
    }

    /**
     * The decrypted payload a frame of this type carries: two leading bytes, the type, the body,
     * then the type and status bits.
     */
    public byte[] payload(int type, byte[] body) {
        byte[] p = new byte[body.length + 5];
        p[0] = 0;
        p[1] = 1;
        p[2] = (byte) type;
        System.arraycopy(body, 0, p, 3, body.length);
        p[p.length - 2] = typeBits;
        p[p.length - 1] = statusBits;
        return p;
    }

    /** A whole frame; payload bytes from the third on are encrypted with the function code. */
    public byte[] frame(int type, byte[] body) {
        byte[] p = payload(type, body);
        byte[] f = new byte[p.length + 9];
        f[0] = (byte) 0xE3;
        f[1] = (byte) 0xE3;
        f[2] = 1;
        f[3] = FUNC_LOW;
        f[4] = FUNC_HIGH;
        for (int i = 0; i < p.length; i++) {
            f[5 + i] = i < 2 ? p[i] : (byte) ((p[i] + FUNC_LOW) ^ FUNC_HIGH);
        }
        byte[] crc = ByteUtil.crc16(Arrays.copyOf(f, f.length - 4));
        f[f.length - 4] = crc[0];
        f[f.length - 3] = crc[1];
        f[f.length - 2] = 0x0D;
        f[f.length - 1] = (byte) 0xEF;
        return f;
    }
}
