/*
 * Robolectric tests of AppUtil's process helpers against a process table the test builds itself.
 * process appends an entry and hands the whole list to the shadow ActivityManager, so entries
 * build up within a test, and a later change to an entry's importance is seen by the next query.
 * ShadowProcess supplies the current pid and records which pids were killed.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {
   /**
    * The game's process is named after this package, and the plugin process adds ":gcsdk" to it.
    */
   static final String PACKAGE = "com.pribenia.hamsterpower.vivo";

   Context context = RuntimeEnvironment.getApplication();
   List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();

   void process(String name, int pid, int importance) {
      ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, pid, null);
      info.importance = importance;
      processes.add(info);
      shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
   }

   @Test
   public void findsTheCurrentProcessAndWhetherTheGameIsInTheForeground() {
      // The current pid is 100, so only an entry with pid 100 is the current process.
      ShadowProcess.setPid(100);
      // An unrelated process with pid 7 is expected to give no current name, and the game is not
      // in the foreground.
      process("other", 7, 100);
      assertNull(AppUtil.getCurrentProcessName(context));
      assertFalse(AppUtil.isGameForground(context));

      // Importance 200 (IMPORTANCE_VISIBLE) is not foreground; the entry only counts once it
      // reaches 100 (IMPORTANCE_FOREGROUND).
      process(PACKAGE, 100, 200);
      assertEquals(PACKAGE, AppUtil.getCurrentProcessName(context));
      assertFalse(AppUtil.isGameForground(context));

      // Index 1 is the game's entry; changing it in place is seen because the shadow holds the
      // same list.
      processes.get(1).importance = 100;
      assertTrue(AppUtil.isGameForground(context));
      assertEquals(-1, AppUtil.getPPid(-1));
   }

   @Test
   public void exitSdkPluginProcessKillsOnlyThePluginProcess() {
      process(PACKAGE, 100, 100);
      // With no ":gcsdk" entry the plugin pid is expected to be 0, and exiting the plugin kills
      // nothing.
      assertEquals(0, AppUtil.getSdkPluginProcessId(context));
      AppUtil.exitSdkPluginProcess(context);
      assertFalse(ShadowProcess.wasKilled(100));

      process(PACKAGE + ":gcsdk", 101, 100);
      assertEquals(101, AppUtil.getSdkPluginProcessId(context));
      AppUtil.exitSdkPluginProcess(context);
      assertTrue(ShadowProcess.wasKilled(101));
      assertFalse(ShadowProcess.wasKilled(100));
   }

   @Test
   public void exitGameProcessFinishesTheActivityAndKillsTheGameProcesses() {
      process(PACKAGE, 100, 100);
      process(PACKAGE + ":gcsdk", 101, 100);
      final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

      // exitGameProcess is expected to ask for System.exit, which askedToExit refuses and reports.
      assertTrue(Host.askedToExit(new Runnable() {
         @Override
         public void run() {
            AppUtil.exitGameProcess(activity);
         }
      }));
      // The Activity finishes and pid 100 is killed, but the plugin pid 101 is expected to
      // survive.
      assertTrue(activity.isFinishing());
      assertTrue(ShadowProcess.wasKilled(100));
      assertFalse(ShadowProcess.wasKilled(101));
   }
}
