// Stand-in for the hl channel SDK's JSON helper.
package com.hl.sdklibrary.tools;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class GsonUtils {
    /** The value under key as a string, or null when the key is absent. */
    public static String getValue(String json, String key) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
