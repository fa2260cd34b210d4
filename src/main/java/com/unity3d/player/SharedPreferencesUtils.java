package com.unity3d.player;

import android.content.Context;

/**
 * Reads values from a named SharedPreferences file; an absent value reads as false or 0.
 */
public class SharedPreferencesUtils {
   public static boolean getBoolean(Context context, String fileName, String key) {
      // A key stored under another type throws ClassCastException instead of reading as false.
      return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, false);
   }

   public static int getInt(Context context, String fileName, String key) {
      return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, 0);
   }
}
