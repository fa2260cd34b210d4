/*
 * Finds and ends this app's own processes using ActivityManager's list of running app processes.
 * getRunningAppProcessInfos supplies that list to every lookup here and returns null instead of an
 * empty iterator, so each caller checks for null before looping. A process is matched in one of
 * three ways: by this process's pid, by a name equal to the package name, or by the package name
 * plus ":gcsdk". exitGameProcess finishes the activity it is given, kills every process whose name
 * is exactly the package name, and then exits the JVM.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppUtil {
   /**
    * Returns the name of the entry whose pid equals Process.myPid(). Returns null when the list is
    * missing, empty or has no matching entry.
    */
   public static String getCurrentProcessName(Context context) {
      Iterator<ActivityManager.RunningAppProcessInfo> processIterator = getRunningAppProcessInfos(context);
      if (processIterator != null) {
         while (processIterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = processIterator.next();
            if (info.pid == Process.myPid()) {
               return info.processName;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   public static int getPPid(int pid) {
      int parentPid;
      try {
         // Looks up Process.getParentPid by reflection. Any failure, including a missing method,
         // no access or a null result that fails to unbox, is printed and gives -1.
         parentPid = ((Integer) Process.class.getDeclaredMethod("getParentPid", int.class).invoke(null, pid)).intValue();
      } catch (Throwable e) {
         e.printStackTrace();
         parentPid = -1;
      }

      return parentPid;
   }

   public static void exitGameProcess(Context context) {
      try {
         // Collects the matching pids first, before the activity is finished; finish() is skipped
         // if the activity is already finishing.
         Iterator<Integer> pidIterator = getGameProcessId(context).iterator();

         if (context instanceof Activity) {
            Activity activity = (Activity)context;
            if (!activity.isFinishing()) {
               activity.finish();
            }
         }

         while (pidIterator.hasNext()) {
            int pid = pidIterator.next();
            // A pid of 0 is skipped, so killProcess is never called with it.
            if (pid != 0) {
               Process.killProcess(pid);
            }
         }

         // Reached only if nothing above throws. Any exception is swallowed by the empty catch,
         // and the method then returns without exiting.
         System.exit(0);
      } catch (Exception e) {
      }
   }

   private static List<Integer> getGameProcessId(Context context) {
      List<Integer> pids = new ArrayList<>();
      Iterator<ActivityManager.RunningAppProcessInfo> processIterator = getRunningAppProcessInfos(context);
      if (processIterator != null) {
         String packageName = context.getPackageName();

         while (processIterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = processIterator.next();
            if (info.processName.equals(packageName)) {
               pids.add(info.pid);
            }
         }
      }

      return pids;
   }

   public static void exitSdkPluginProcess(Context context) {
      try {
         // getSdkPluginProcessId uses 0 to mean "not found", so nothing is killed when no ":gcsdk"
         // process is running.
         int pid = getSdkPluginProcessId(context);
         if (pid != 0) {
            Process.killProcess(pid);
         }
      } catch (Exception e) {
      }
   }

   public static int getSdkPluginProcessId(Context context) {
      Iterator<ActivityManager.RunningAppProcessInfo> processIterator = getRunningAppProcessInfos(context);
      if (processIterator != null) {
         String packageName = context.getPackageName();

         while (processIterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = processIterator.next();
            // An exact name match. For package "p" only "p:gcsdk" matches, and the pid of the
            // first such entry is returned.
            if (info.processName.equals(packageName + ":gcsdk")) {
               return info.pid;
            }
         }
      }

      return 0;
   }

   private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfos(Context context) {
      List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
      // A null list and an empty list both give null, so callers need only the single null check.
      return processes != null && !processes.isEmpty() ? processes.iterator() : null;
   }

   public static boolean isGameForground(Context context) {
      boolean result = false;

      try {
         List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
         if (processes != null) {
            int count = processes.size();
            int index = 0;

            while (true) {
               result = false;
               if (index >= count) {
                  break;
               }

               ActivityManager.RunningAppProcessInfo info = processes.get(index);
               // contains is a substring test, so a current process named "p" also matches
               // "p:gcsdk" if that process is in the foreground. If getCurrentProcessName returns
               // null, contains throws and the catch returns false.
               if (info.processName.contains(getCurrentProcessName(context)) && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                  result = true;
                  break;
               }

               ++index;
            }
         }

         return result;
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }
}
