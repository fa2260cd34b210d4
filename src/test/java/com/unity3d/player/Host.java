package com.unity3d.player;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/**
 * What the tests need of the device: the app's next launch, and a process that does not end.
 */
public class Host {
   /**
    * Stores the privacy consent and starts the app again as its next launch would.
    */
   public static MyApplication nextLaunch(int isShowPrivate) {
      // The base context makes the stored answer and the new application share the manifest
      // launch's preferences.
      Context base = RuntimeEnvironment.getApplication().getBaseContext();
      base.getSharedPreferences("game_info", Context.MODE_PRIVATE).edit().putInt("isShowPrivate", isShowPrivate).commit();
      MyApplication application = new MyApplication();
      // attachBaseContext is protected. It is reachable here because Host is in MyApplication's
      // package.
      application.attachBaseContext(base);
      application.onCreate();
      return application;
   }

   /**
    * Runs the code with System.exit refused, and tells whether it asked to exit.
    */
   public static boolean askedToExit(Runnable code) {
      final boolean[] asked = {false};
      System.setSecurityManager(new SecurityManager() {
         @Override
         public void checkPermission(Permission permission) {
         }

         @Override
         public void checkExit(int status) {
            asked[0] = true;
            throw new SecurityException("exit refused in tests");
         }
      });
      try {
         code.run();
      } catch (SecurityException e) {
      } finally {
         System.setSecurityManager(null);
      }
      return asked[0];
   }
}
