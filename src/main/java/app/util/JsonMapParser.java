/*
 * Parses a JSON object string into a Map<String, Object> using Gson with MapTypeAdapter registered
 * for that map type.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class JsonMapParser {

    /**
     * 解析json字符串为map
     */
    public Map<String, Object> parseToMap(String strJson) {
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();

        Gson gson = new GsonBuilder().registerTypeAdapter(type, new MapTypeAdapter()).create();
        // A fresh TypeToken for the same generic type yields an equal Type, so Gson uses the
        // adapter registered above.
        return gson.fromJson(strJson, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

}
