/*
 * Tests the application class started from the manifest and relaunched through Host.nextLaunch.
 * The first start is expected to log multidex setup and leave the ad SDK uninitialised. A consent
 * value of 2 is still expected to start no SDK; a value of 1 initialises it and makes the new
 * instance the static myApplication. The exit test expects every added Activity to finish and the
 * process to ask to exit, which Host.askedToExit refuses.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
   @Test
   public void startsFromTheManifestWithMultiDexAndNoAdsWithoutConsent() {
      assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
      assertSame(RuntimeEnvironment.getApplication(), MyApplication.myApplication);
      assertFalse(ShadowLog.getLogsForTag("MultiDex").isEmpty());
      assertTrue(ShadowLog.getLogsForTag("VivoAdManager").isEmpty());
      // Without consent the ad SDK is expected not to be ready.
      assertFalse(VivoAdManager.getInstance().isReady(RuntimeEnvironment.getApplication()));
   }

   @Test
   public void consentOfExactlyOneInitialisesTheAdSdkWithTheMediaId() {
      Host.nextLaunch(2);
      assertTrue(ShadowLog.getLogsForTag("VivoAdManager").isEmpty());

      // Only the value 1 is expected to log the SDK init line and make the SDK ready.
      MyApplication application = Host.nextLaunch(1);
      assertSame(application, MyApplication.myApplication);
      assertEquals("init mediaId YOUR_VIVO_MEDIA_ID", ShadowLog.getLogsForTag("VivoAdManager").get(0).msg);
      assertTrue(VivoAdManager.getInstance().isReady(RuntimeEnvironment.getApplication()));
   }

   @Test
   public void exitFinishesEveryAddedActivityAndEndsTheProcess() {
      final Activity first = Robolectric.buildActivity(Activity.class).setup().get();
      final Activity second = Robolectric.buildActivity(Activity.class).setup().get();
      MyApplication.myApplication.addActivity(first);
      MyApplication.myApplication.addActivity(second);

      // exit is expected to ask for System.exit, which askedToExit refuses, so the test can go on
      // to check both activities.
      assertTrue(Host.askedToExit(new Runnable() {
         @Override
         public void run() {
            MyApplication.myApplication.exit();
         }
      }));
      assertTrue(first.isFinishing());
      assertTrue(second.isFinishing());
   }
}
