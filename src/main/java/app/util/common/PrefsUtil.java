/*
 * Stores booleans, strings and Java-serializable objects in one private SharedPreferences file
 * named config. The static prefs field is filled from whichever Context first reaches an accessor,
 * and all methods then share it. Objects are serialized with ObjectOutputStream, Base64-encoded
 * and saved through putString2, and readSerializable reverses this starting from getString. The
 * typed get and put wrappers catch every exception and print it, then return null or skip the
 * write, so a failure never reaches the caller.
 */
package app.util.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PrefsUtil {
    /**
     * Set lazily by each public accessor. A Context passed later is used only while prefs is still
     * null.
     */
    private static SharedPreferences prefs;

    private static Object readSerializable(Context context, String key) throws IOException, ClassNotFoundException {
        final String str = getString(context, key);
        // getString returns an empty string for a missing key, so an absent entry yields null here
        // rather than a decode of empty data.
        if (TextUtils.isEmpty(str)) return null;
        final byte[] buff = Base64.decode(str.getBytes(), Base64.DEFAULT);
        final ByteArrayInputStream baos = new ByteArrayInputStream(buff);
        final ObjectInputStream oos = new ObjectInputStream(baos);
        final Object obj = oos.readObject();
        baos.close();
        oos.close();
        return obj;
    }

    public static boolean getBoolean(final Context context, final String key) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, false);
    }

    public static boolean getBooleanWithDefault(final Context context, final String key, final boolean def) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, def);
    }

    public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(final Context context, final String key) {
        Map<K, V> map = null;
        try {
            // The cast checks only against Map, so a stored object of another type throws here and
            // is caught, which returns null. Key and value types are not checked.
            map = (Map<K, V>) readSerializable(context, key);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getSerializable(final Context context, final String key) {
        T t = null;
        try {
            // T is erased, so a value of the wrong type passes this cast and fails only where the
            // caller assigns the result.
            t = (T) readSerializable(context, key);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <E extends Serializable> List<E> getList(final Context context, final String key) {
        List<E> list = null;
        try {
            list = (List<E>) readSerializable(context, key);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String getString(final Context context, final String key) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // A missing key reads as an empty string, which readSerializable relies on to detect an
        // absent object.
        return prefs.getString(key, "");
    }

    public static String getStringWithDefault(final Context context, final String key, final String def) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return prefs.getString(key, def);
    }

    public static List<String> getStringList(final Context context, final String key) {
        List<String> list = null;
        try {
            list = (List<String>) readSerializable(context, key);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static void writeSerializable(final Context context, final String key, final Object obj) throws IOException {
        // A null object is not written, so any value already stored under the key stays.
        if (obj == null) return;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        // Base64 turns the serialized bytes into text that SharedPreferences can hold as a string.
        final String str = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        baos.close();
        oos.close();
        putString2(context, key, str);
    }

    public static <K extends Serializable, V extends Serializable> void putMap(final Context context, final String key, final Map<K, V> map) {
        try {
            writeSerializable(context, key, map);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static <T extends Serializable> void putSerializable(final Context context, final String key, final T t) {
        try {
            writeSerializable(context, key, t);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void putList(final Context context, final String key, final List<? extends Serializable> list) {
        try {
            writeSerializable(context, key, list);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void putStringList(final Context context, final String key, final List<String> list) {
        try {
            writeSerializable(context, key, list);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void putBoolean2(final Context context, final String key, final boolean value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // commit writes synchronously before returning, and its boolean result is ignored.
        prefs.edit().putBoolean(key, value).commit();
    }

    public static void putString2(final Context context, final String key, final String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // Every serialized put ends here, so objects share the string key space and a later
        // putString2 with the same key replaces them.
        prefs.edit().putString(key, value).commit();
    }
}
