package com.telink.bledemo;

import java.util.UUID;

/**
 * Descriptor UUIDs
 */
public class DescriptorUuids {
    // 客户端特性配置描述符
    public static final UUID clientConfigDescriptorUuid = 
        UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
