/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.List;

import cm.lib.core.in.ICMJson;

/**
 * Writes plain values and reads values, lists and ICMJson objects in org.json objects. An ICMJson
 * object is read by creating the given class (no-arg constructor) and passing its JSON to
 * Deserialization().
 */
public class UtilsJson {

    /** Puts the value under the key; a null value removes the key. */
    public static boolean JsonSerialization(JSONObject json, String key, Object value) {
        if (json == null || TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            json.put(key, value);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Appends every element of the list to the array. */
    public static boolean JsonSerialization(JSONArray array, List<?> list) {
        if (array == null || list == null) {
            return false;
        }
        for (Object value : list) {
            array.put(value);
        }
        return true;
    }

    /**
     * The value under the key, converted to the default's type (String, Integer, Long, Double,
     * Boolean); the default when the key is missing, null or does not convert.
     */
    @SuppressWarnings("unchecked")
    public static <T> T JsonUnserialization(JSONObject json, String key, T defValue) {
        if (json == null || TextUtils.isEmpty(key) || json.isNull(key)) {
            return defValue;
        }
        Object value = convert(json.opt(key), defValue == null ? null : defValue.getClass());
        return value == null ? defValue : (T) value;
    }

    /** A new impl read from the object under the key, or null. */
    public static <T> T JsonUnserialization(JSONObject json, String key, Class<T> iface, Class<? extends T> impl) {
        if (json == null || TextUtils.isEmpty(key)) {
            return null;
        }
        return iface.cast(newObject(json.optJSONObject(key), iface, impl));
    }

    /** Adds the elements of the array under the key to the list; false when there is no array. */
    public static <T> boolean JsonUnserialization(JSONObject json, String key, List<T> list, Class<T> type, Class<?> iface, Class<?> impl) {
        if (json == null || TextUtils.isEmpty(key)) {
            return false;
        }
        return JsonUnserialization(json.optJSONArray(key), list, type, iface, impl);
    }

    /**
     * Adds each element of the array to the list: a JSON object as a new impl (which must be an
     * iface), any other value converted to type. Elements that don't fit are skipped.
     */
    public static <T> boolean JsonUnserialization(JSONArray array, List<T> list, Class<T> type, Class<?> iface, Class<?> impl) {
        if (array == null || list == null || type == null) {
            return false;
        }
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            Object item = (value instanceof JSONObject)
                    ? newObject((JSONObject) value, iface == null ? type : iface, impl)
                    : convert(value, type);
            if (type.isInstance(item)) {
                list.add(type.cast(item));
            }
        }
        return true;
    }

    private static Object newObject(JSONObject json, Class<?> iface, Class<?> impl) {
        if (json == null || impl == null || !ICMJson.class.isAssignableFrom(impl) || !iface.isAssignableFrom(impl)) {
            return null;
        }
        try {
            Object object = impl.getDeclaredConstructor().newInstance();
            ((ICMJson) object).Deserialization(json);
            return object;
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The value as the type, or null; numbers and numeric text convert between number types. */
    private static Object convert(Object value, Class<?> type) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == null || type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == Boolean.class) {
            return (value instanceof String) ? Boolean.valueOf((String) value) : null;
        }
        Number number;
        if (value instanceof Number) {
            number = (Number) value;
        } else {
            try {
                number = new BigDecimal(String.valueOf(value));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (type == Integer.class) {
            return number.intValue();
        } else if (type == Long.class) {
            return number.longValue();
        } else if (type == Double.class) {
            return number.doubleValue();
        }
        return null;
    }
}
