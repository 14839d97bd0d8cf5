/*
 * Static wrappers that read and write boolean, string and int values in one private preferences
 * file, which is opened again by name on each call. Every put method writes with commit, so the
 * value is stored before the call returns. Getters fall back to the given default, or to false for
 * the two-argument getBoolean.
 */
package com.mobile.number.lookup.location.phone.activity;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {


  private static String prefsName = "draw_tattoos_shared_prefs";



  private static SharedPreferences getPrefs(Context context) {

    // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
    return context.getSharedPreferences(prefsName, 0);

  }



  public static void putBoolean(Context context, String key, boolean value) {

    getPrefs(context).edit().putBoolean(key, value).commit();

  }



  public static boolean getBoolean(Context context, String key) {

    return getPrefs(context).getBoolean(key, false);

  }



  public static boolean getBoolean(Context context, String key, boolean def) {

    return getPrefs(context).getBoolean(key, def);

  }



  public static void putString(Context context, String key, String value) {

    getPrefs(context).edit().putString(key, value).commit();

  }



  public static String getString(Context context, String key, String def) {

    return getPrefs(context).getString(key, def);

  }



  public static void putInt(Context context, String key, int value) {

    getPrefs(context).edit().putInt(key, value).commit();

  }



  public static int getInt(Context context, String key, int def) {

    return getPrefs(context).getInt(key, def);

  }
}
