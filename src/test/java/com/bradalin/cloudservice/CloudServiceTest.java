/*
 * Checks the cloud client end to end against a local HTTP server held in the cloud field, under
 * Robolectric. Before each test, the server starts on a free port and the static
 * HttpConfig.serviceUrl is pointed at it. Most tests create an account through registerAndLogin
 * and then check how requests travel and fail. The areas covered are headers, HTTP errors, token
 * refresh with a single retry, logout, refused refreshes, chunked and octet-stream bodies, read
 * timeouts and login error codes.
 */
package com.bradalin.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import com.bradalin.b.UserInfo;
import com.bradalin.message.CloudException;
import com.bradalin.message.JsonMap;
import com.bradalin.message.ServiceRequest;
import com.bradalin.net.HttpConfig;
import com.bradalin.util.DeviceUtils;
import com.bradalin.util.PreferenceUtils;
import com.gk.care.bodyscale.a.UserInfoApi;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CloudStandIn;

import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class CloudServiceTest {
    /**
     * A new server object per test instance; each test starts and stops it.
     */
    private final CloudStandIn cloud = new CloudStandIn();

    /** Records the outcome of an asynchronous call. */
    static class Result<T> implements ResponseCallback<T>, VoidCallback {
        volatile Object value;
        volatile CloudException error;
        volatile boolean done;
        /**
         * Counts onFailure calls, so a test can prove a failure was reported once and not twice.
         */
        volatile int failures;

        /**
         * done is written last, so the error is already visible to a thread that sees done become
         * true.
         */
        public void onFailure(CloudException e) { error = e; failures++; done = true; }
        public void onResult(T result) { value = result; done = true; }
        public void onSuccess() { done = true; }

        /**
         * Blocks until one of the callbacks has run, then returns this so a field can be read in
         * the same expression.
         */
        Result<T> await() throws InterruptedException {
            Await.until(() -> done);
            return this;
        }
    }

    @Before
    public void startCloud() throws Exception {
        cloud.start(0);
        // serviceUrl is static, so every client call in the test, including those made inside
        // CloudClient, reaches this server's port.
        HttpConfig.serviceUrl = "http://127.0.0.1:" + cloud.port();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /**
     * Requests a verification code (type 1), registers using the code read back from the server,
     * and then logs in. Each step is awaited, so they happen in that order. The user id comes from
     * the login result.
     */
    private long registerAndLogin(String account, String password) throws Exception {
        Result<Object> sent = new Result<>();
        CloudClient.accountManager().sendVerifyCode(account, 1, sent);
        sent.await();
        Result<UserInfo> registered = new Result<>();
        CloudClient.accountManager().register("", account, password, "", cloud.verifyCode(account), registered);
        registered.await();
        Result<UserInfo> login = new Result<>();
        CloudClient.accountManager().login(account, password, login);
        return ((UserInfo) login.await().value).getUserId();
    }

    @Test
    public void requestReachesTheServiceWithItsHeadersAndItsReplyIsParsed() throws Exception {
        // Calls doRequest directly and synchronously, with a null callback. The assertions then
        // check both the parsed reply and the headers the server last received.
        long userId = registerAndLogin("ann@example.com", "pw1");
        ServiceRequest request = new ServiceRequest();
        request.setAction("fatscale_user_info_find");
        request.put("userId", userId);

        ServiceRequest reply = new ServiceRequestTask("FatScaleService", 1, HttpConfig.serviceUrl, request, null).doRequest();

        assertEquals("X-Zc-Ack", reply.getAction());
        assertEquals("ann@example.com", ((JsonMap) reply.get("result")).get("account"));
        assertEquals(Arrays.asList("application/x-zc-object"), cloud.lastHeaders.get("Content-type"));
        assertEquals(Arrays.asList(String.valueOf(userId)), cloud.lastHeaders.get("X-zc-user-id"));
        assertEquals(Arrays.asList("fatscale"), cloud.lastHeaders.get("X-zc-sub-domain"));
        assertNotNull(cloud.lastHeaders.get("X-zc-user-signature"));
    }

    @Test
    public void httpErrorGivesItsStatusAsTheCode() throws Exception {
        Result<ServiceRequest> result = new Result<>();
        ServiceRequest request = new ServiceRequest();
        request.setAction("nothing");
        CloudClient.sendToService("fatscale", "NoSuchService", 1, request, result);
        // An unknown service name makes the server answer 404, and that status becomes the
        // CloudException code.
        assertEquals(404, result.await().error.getErrorCode());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetriedOnce() throws Exception {
        long userId = registerAndLogin("bob@example.com", "pw2");
        // The stored token is captured before expiry so the test can prove that the refresh
        // replaced it.
        String oldToken = PreferenceUtils.getString(CloudConfig.context, "ablecloud_private_token");
        cloud.expireTokens();
        // Clearing the log leaves only the traffic from the fetch below.
        cloud.received.clear();

        Result<ServiceRequest> result = new Result<>();
        UserInfoApi.fetchUserInfo(userId, result);
        result.await();

        assertNull(result.error);
        // Exactly three entries, in this order, show one refresh followed by a single retry of the
        // original call.
        assertEquals(Arrays.asList("FatScaleService/fatscale_user_info_find", "account/updateAccessToken",
                "FatScaleService/fatscale_user_info_find"), cloud.received);
        assertNotEquals(oldToken, PreferenceUtils.getString(CloudConfig.context, "ablecloud_private_token"));
    }

    @Test
    public void afterLogOutAFetchFailsWithoutARefresh() throws Exception {
        long userId = registerAndLogin("dan@example.com", "pw4");
        // After logout, a 3515 failure must arrive without any updateAccessToken request.
        CloudClient.accountManager().logout();
        cloud.received.clear();

        Result<ServiceRequest> result = new Result<>();
        UserInfoApi.fetchUserInfo(userId, result);
        assertEquals(3515, result.await().error.getErrorCode());
        // The pause gives any late refresh or retry time to reach the server before the log is
        // checked.
        Thread.sleep(500);
        assertEquals(Arrays.asList("FatScaleService/fatscale_user_info_find"), cloud.received);
    }

    @Test
    public void aRefusedRefreshGivesOneFailureWithItsCode() throws Exception {
        long userId = registerAndLogin("eve@example.com", "pw5");
        // A refresh token the server does not know makes the refresh itself fail.
        PreferenceUtils.putString(CloudConfig.context, "ablecloud_private_refresh_token", "stale");
        cloud.expireTokens();
        cloud.received.clear();

        Result<ServiceRequest> result = new Result<>();
        UserInfoApi.fetchUserInfo(userId, result);
        assertEquals(3515, result.await().error.getErrorCode());
        Thread.sleep(500);
        // One failure and no second fetch in the log: the refused refresh ends the call, and it is
        // not retried.
        assertEquals(1, result.failures);
        assertEquals(Arrays.asList("FatScaleService/fatscale_user_info_find", "account/updateAccessToken"), cloud.received);
    }

    @Test
    public void chunkedRepliesAreReadAndOctetStreamsKeepTheirBodies() throws Exception {
        registerAndLogin("fay@example.com", "pw6");
        List<byte[]> bodies = new CopyOnWriteArrayList<>();
        // A second server on a free port serves the upload and download checks.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", ex -> { // the first upload is refused as expired, every reply is chunked
            bodies.add(ex.getRequestBody().readAllBytes());
            boolean big = ex.getRequestURI().getPath().endsWith("download");
            // Only the first non-download request is refused with 3515; later ones get
            // {"ok":true}.
            boolean expired = !big && bodies.size() == 1;
            // The download body is 10 × 1024 × 1024 + 1 = 10,485,761 zero bytes.
            byte[] reply = big ? new byte[10 * 1024 * 1024 + 1] : (expired ? "{\"errorCode\":3515}" : "{\"ok\":true}").getBytes();
            ex.getResponseHeaders().set("X-Zc-Msg-Name", expired ? "X-Zc-Err" : "X-Zc-Ack");
            ex.getResponseHeaders().set("Content-Type", big ? "application/octet-stream" : "application/x-zc-object");
            // With HttpServer, a length of 0 sends the body chunked; the download instead declares
            // its exact length.
            ex.sendResponseHeaders(200, big ? reply.length : 0);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
        files.start();
        try {
            String url = "http://127.0.0.1:" + files.getAddress().getPort();
            ServiceRequest upload = new ServiceRequest();
            upload.setAction("upload");
            upload.setStream(new ByteArrayInputStream("photo".getBytes()), 5);
            // The first upload is refused, so the "ok" reply and the check on bodies.get(1) show
            // that the retried request carried the full stream again.
            ServiceRequest reply = new ServiceRequestTask("files", 1, url, upload, null).doRequest();
            assertEquals(true, reply.get("ok"));
            assertEquals("photo", new String(bodies.get(1)));

            ServiceRequest download = new ServiceRequest();
            download.setAction("download");
            reply = new ServiceRequestTask("files", 1, url, download, null).doRequest();
            // readBytes drains the whole reply stream, so the length proves the octet-stream body
            // came back intact.
            assertEquals(10 * 1024 * 1024 + 1, DeviceUtils.readBytes(reply.getStream()).length);
        } finally {
            files.stop(0);
        }
    }

    @Test
    public void readTimeoutGives1993() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            // The socket accepts the connection but never replies, so the 1 set here is the read
            // timeout that expires. The finally block restores the static value to 10 for later
            // tests.
            HttpConfig.readTimeout = 1;
            ServiceRequest request = new ServiceRequest();
            request.setAction("login");
            Result<ServiceRequest> result = new Result<>();
            // execute runs the request asynchronously, and accept then completes the connection
            // that the read waits on.
            new ServiceRequestTask("account", 1, "http://127.0.0.1:" + silent.getLocalPort(), request, result).execute();
            Socket client = silent.accept();
            assertEquals(CloudException.ERROR_CODE_1993, result.await().error.getErrorCode());
            client.close();
        } finally {
            HttpConfig.readTimeout = 10;
        }
    }

    @Test
    public void userInfoIsFetchedAfterLoginAndBadLoginsGiveTheirCodes() throws Exception {
        long userId = registerAndLogin("cat@example.com", "pw3");
        Result<ServiceRequest> info = new Result<>();
        UserInfoApi.fetchUserInfo(userId, info);
        JsonMap record = (JsonMap) ((ServiceRequest) info.await().value).get("result");
        // userId is a long and the record value is compared with it directly, so the codec must
        // give back a Long.
        assertEquals(userId, record.get("userId"));
        assertEquals("cat@example.com", record.get("account"));

        Result<UserInfo> unknown = new Result<>();
        CloudClient.accountManager().login("nobody@example.com", "x", unknown);
        // An unknown account fails with 3501, and a wrong password for a known account fails with
        // 3504.
        assertEquals(3501, unknown.await().error.getErrorCode());
        Result<UserInfo> wrong = new Result<>();
        CloudClient.accountManager().login("cat@example.com", "wrong", wrong);
        assertEquals(3504, wrong.await().error.getErrorCode());
    }
}
