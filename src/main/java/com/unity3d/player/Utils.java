package com.unity3d.player;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class Utils {
   /**
    * Returns the application's label as the system shows it.
    */
   public static String getApplicationName(Context context) {
      ApplicationInfo info = context.getApplicationInfo();
      // The system falls back to the package name when the manifest gives no label.
      return context.getPackageManager().getApplicationLabel(info).toString();
   }
}
