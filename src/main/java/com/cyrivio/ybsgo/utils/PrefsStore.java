package com.cyrivio.ybsgo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public static Object read(Context context, String key, Object defaultObject){

        Object obj = null;
        SharedPreferences sp = context
                .getSharedPreferences("share_data", context.MODE_PRIVATE);

        if(sp.contains(key)){
            if(defaultObject instanceof String) {
                obj = sp.getString(key, (String) defaultObject);
            } else if(defaultObject instanceof Integer){
                obj = sp.getInt(key, ((Integer) defaultObject));
            }  else if(defaultObject instanceof Boolean){
                obj = sp.getBoolean(key, ((Boolean)defaultObject));
            }  else if(defaultObject instanceof Float){
                obj = sp.getFloat(key, ((Float)defaultObject));
            }  else if(defaultObject instanceof Long){
                obj = sp.getLong(key, ((Long)defaultObject));
            }
        }

        return obj;
    }
}
