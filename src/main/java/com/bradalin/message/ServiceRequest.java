/*
 * Serves both as the outgoing request and as the reply. The action names the message, the
 * inherited map holds its fields, and a ClientInfo created with the object travels with it. A
 * payload is either a byte array with its content type or a stream with a declared size.
 */
package com.bradalin.message;

import java.io.IOException;
import java.io.InputStream;

/**
 * A request to a cloud service, or its reply: the action (the message name), the map entries, and
 * an optional payload given as bytes or as a stream.
 */
public class ServiceRequest extends JsonMap {
    private String action;
    private byte[] data;
    private String contentType;
    private InputStream stream;
    private int streamSize;
    private final ClientInfo clientInfo = new ClientInfo();

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(byte[] data, String contentType) {
        this.data = data;
        this.contentType = contentType;
    }

    public byte[] getData() {
        return data;
    }

    public String getContentType() {
        return contentType;
    }

    public int getDataSize() {
        // The byte array wins over the stream: 10 bytes of data give 10 even if a stream of size
        // 500 was also set. With neither set, the result is 0.
        return data != null ? data.length : streamSize;
    }

    public void setStream(InputStream stream, int size) {
        this.stream = stream;
        this.streamSize = size;
        // This replaces any content type set by setData. The data array is not cleared, so
        // getDataSize still prefers an earlier byte array.
        this.contentType = "application/octet-stream";
    }

    public InputStream getStream() {
        return stream;
    }

    public void closeStream() throws IOException {
        stream.close();
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    /**
     * A reply that reports an error rather than an acknowledgement.
     */
    public boolean isNotAck() {
        // A null action gives false, so only a reply whose action is exactly this marker counts as
        // an error.
        return "X-Zc-Err".equals(action);
    }

    public Integer getErrorCode() {
        Object code = get("errorCode");
        // Any Number is accepted and truncated to int, so 3502L or 3502.0 both give 3502. A
        // missing key or a value that is not a number gives null.
        return code instanceof Number ? ((Number) code).intValue() : null;
    }
}
