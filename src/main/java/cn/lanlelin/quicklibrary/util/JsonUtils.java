/*
 * Wraps Gson and org.json for parsing and producing JSON. fromJson and fromJsonSafe build a Gson
 * that uses ObjectTypeAdapter wherever the target type, or a field, is Map<String, Object>. Such
 * maps therefore come back as sorted TreeMaps with whole numbers as Long instead of Gson's default
 * Double. fromJsonSafe differs only in catching parse errors, recording them through CacheStore
 * and returning null. The isJson* checks look only at the first and last characters, while
 * parseJsonObject actually parses the text.
 */
package cn.lanlelin.quicklibrary.util;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.enums.ErrTypeEnum;
import cn.lanlelin.quicklibrary.data.store.CacheStore;
import cn.lanlelin.quicklibrary.tools.number.NumberUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

    /**
     * Returns null for null or empty input; malformed text makes Gson throw, and that exception
     * reaches the caller.
     */
    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The exact Map<String, Object> type; Gson applies the adapter only to this type, not to
        // other Map types such as Map<String, String>.
        Type mapType = new TypeToken<Map<String, Object>>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(mapType, new ObjectTypeAdapter())
                .create();
        return gson.fromJson(json, type);
    }

    /**
     * Like fromJson, but a parse failure is recorded with the request method and raw JSON and
     * returns null.
     */
    public static <T> T fromJsonSafe(String json, Type type, String reqMethod) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type mapType = new TypeToken<Map<String, Object>>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(mapType, new ObjectTypeAdapter())
                .create();
        T result = null;
        try {
            result = gson.fromJson(json, type);
        } catch (Exception e) {
            String desc = "JsonSyntaxException\n" + e.toString();
            // The entry is tagged with the INFORMATION code from ErrTypeEnum and carries the
            // target type as well as the request method and raw JSON.
            CacheStore.recordJsonError(desc, reqMethod, json, type, ErrTypeEnum.INFORMATION.getCodeStr());
            Logger.logException(e);
        }
        return result;
    }

    /**
     * Returns a result only when the text's first value is a JSON object; arrays, plain values,
     * invalid text and null input all give null, because every failure is caught.
     */
    public static JSONObject parseJsonObject(String jsonString) {
        try {
            JSONTokener jsonParser = new JSONTokener(jsonString);
            Object jsonObj = jsonParser.nextValue();
            if (jsonObj instanceof JSONObject) {
                return (JSONObject) jsonObj;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks only the first and last characters, without trimming or parsing: "{x}" passes, while
     * " {}" with a leading space fails.
     */
    public static boolean isJsonLike(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        if (json.startsWith("{") && json.endsWith("}")) {
            return true;
        } else if (json.startsWith("[") && json.endsWith("]")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        if (json.startsWith("{") && json.endsWith("}")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses a default Gson with no custom adapters, so the output follows Gson's standard rules.
     */
    public static String toJson(Object t) {
        Gson gson = new Gson();
        return gson.toJson(t);
    }

    public static String toJsonWithType(Object t, Type type) {
        Gson gson = new Gson();
        return gson.toJson(t, type);
    }

    /**
     * Reads any JSON value into plain Java objects: arrays become ArrayList, objects TreeMap, and
     * numbers Long or Double, while strings, booleans and null map directly. Containers are filled
     * by calling read recursively for each element.
     */
    public static class ObjectTypeAdapter extends TypeAdapter<Object> {

        @Override
        public Object read(JsonReader reader) throws IOException {
            JsonToken token = reader.peek();
            switch (token) {
                case BEGIN_ARRAY:
                    List<Object> list = new ArrayList<>();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        list.add(read(reader));
                    }
                    reader.endArray();
                    return list;

                case BEGIN_OBJECT:
                    // A TreeMap orders keys alphabetically, so the field order in the JSON is not
                    // kept, and a repeated key keeps its last value.
                    Map<String, Object> map = new TreeMap<>();
                    reader.beginObject();
                    while (reader.hasNext()) {
                        map.put(reader.nextName(), read(reader));
                    }
                    reader.endObject();
                    return map;

                case STRING:
                    return reader.nextString();

                case NUMBER:
                    // 整数返回long，其余返回double
                    double d = reader.nextDouble();
                    // Values above Long.MAX_VALUE would be clamped by the cast, so they stay
                    // double.
                    if (d > Long.MAX_VALUE) {
                        return d;
                    }
                    long longValue = (long) d;
                    // A value such as 42 is read as 42.0 and returned as Long 42 when
                    // NumberUtils.isWholeNumber accepts the pair; 2.5 stays a Double. Integers
                    // beyond 2^53 may already have been rounded by nextDouble.
                    if (NumberUtils.isWholeNumber(d, longValue)) {
                        return longValue;
                    } else {
                        return d;
                    }

                case BOOLEAN:
                    return reader.nextBoolean();

                case NULL:
                    reader.nextNull();
                    return null;

                // These tokens cannot begin a value, so reaching one means the reader is at an
                // unexpected position.
                case NAME:
                case END_ARRAY:
                case END_OBJECT:
                case END_DOCUMENT:
                default:
                    throw new IllegalStateException();
            }
        }

        @Override
        public void write(JsonWriter jsonWriter, Object o) throws IOException {

        }
    }

}
