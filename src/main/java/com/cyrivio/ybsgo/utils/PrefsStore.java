/*
 * Reads one value from the private "share_data" SharedPreferences file, choosing the typed getter
 * from the runtime type of the default object.
 */
package com.cyrivio.ybsgo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public static Object read(Context context, String key, Object defaultObject){

        Object value = null;
        SharedPreferences sp = context
                .getSharedPreferences("share_data", Context.MODE_PRIVATE);

        // Returns null rather than the default when the key is absent, and also when the default
        // is null or of another type such as Double. If the stored type differs from the default's
        // type, the typed SharedPreferences getter throws ClassCastException.
        if(sp.contains(key)){
            if(defaultObject instanceof String) {
                value = sp.getString(key, (String) defaultObject);
            } else if(defaultObject instanceof Integer){
                value = sp.getInt(key, ((Integer) defaultObject));
            }  else if(defaultObject instanceof Boolean){
                value = sp.getBoolean(key, ((Boolean)defaultObject));
            }  else if(defaultObject instanceof Float){
                value = sp.getFloat(key, ((Float)defaultObject));
            }  else if(defaultObject instanceof Long){
                value = sp.getLong(key, ((Long)defaultObject));
            }
        }

        return value;
    }
}
