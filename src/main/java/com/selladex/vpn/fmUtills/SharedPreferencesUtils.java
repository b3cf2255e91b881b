/*
 * Wraps one private SharedPreferences file named at construction, with single-value reads and
 * writes and a batch writer that commits several typed values together.
 */
package com.selladex.vpn.fmUtills;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    public SharedPreferences sharedPreferences;

    public SharedPreferencesUtils(Context context, String filename) {
        this.sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    public static class ContentValue{
        public String key;
        public Object value;

        public ContentValue(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * commit writes synchronously, and its result is ignored here.
     */
    public void setBoolean(String key, boolean value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, Boolean defValue){
        return sharedPreferences.getBoolean(key, defValue);
    }


    /**
     * Returns -1 when the key is absent, so an absent key cannot be told apart from a stored -1;
     * getInt behaves the same way.
     */
    public long getLong(String key){

        return sharedPreferences.getLong(key, -1);
    }

    public int getInt(String key){
        return sharedPreferences.getInt(key, -1);
    }

    public String getString(String key){
         return sharedPreferences.getString(key,null);
    }

    public void clear(){
        sharedPreferences.edit().clear().commit();
    }

    /**
     * Values are sorted by runtime type: String, Boolean, Integer, Long and Float are stored,
     * while any other type or a null value matches no branch and is skipped without error. All
     * accepted values go into one commit, and its success is returned.
     */
    public boolean putValues(ContentValue... contentValues) {

        SharedPreferences.Editor editor = sharedPreferences.edit();

        for(ContentValue contentValue: contentValues) {
            if(contentValue.value instanceof String) {
                editor.putString(contentValue.key, contentValue.value.toString());
            }
            if(contentValue.value instanceof Boolean) {
                editor.putBoolean(contentValue.key, Boolean.parseBoolean(contentValue.value.toString()));
            }
            if(contentValue.value instanceof Integer) {
                editor.putInt(contentValue.key, Integer.parseInt(contentValue.value.toString()));
            }
            if(contentValue.value instanceof Long) {
                editor.putLong(contentValue.key, Long.parseLong(contentValue.value.toString()));
            }
            if(contentValue.value instanceof Float) {
                editor.putFloat(contentValue.key, Float.parseFloat(contentValue.value.toString()));
            }
        }

        return editor.commit();
    }


}
