/*
 * Wraps the private preferences file "4pic" for string and boolean values. Saves use commit and
 * write at once, while removal uses apply and writes in the background. A missing key reads as an
 * empty string or false.
 */
package com.ZendaTor.chat4arab.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    private SharedPreferences sharedpref;
    /**
     * Reassigned on each write, so the field only holds the last editor used.
     */
    private SharedPreferences.Editor editor;
    public SharedPref(Context context) {
        sharedpref = context.getSharedPreferences("4pic", Context.MODE_PRIVATE);
    }

    public void saveSharedPref(String key, String value) {
        editor = sharedpref.edit();
        editor.putString(key, value);
        editor.commit();
    }
    public void saveSharedPref(String key, boolean value) {
        editor = sharedpref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public String getStringSharedPref(String key) {
        return sharedpref.getString(key, "");
    }

    public boolean getboolean(String key) {
        return sharedpref.getBoolean(key, false);
    }

    public void removeSharedPref(String key){
        editor=sharedpref.edit();
        editor.remove(key);
        editor.apply();
    }
}
