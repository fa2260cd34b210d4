/*
 * Application class that enables multidex, stores itself in a static field, and starts the vivo ad
 * SDK in onCreate. The SDK is started only when a stored preference records that the privacy
 * prompt was accepted. It also keeps the activities passed to addActivity, so exit can finish them
 * all before the process ends.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.unionsdk.open.VivoConfigInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends MultiDexApplication {
   /**
    * Set in onCreate. initVivo passes this field, not this, to the SDK, so initVivo must not run
    * before onCreate has set it.
    */
   public static MyApplication myApplication;
   public int notchHeight = 0;
   Handler handler = null;
   public static long lastSplashShowTs = -1L;
   private List<Activity> mList = new LinkedList<>();

   public void initVivo(VInitCallback callback) {
      // The controller returns null for IMEI and location and true for every one of the seven
      // permission flags.
      VAdConfig config = (new VAdConfig.Builder()).setMediaId("YOUR_VIVO_MEDIA_ID").setDebug(false).setCustomController(new VCustomController() {
         public String getImei() {
            return null;
         }

         public boolean isCanPersonalRecommend() {
            return true;
         }

         public boolean isCanUseApplist() {
            return true;
         }

         public boolean isCanUseImsi() {
            return true;
         }

         public boolean isCanUseLocation() {
            return true;
         }

         public boolean isCanUsePhoneState() {
            return true;
         }

         public boolean isCanUseWifiState() {
            return true;
         }

         public boolean isCanUseWriteExternal() {
            return true;
         }

         public VLocation getLocation() {
            return null;
         }
      }).build();
      VivoAdManager.getInstance().init(myApplication, config, callback);
   }

   protected void attachBaseContext(Context base) {
      super.attachBaseContext(base);
      Logger.d(this, "attachBaseContext");
      // Installs the secondary dex files on the base context before onCreate, so classes stored in
      // them can be loaded later.
      MultiDex.install(base);
   }

   public void onCreate() {
      try {
         super.onCreate();
         myApplication = this;
         // The no-argument Handler binds to the current thread's Looper; onCreate runs on the main
         // thread, so that is the main Looper.
         this.handler = new Handler();
         Utils.getApplicationName(this);
         boolean passPrivacy = true;
         // Only a stored value of exactly 1 counts as consent; any other value leaves passPrivacy
         // false and the ad SDK is not started.
         if (SharedPreferencesUtils.getInt(this, "game_info", "isShowPrivate") != 1) {
            passPrivacy = false;
         }

         Logger.d(this, "isPassPrivacy1 " + passPrivacy);
         VivoConfigInfo configInfo = new VivoConfigInfo();
         configInfo.setPassPrivacy(passPrivacy);
         if (passPrivacy) {
            this.initVivo(new VInitCallback() {
               public void suceess() {
                  Logger.d(this, "init suceess");
               }

               public void failed(VivoAdError adError) {
                  Logger.d(this, "init failed: " + adError.toString());
               }
            });
         }
      } catch (Exception e) {
         // Any startup exception is logged and swallowed, so the application still finishes being
         // created.
         Logger.d(this, "e " + e.getMessage());
         e.printStackTrace();
      }

   }

   public void addActivity(Activity activity) {
      // Activities are only ever added to this list, and exit finishes each of them.
      this.mList.add(activity);
   }

   public void exit() {
      try {
         Iterator<Activity> activityIterator = this.mList.iterator();

         while(activityIterator.hasNext()) {
            Activity activity = activityIterator.next();
            if (activity != null) {
               activity.finish();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         // Runs from finally, so the process exits even if finishing an activity throws.
         System.exit(0);
      }

   }
}
