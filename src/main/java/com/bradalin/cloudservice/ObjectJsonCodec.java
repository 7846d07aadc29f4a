/*
 * Converts JSON bytes into a JsonMap tree, and a JsonMap tree back into JSON bytes, using
 * Jackson's streaming parser and generator. populate checks the first token. A top-level object
 * fills the given map through readObjectFields and readField, which call each other to descend
 * into nested objects. A top-level array is stored element by element under the key "defaultKey".
 * Inside an object, an array field becomes repeated putList calls under the field's name, and
 * readValue converts scalars and arrays nested in arrays. toBytes walks a map with writeObject,
 * writing nested maps as objects and lists as arrays.
 */
package com.bradalin.cloudservice;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.MappingJsonFactory;
import com.bradalin.message.JsonMap;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObjectJsonCodec {

    /**
     * The four scalar token kinds produce a value, and an array nested in an array becomes a list
     * of its elements; any other token kind yields null.
     */
    private static Object readValue(JsonToken jsonParserToken, JsonParser jsonParser)
            throws IOException {
        if (JsonToken.START_ARRAY == jsonParserToken) {
            List<Object> list = new ArrayList<Object>();
            // The parser starts just after START_ARRAY, and each token up to the matching
            // END_ARRAY is one element. For example, [1,{"a":2},[3]] becomes a list of 1L, a
            // JsonMap holding a=2L, and a list holding 3L.
            for (JsonToken token = jsonParser.nextToken(); JsonToken.END_ARRAY != token; token = jsonParser.nextToken()) {
                if (JsonToken.START_OBJECT == token) {
                    JsonMap eleJsonMap = new JsonMap();
                    readObjectFields(eleJsonMap, jsonParser);
                    list.add(eleJsonMap);
                } else {
                    list.add(readValue(token, jsonParser));
                }
            }
            return list;
        } else if (JsonToken.VALUE_STRING == jsonParserToken) {
            return jsonParser.getText();
        } else if (JsonToken.VALUE_TRUE == jsonParserToken
                || JsonToken.VALUE_FALSE == jsonParserToken) {
            return jsonParser.getBooleanValue();
        } else if (JsonToken.VALUE_NUMBER_INT == jsonParserToken) {
            // Every integer becomes a Long and every fractional number a Double. For example, 5
            // gives 5L and 5.0 gives 5.0d.
            return jsonParser.getLongValue();
        } else if (JsonToken.VALUE_NUMBER_FLOAT == jsonParserToken) {
            return jsonParser.getDoubleValue();
        }
        return null;
    }

    public static void populate(JsonMap jsonMap, byte[] jsonBytes)
            throws IOException {
        // Null input returns without touching the map or raising an error.
        if (jsonBytes == null)
            return;
        JsonFactory factory = new MappingJsonFactory();
        // The bytes are decoded with the platform default charset.
        StringReader reader = new StringReader(new String(jsonBytes));
        JsonParser parser = factory.createParser(reader);
        JsonToken jsonToken = parser.nextToken();
        // Only an object or an array may open the document, so a bare scalar such as 42 falls
        // through to the IOException.
        if (JsonToken.START_OBJECT == jsonToken)
            readObjectFields(jsonMap, parser);
        else if (JsonToken.START_ARRAY == jsonToken) {
            while (true) {
                jsonToken = parser.nextToken();
                if (JsonToken.END_ARRAY == jsonToken)
                    break;

                if (JsonToken.START_OBJECT == jsonToken) {
                    JsonMap eleJsonMap = new JsonMap();
                    readObjectFields(eleJsonMap, parser);
                    // Each element goes to putList under the fixed key. For example, [{"a":1},2]
                    // makes two putList calls: one with a JsonMap holding a=1L, then one with 2L.
                    jsonMap.putList("defaultKey", eleJsonMap);
                    continue;
                }
                jsonMap.putList("defaultKey", readValue(jsonToken, parser));
            }
        } else {
            throw new IOException("wrong json format");
        }
    }

    /**
     * The parser must sit just after START_OBJECT. Each pass advances to a FIELD_NAME token, and
     * readField consumes that field's whole value, so the next nextToken lands on the following
     * name or on END_OBJECT.
     */
    private static void readObjectFields(JsonMap jsonMap, JsonParser jsonParser)
            throws IOException {
        while (true) {
            JsonToken jsonToken = jsonParser.nextToken();
            if (JsonToken.END_OBJECT == jsonToken)
                break;
            readField(jsonMap, jsonParser);
        }

    }

    private static void readField(JsonMap jsonMap, JsonParser jsonParser)
            throws IOException {
        // The name must be read while the parser is still on the FIELD_NAME token, before it
        // advances to the value.
        String key = jsonParser.getCurrentName();
        JsonToken jsonToken = jsonParser.nextToken();
        if (JsonToken.START_OBJECT == jsonToken) {
            JsonMap eleJsonMap = new JsonMap();
            readObjectFields(eleJsonMap, jsonParser);
            jsonMap.put(key, eleJsonMap);
        } else if (JsonToken.START_ARRAY == jsonToken) {
            // An empty array makes no putList call at all, so [] adds nothing for the key.
            while (true) {
                jsonToken = jsonParser.nextToken();
                if (JsonToken.END_ARRAY == jsonToken)
                    break;

                if (JsonToken.START_OBJECT == jsonToken) {
                    JsonMap eleJsonMap = new JsonMap();
                    readObjectFields(eleJsonMap, jsonParser);
                    jsonMap.putList(key, eleJsonMap);
                    continue;
                }
                jsonMap.putList(key, readValue(jsonToken, jsonParser));
            }
        } else {
            // A JSON null, or any token readValue does not map, is stored with put as a null
            // value.
            jsonMap.put(key, readValue(jsonToken, jsonParser));
        }
    }

    private static void writeObject(JsonMap jsonMap, JsonGenerator jsonGenerator)
            throws IOException {
        jsonGenerator.writeStartObject();
        // Fields are written in the order the map's keySet iterates.
        Iterator<String> iterator = jsonMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonMap.get(key);
            if (value instanceof JsonMap) {
                jsonGenerator.writeFieldName(key);
                writeObject((JsonMap) value, jsonGenerator);
            } else if (value instanceof List) {
                jsonGenerator.writeArrayFieldStart(key);
                List<?> list = (List<?>) value;
                Iterator<?> listIterator = list.iterator();
                while (listIterator.hasNext()) {
                    Object listItemValue = listIterator.next();
                    if (listItemValue instanceof JsonMap) {
                        writeObject((JsonMap) listItemValue, jsonGenerator);
                    } else {
                        // Non-map items go through the generator's codec. MappingJsonFactory
                        // supplies an ObjectMapper for this, so scalars, nested lists and other
                        // objects are serialised by Jackson databind.
                        jsonGenerator.writeObject(listItemValue);
                    }
                }
                jsonGenerator.writeEndArray();
            } else {
                // Scalars and nulls are written through the same codec as a name and value pair.
                jsonGenerator.writeObjectField(key, value);
            }
        }
        jsonGenerator.writeEndObject();
    }

    public static byte[] toBytes(JsonMap jsonMap) throws IOException {
        JsonFactory jsonFactory = new MappingJsonFactory();
        StringWriter writer = new StringWriter();
        JsonGenerator jsonGenerator = jsonFactory.createGenerator(writer);
        writeObject(jsonMap, jsonGenerator);
        // The generator buffers its output, so it must be flushed before the StringWriter is read.
        jsonGenerator.flush();
        // The text is encoded with the platform default charset.
        return writer.toString().getBytes();
    }
}
