/*
 * Checks that ObjectJsonCodec parses JSON bytes into a JsonMap and writes them back unchanged. It
 * also checks that a top-level array is stored under "defaultKey" and that a bare scalar is
 * refused.
 */
package com.bradalin.cloudservice;

import static org.junit.Assert.assertEquals;

import com.bradalin.message.JsonMap;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ObjectJsonCodecTest {

    @Test
    public void jsonGoesToAJsonMapAndBack() throws Exception {
        // The input includes an integer above the int range, a decimal, a nested empty array and a
        // list mixing an object with a number.
        String text = "{\"name\":\"Ann\",\"id\":12345678901,\"ok\":true,\"h\":1.5,\"grid\":[[1,2],[]],"
                + "\"user\":{\"age\":30,\"tags\":[\"a\",\"b\"]},\"list\":[{\"x\":1},2]}";
        JsonMap map = new JsonMap();
        ObjectJsonCodec.populate(map, text.getBytes());

        assertEquals("Ann", map.get("name"));
        // Whole numbers come back as Long, even small ones like 30 and 1, while 1.5 becomes a
        // Double.
        assertEquals(12345678901L, map.get("id"));
        assertEquals(true, map.get("ok"));
        assertEquals(1.5, map.get("h"));
        assertEquals(Arrays.asList(Arrays.asList(1L, 2L), Arrays.asList()), map.get("grid"));
        JsonMap user = (JsonMap) map.get("user");
        assertEquals(30L, user.get("age"));
        assertEquals(Arrays.asList("a", "b"), user.get("tags"));
        List<?> list = (List<?>) map.get("list");
        assertEquals(1L, ((JsonMap) list.get(0)).get("x"));
        assertEquals(2L, list.get(1));

        // Byte-for-byte equality shows that key order is kept and no whitespace is added on
        // output.
        assertEquals(text, new String(ObjectJsonCodec.toBytes(map)));
    }

    @Test
    public void topLevelArrayGoesUnderDefaultKeyAndScalarsAreRefused() throws Exception {
        JsonMap map = new JsonMap();
        ObjectJsonCodec.populate(map, "[1,{\"a\":\"b\"},[2]]".getBytes());
        List<?> list = (List<?>) map.get("defaultKey");
        assertEquals(1L, list.get(0));
        assertEquals("b", ((JsonMap) list.get(1)).get("a"));
        assertEquals(Arrays.asList(2L), list.get(2));
        try {
            // A bare number at the top level has no map to go into, so populate throws
            // IOException.
            ObjectJsonCodec.populate(new JsonMap(), "7".getBytes());
            throw new AssertionError("a scalar was taken");
        } catch (java.io.IOException expected) {
        }
    }
}
