package com.bradalin.cloudservice;

import com.a.a.b.c_2;
import com.a.a.b.f_2;
import com.a.a.b.j;
import com.a.a.b.o;
import com.a.a.c.u;
import com.bradalin.message.JsonMap;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Converts between JsonMap and JSON text; nested objects become nested JsonMaps, and arrays become
 * list entries added through putList.
 */
public class ObjectJsonCodec {

    /**
     * Only the four scalar token kinds produce a value; any other token kind yields null.
     */
    private static Object readValue(o jsonParserToken, j jsonParser)
            throws IOException {
        if (o.VALUE_STRING == jsonParserToken) {
            return jsonParser.k();
        } else if (o.VALUE_TRUE == jsonParserToken
                || o.VALUE_FALSE == jsonParserToken) {
            return jsonParser.j();
        } else if (o.VALUE_NUMBER_INT == jsonParserToken) {
            return jsonParser.h();
        } else if (o.VALUE_NUMBER_FLOAT == jsonParserToken) {
            return jsonParser.i();
        }
        return null;
    }

    /**
     * Null input leaves the map untouched. A top-level array has no field names, so its elements
     * are appended under "defaultKey". Any other top-level token is rejected. Bytes are decoded
     * with the platform default charset.
     */
    public static void populate(JsonMap jsonMap, byte[] jsonBytes)
            throws IOException {
        if (jsonBytes == null)
            return;
        c_2 factory = new u();
        StringReader reader = new StringReader(new String(jsonBytes));
        j parser = factory.a(reader);
        o jsonToken = parser.a();
        if (o.START_OBJECT == jsonToken)
            readObjectFields(jsonMap, parser);
        else if (o.START_ARRAY == jsonToken) {
            while (true) {
                jsonToken = parser.a();
                if (o.END_ARRAY == jsonToken)
                    break;

                if (o.START_OBJECT == jsonToken) {
                    JsonMap eleJsonMap = new JsonMap();
                    readObjectFields(eleJsonMap, parser);
                    jsonMap.putList("defaultKey", eleJsonMap);
                    continue;
                }
                jsonMap.putList("defaultKey", readValue(jsonToken, parser));
            }
        } else {
            throw new IOException("wrong json format");
        }
    }

    private static void readObjectFields(JsonMap jsonMap, j jsonParser)
            throws IOException {
        while (true) {
            o jsonToken = jsonParser.a();
            if (o.END_OBJECT == jsonToken)
                break;
            readField(jsonMap, jsonParser);
        }

    }

    /**
     * Expects the parser to be positioned on a field name, which is read before advancing to its
     * value.
     */
    private static void readField(JsonMap jsonMap, j jsonParser)
            throws IOException {
        String key = jsonParser.b();
        o jsonToken = jsonParser.a();
        if (o.START_OBJECT == jsonToken) {
            JsonMap eleJsonMap = new JsonMap();
            readObjectFields(eleJsonMap, jsonParser);
            jsonMap.put(key, eleJsonMap);
        } else if (o.START_ARRAY == jsonToken) {
            while (true) {
                jsonToken = jsonParser.a();
                if (o.END_ARRAY == jsonToken)
                    break;

                if (o.START_OBJECT == jsonToken) {
                    JsonMap eleJsonMap = new JsonMap();
                    readObjectFields(eleJsonMap, jsonParser);
                    jsonMap.putList(key, eleJsonMap);
                    continue;
                }
                jsonMap.putList(key, readValue(jsonToken, jsonParser));
            }
        } else {
            jsonMap.put(key, readValue(jsonToken, jsonParser));
        }
    }

    /**
     * Each map is written as one object. JsonMap values nest as objects, and List values become
     * arrays whose JsonMap items are written as objects and whose other items are written as
     * single values.
     */
    private static void writeObject(JsonMap jsonMap, f_2 jsonGenerator) {
        jsonGenerator.i();
        Iterator<String> iterator = jsonMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonMap.get(key);
            if (value instanceof JsonMap) {
                jsonGenerator.a(key);
                writeObject((JsonMap) value, jsonGenerator);
            } else if (value instanceof List) {
                jsonGenerator.f(key);
                List<?> list = (List<?>) value;
                Iterator<?> listIterator = list.iterator();
                while (listIterator.hasNext()) {
                    Object listItemvalue = listIterator.next();
                    if (listItemvalue instanceof JsonMap) {
                        writeObject((JsonMap) listItemvalue, jsonGenerator);
                    } else {
                        jsonGenerator.d(listItemvalue);
                    }
                }
                jsonGenerator.h();
            } else {
                jsonGenerator.a(key, value);
            }
        }
        jsonGenerator.j();
    }

    public static byte[] toBytes(JsonMap jsonMap) {
        c_2 jsonfactory = new u();
        StringWriter writer = new StringWriter();
        f_2 jsonGenerator = jsonfactory.a(writer);
        writeObject(jsonMap, jsonGenerator);
        jsonGenerator.flush();
        // Encodes with the platform default charset, matching the default decoding in populate.
        return writer.toString().getBytes();
    }
}
