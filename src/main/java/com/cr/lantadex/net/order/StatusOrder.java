/*
 * Keeps only the given DataFrame's version byte, exposed as code.
 */
package com.cr.lantadex.net.order;

import com.cr.lantadex.net.frame.DataFrame;

/**
 * 状态指令
 */
public class StatusOrder extends BaseOrder {

    public byte code;

    public StatusOrder(DataFrame frame) {
        code = frame.version;
    }
}
