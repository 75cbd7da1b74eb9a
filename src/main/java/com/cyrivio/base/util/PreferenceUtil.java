/*
 * Stores and reads single values in the private "share_data" preferences file. The runtime class
 * of the value or default picks the typed setter or getter. Writes go through ApplyCompat, which
 * prefers the asynchronous apply() and falls back to the blocking commit().
 */
package com.cyrivio.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferenceUtil {

    /**
     * A null value writes nothing and leaves any stored entry in place. Types other than the five
     * handled are saved through toString(), so a Double 1.5 becomes "1.5" and must be read back
     * with a String default.
     */
    public static void putValue(Context context, String key, Object object) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (object != null) {
            if (object instanceof String) {
                editor.putString(key, (String) object);
            } else if (object instanceof Integer) {
                editor.putInt(key, (Integer) object);
            } else if (object instanceof Boolean) {
                editor.putBoolean(key, (Boolean) object);
            } else if (object instanceof Float) {
                editor.putFloat(key, (Float) object);
            } else if (object instanceof Long) {
                editor.putLong(key, (Long) object);
            } else {
                editor.putString(key, object.toString());
            }
            ApplyCompat.apply(editor);
        }
    }

    /**
     * Holds the reflective lookup of Editor.apply(), which runs once, when this nested class is
     * first used.
     */
    private static class ApplyCompat {
        private final static Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }

            return null;
        }

        /**
         * If apply() was not found or invoking it throws, the edit is saved with commit(), which
         * writes synchronously on the calling thread.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException e) {
                // fall through
            } catch (InvocationTargetException e) {
                // fall through
            }
            editor.commit();
        }
    }

    /**
     * Returns null when the key is absent or the default is null or of an unhandled type. For a
     * present key the default only selects the getter. A stored value whose type differs from the
     * default's makes that getter throw ClassCastException.
     */
    public static Object getValue(Context mContext, String key, Object value) {
        Object result = null;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        if (sharedPreferences.contains(key)) {
            if (value instanceof String) {
                result = sharedPreferences.getString(key, (String) value);
            } else if (value instanceof Integer) {
                result = sharedPreferences.getInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                result = sharedPreferences.getBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                result = sharedPreferences.getFloat(key, (Float) value);
            } else if (value instanceof Long) {
                result = sharedPreferences.getLong(key, (Long) value);
            }
        }
        return result;
    }
}
