/*
 * Sends one ServiceRequest as an HTTP POST to baseUrl/serviceName/v<version>/<action> on a
 * background thread, then passes the parsed reply to a ResponseCallback on the main thread.
 * doInBackground calls doRequest. For signed requests, doRequest first refreshes the token when
 * needed and fills in domain information. It then prepares the body, sets the X-Zc headers, and
 * turns the reply into a ServiceRequest through parseResponse. Failures are not thrown: doRequest
 * stores them in the error field and returns null, and onPostExecute reports either outcome to the
 * callback. A not-ack reply with code 3515 leads to one retry after a token refresh.
 */
package com.bradalin.cloudservice;

import android.os.AsyncTask;

import com.bradalin.message.CloudException;
import com.bradalin.message.ServiceRequest;
import com.bradalin.net.HttpConfig;
import com.bradalin.net.ServerAddress;
import com.bradalin.net.ServerLocator;
import com.bradalin.util.DeviceUtils;
import com.bradalin.util.LogUtils;
import com.bradalin.util.PreferenceUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;

public class ServiceRequestTask extends AsyncTask<Void, Void, ServiceRequest> {
    private ServiceRequest request;
    private ResponseCallback<ServiceRequest> callback;
    private String serviceName;
    private int version;
    private String baseUrl;
    /**
     * Set on every failure path of doRequest, including the nested retry, and read only in
     * onPostExecute.
     */
    private CloudException error = null;
    /**
     * Guards the 3515 retry so that it happens at most once per task.
     */
    private boolean retried;
    /**
     * Read once at construction from preferences, where 0 (the default) is treated as "no token".
     * It is compared with System.currentTimeMillis, so it holds epoch milliseconds.
     */
    private long tokenExpireTime;
    private long refreshTokenExpireTime;

    public ServiceRequestTask(String serviceName, int version, String baseUrl,
                              ServiceRequest request, ResponseCallback<ServiceRequest> callback) {
        super();
        this.request = request;
        this.callback = callback;
        this.serviceName = serviceName;
        this.version = version;
        this.baseUrl = baseUrl;
        this.retried = false;
        this.tokenExpireTime = PreferenceUtils.getLong(CloudConfig.context, "ablecloud_private_token_expire", 0L);
        this.refreshTokenExpireTime = PreferenceUtils.getLong(CloudConfig.context, "ablecloud_private_fefresh_token_expire", 0L);
    }

    /**
     * Builds the reply message from response headers and body. It throws a plain Exception when
     * the message name is missing, the content type is not accepted, or the body is empty;
     * doRequest turns these into ERROR_CODE_1999.
     */
    private ServiceRequest parseResponse(HttpURLConnection httpConnection) throws Exception {
        ServiceRequest msg = new ServiceRequest();
        String msgName = null;
        Map<String, List<String>> headers = httpConnection.getHeaderFields();
        if (headers != null) {
            for (String headerKey : headers.keySet()) {
                if (headerKey != null) {
                    // Header names are compared in lower case. An attribute header loses its
                    // prefix and keeps the lower-cased remainder as its key, so
                    // "X-Zc-Msg-Attr_Foo: 1" becomes the entry foo=1.
                    if (headerKey.toLowerCase().equals("x-zc-msg-name")) {
                        msgName = httpConnection.getHeaderField(headerKey);
                    } else if (headerKey.toLowerCase().startsWith("x-zc-msg-attr_")) {
                        msg.put(headerKey.toLowerCase().substring("x-zc-msg-attr_".length()), httpConnection.getHeaderField(headerKey));
                    }

                    LogUtils.log("ACServiceClient", "header:[name:" + headerKey + "---value:" + httpConnection.getHeaderField(headerKey) + "]");
                }
            }
        }

        LogUtils.log("ACServiceClient", "msgName:" + msgName);

        if (msgName == null || msgName.equals("")) {
            throw new Exception("no msg name");
        }
        msg.setAction(msgName);

        String payloadFormat = httpConnection.getContentType();

        // The content type must equal one of the three strings exactly, so a value with
        // parameters, such as "text/json; charset=utf-8", is rejected.
        if (payloadFormat == null ||
                !(payloadFormat.equals("application/octet-stream")
                        || payloadFormat.equals("application/x-zc-object") || payloadFormat.equals("text/json"))) {
            throw new Exception("invalid payloadFormat");
        }

        LogUtils.log("ACServiceClient", "payloadFormat:" + payloadFormat);
        // Only a stated length of 0 means no body; a length of -1 (unknown, e.g. chunked) is read
        // below.
        if (httpConnection.getContentLength() == 0) {
            LogUtils.log("ACServiceClient", "content length:0");
            msg.setData(new byte[0], payloadFormat);
            return msg;
        } else {
            InputStream is = httpConnection.getInputStream();
            if (is == null) {
                throw new Exception("invalid payload");
            }
            // Only octet-stream bodies longer than 10485760 bytes (10 MiB) are handed back as an
            // unread stream, and the finally block in doRequest leaves their connection open. An
            // unknown length of -1 never passes this test, so such bodies are read into memory.
            if (httpConnection.getContentLength() > 1024 * 1024 * 10 && payloadFormat.equals("application/octet-stream")) {
                msg.setStream(is, httpConnection.getContentLength());
                return msg;
            } else {
                byte[] payload = DeviceUtils.readBytes(is);

                // A body that should have content but reads as empty is treated as a failure.
                if (payload == null || payload.length == 0) {

                    throw new Exception("invalid payload");
                }
                LogUtils.log("ACServiceClient", "payload:" + new String(payload));

                LogUtils.log("ACServiceClient", "setPayload");
                msg.setData(payload, payloadFormat);
                if (payloadFormat.equals("application/x-zc-object")) {
                    LogUtils.log("ACServiceClient", "start-unmarshal");
                    // For the object format, the JSON body is also unpacked into the message's own
                    // map entries. Octet-stream and text/json bodies are kept only as raw data.
                    ObjectJsonCodec.populate(msg, payload);
                }

                return msg;
            }
        }
    }

    private String buildUrl(String serviceName, int version, String baseUrl) {
        // For example, base "B", service "svc", version 2 and action "get" give "B/svc/v2/get".
        return baseUrl + "/" + serviceName + "/" + "v" + version
                + "/" + request.getAction();
    }

    /**
     * Runs synchronously on the calling thread. It returns the reply, or null with error set, and
     * calls itself once for the 3515 retry.
     */
    public ServiceRequest doRequest() {
        //有用户签名时，必要时刷新token并更新域信息
        ServiceRequest response = null;
        if (request.getClientInfo().getSignature() != null) {
            // The 5-second margin counts a token that expires within the next 5 s as already
            // expired. For example, a token expiring at now+3000 ms is refreshed if the refresh
            // token lasts beyond now+5000 ms.
            long currentTime = System.currentTimeMillis() + 5 * 1000;
            try {
                //当有token，token到期但是refresh token还未到期时，强制refresh token
                if (tokenExpireTime != 0 && tokenExpireTime < currentTime && refreshTokenExpireTime > currentTime) {
                    CloudConfig.getInstance().refreshToken();
                }
                // Domain fields on the request are overwritten from the locator before every
                // signed send.
                ServerAddress address = new ServerLocator().locate();
                request.getClientInfo().setMajorDomainId(String.valueOf(address.getMajorDomainId()));
                request.getClientInfo().setSubDomain(address.getSubDomain());
                request.getClientInfo().setMajorDomain(address.getMajorDomain());
            } catch (CloudException e) {
                error = e;
                return null;
            }
        }

        //推导出调用地址
        String httpUrl = buildUrl(serviceName, version, baseUrl);

        HttpURLConnection httpConnection = null;
        String contentType = request.getContentType();
        LogUtils.log("ACServiceClient", contentType);
        int contentLen = request.getDataSize();
        byte[] payload = request.getData();
        // With no content type, the request's own map entries become the body. They are serialised
        // as JSON and stored back with the object format, so the nested retry finds a content type
        // and reuses these bytes.
        if (contentType == null) {
            try {
                payload = ObjectJsonCodec.toBytes(request);
            } catch (Exception ex) {
                error = new CloudException(
                        CloudException.ERROR_CODE_1995, ex.getMessage());
                return null;
            }
            contentType = "application/x-zc-object";
            contentLen = payload.length;
            request.setData(payload, "application/x-zc-object");
        }

        // Anything other than the three accepted formats ends the request with ERROR_CODE_1997
        // before any connection is opened.
        if (contentType == null
                || !(contentType.equals("application/octet-stream") ||
                contentType.equals("application/x-zc-object") || contentType.equals("text/json"))) {
            error = new CloudException(CloudException.ERROR_CODE_1997, "wrong request payload format");
            return null;
        } else if (contentType.equals("application/octet-stream")) {
            // Stream-backed requests are read fully into memory and the stream is closed, because
            // the body is written below as one array. The bytes are kept, so a retry sends them
            // again.
            if (payload == null) {
                InputStream stream = request.getStream();
                if (stream != null) {
                    try {
                        payload = DeviceUtils.readBytes(stream);
                        request.closeStream();
                        request.setData(payload, contentType);
                    } catch (Exception ex) {
                        error = new CloudException(CloudException.ERROR_CODE_1999, ex.toString());
                        return null;
                    }
                }
            }
            // Octet-stream bodies carry raw bytes, so map entries travel as query parameters, with
            // keys and values URL-encoded.
            Set<String> keys = request.keySet();
            if (!keys.isEmpty()) {
                httpUrl += "?";
                Iterator<String> it = keys.iterator();
                // The key set is not empty, so the first next() succeeds, and only the last pair
                // omits the trailing "&". For example, entries a=1 and b="x y" give "?a=1&b=x+y",
                // in keySet order.
                while (true) {
                    String key = it.next();
                    String value = request.get(key).toString();
                    try {
                        value = URLEncoder.encode(value, "utf-8");
                        key = URLEncoder.encode(key, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                    if (!it.hasNext()) {
                        httpUrl += key + "=" + value;
                        break;
                    } else {
                        httpUrl += key + "=" + value + "&";
                    }
                }
            }
        }
        LogUtils.log("ACServiceClient", httpUrl);
        if (contentType.equals("application/octet-stream")) {
            LogUtils.log("ACServiceClient", Arrays.toString(payload));
        } else {
            LogUtils.log("ACServiceClient", new String(payload));
        }
        try {
            httpConnection = (HttpURLConnection) new URL(httpUrl).openConnection();
            // HttpConfig holds both timeouts in seconds; setConnectTimeout and setReadTimeout take
            // milliseconds.
            httpConnection.setConnectTimeout(HttpConfig.connectTimeout * 1000);
            httpConnection.setReadTimeout(HttpConfig.readTimeout * 1000);
            httpConnection.setRequestMethod("POST");
            httpConnection.setRequestProperty("Content-Type", contentType);
            // For a map encoded above, this is the JSON byte length; otherwise it is the size the
            // request reported before any stream was read.
            httpConnection.setRequestProperty("X-Zc-Content-Length",
                    String.valueOf(contentLen));
            // Each X-Zc header is sent only when its value is non-null. The signature is sent but
            // logged as asterisks.
            if (request.getClientInfo() != null) {
                if (request.getClientInfo().getMajorDomain() != null) {
                    httpConnection.setRequestProperty("X-Zc-Major-Domain", request.getClientInfo().getMajorDomain());
                    LogUtils.log("ACHeader", "X-Zc-Major-Domain:" + request.getClientInfo().getMajorDomain());
                }
                if (request.getClientInfo().getMajorDomainId() != null) {
                    httpConnection.setRequestProperty("X-Zc-Major-Domain-Id", String.valueOf(request.getClientInfo().getMajorDomainId()));
                    LogUtils.log("ACHeader", "X-Zc-Major-Domain-Id:" + request.getClientInfo().getMajorDomainId());
                }
                if (request.getClientInfo().getSubDomain() != null) {
                    httpConnection.setRequestProperty("X-Zc-Sub-Domain", request.getClientInfo().getSubDomain());
                    LogUtils.log("ACHeader", "X-Zc-Sub-Domain:" + request.getClientInfo().getSubDomain());
                }
                if (request.getClientInfo().getAccessMode() != null) {
                    httpConnection.setRequestProperty("X-Zc-Access-Mode", request.getClientInfo().getAccessMode());
                    LogUtils.log("ACHeader", "X-Zc-Access-Mode:" + request.getClientInfo().getAccessMode());
                }
                if (request.getClientInfo().getTraceId() != null) {
                    httpConnection.setRequestProperty("X-Zc-Trace-Id", request.getClientInfo().getTraceId());
                    LogUtils.log("ACHeader", "X-Zc-Trace-Id:" + request.getClientInfo().getTraceId());
                }
                if (request.getClientInfo().getTraceStartTime() != null) {
                    httpConnection.setRequestProperty("X-Zc-Trace-Start-Time", request.getClientInfo().getTraceStartTime());
                    LogUtils.log("ACHeader", "X-Zc-Trace-Start-Time:" + request.getClientInfo().getTraceStartTime());
                }
                if (request.getClientInfo().getTimestamp() != null) {
                    httpConnection.setRequestProperty("X-Zc-Timestamp", request.getClientInfo().getTimestamp());
                    LogUtils.log("ACHeader", "X-Zc-Timestamp:" + request.getClientInfo().getTimestamp());
                }
                if (request.getClientInfo().getTimeout() != null) {
                    httpConnection.setRequestProperty("X-Zc-Timeout", request.getClientInfo().getTimeout());
                    LogUtils.log("ACHeader", "X-Zc-Timeout:" + request.getClientInfo().getTimeout());
                }
                if (request.getClientInfo().getNonce() != null) {
                    httpConnection.setRequestProperty("X-Zc-Nonce", request.getClientInfo().getNonce());
                    LogUtils.log("ACHeader", "X-Zc-Nonce:" + request.getClientInfo().getNonce());
                }
                if (request.getClientInfo().getUserId() != null) {
                    httpConnection.setRequestProperty("X-Zc-User-Id", request.getClientInfo().getUserId());
                    LogUtils.log("ACHeader", "X-Zc-User-Id:" + request.getClientInfo().getUserId());
                }
                if (request.getClientInfo().getSignature() != null) {
                    httpConnection.setRequestProperty("X-Zc-User-Signature", request.getClientInfo().getSignature());
                    LogUtils.log("ACHeader", "X-Zc-User-Signature:***");
                }
                if (request.getClientInfo().getVersion() != null) {
                    httpConnection.setRequestProperty("X-Zc-Version", String.valueOf(request.getClientInfo().getVersion()));
                    LogUtils.log("ACHeader", "X-Zc-Version:" + request.getClientInfo().getVersion());
                }
                if (request.getClientInfo().getPhoneId() != null) {
                    httpConnection.setRequestProperty("X-Zc-Phone-Id", String.valueOf(request.getClientInfo().getPhoneId()));
                    LogUtils.log("ACHeader", "X-Zc-Phone-Id:" + request.getClientInfo().getPhoneId());
                }
                httpConnection.setRequestProperty("X-Zc-Device-Os", "android");
                httpConnection.setRequestProperty("X-Zc-Operation-Type", "app");

            }
            // setDoOutput must precede connect and getOutputStream, and an empty or null payload
            // sends no body at all.
            if (payload != null && payload.length > 0) {
                httpConnection.setDoOutput(true);
                httpConnection.connect();
                OutputStream out = httpConnection.getOutputStream();
                out.write(payload);
                out.flush();
                out.close();
            } else {
                httpConnection.connect();
            }
            // Any status other than 200 becomes a CloudException carrying the HTTP status code and
            // reason phrase.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                response = parseResponse(httpConnection);
            } else {
                LogUtils.log("ACServiceClient", "errorCode:" + httpConnection.getResponseCode() + "  errorMessage:" + httpConnection.getResponseMessage());
                error = new CloudException(httpConnection.getResponseCode(), httpConnection.getResponseMessage());
                return null;
            }

            //错误码3515时刷新token并更新域信息，只重试一次
            if (response.isNotAck() && response.getErrorCode().intValue() == 3515 && !retried
                    && request.getClientInfo().getSignature() != null) {
                // retried is set before the recursive call, so the nested doRequest cannot retry
                // again. Its result, or its error with a null result, replaces this one. Only a
                // signed request refreshes: the refresh itself goes unsigned, so a refused refresh
                // ends here.
                retried = true;
                CloudConfig.getInstance().refreshToken();
                ServerAddress address = new ServerLocator().locate();
                request.getClientInfo().setMajorDomainId(String.valueOf(address.getMajorDomainId()));
                request.getClientInfo().setSubDomain(address.getSubDomain());
                request.getClientInfo().setMajorDomain(address.getMajorDomain());
                response = doRequest();
            }
        } catch (ConnectTimeoutException cte) {
            error = new CloudException(CloudException.ERROR_CODE_1993, "connect timeout");
            return null;
        } catch (SocketTimeoutException ste) {
            error = new CloudException(CloudException.ERROR_CODE_1993, "request timeout");
            return null;
        } catch (SocketException se) {
            error = new CloudException(CloudException.ERROR_CODE_1998, "internet error");
            return null;
        } catch (CloudException e) {
            error = e;
            return null;
        } catch (Exception e) {
            error = new CloudException(CloudException.ERROR_CODE_1999, e.toString());
            return null;
        } finally {
            // Also runs after a retry, closing only this call's connection; the nested call closes
            // its own. A reply handed on as a stream keeps its connection open for the reader.
            if (httpConnection != null && (response == null || response.getStream() == null)) {
                httpConnection.disconnect();
            }
        }
        return response;
    }

    @Override
    protected ServiceRequest doInBackground(Void... params) {
        // Runs on the AsyncTask worker thread, so the network call never blocks the main thread.
        return doRequest();
    }

    @Override
    protected void onPostExecute(ServiceRequest result) {
        // Runs on the main thread. In doRequest, every null result comes with error set and every
        // non-null result comes without it, so exactly one of the two callbacks fires.
        if (result != null) {
            callback.onResult(result);
        }
        if (error != null) {
            callback.onFailure(error);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
