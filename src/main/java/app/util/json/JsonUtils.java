/*
 * Converts objects to and from JSON through one shared Gson instance, which Gson allows because it
 * is thread-safe.
 */
package app.util.json;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
