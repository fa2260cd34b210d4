/*
 * Drives the game's Java side the way the engine would, inside a Robolectric test, from a script
 * of calls. run starts an Activity, gets the asset pack wrapper and calls abc.aa, then reads the
 * file named by the "calls" system property line by line. "wait", "consent" and "packs" lines are
 * handled here, and any other first word is looked up on abc by reflection in call. After every
 * step, report drains the main looper and prints what arrived since the previous step, keeping its
 * place in the logs with engineSeen and analyticsSeen.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;

import com.f.a.b.c.abc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the engine's part: the app has started from the manifest, the game's Activity is created
 * and abc.aa(activity) is called; then each line of the calls file (system property "calls") is
 * one call, and what the engine receives is printed after it.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
   /**
    * Set once in run; "confirm" shows its dialog on it, and report reads its content view and
    * vibrator.
    */
   Activity activity;
   /**
    * Taken from AssetPackManagerWrapper.getInstance with the Activity as context, before the
    * bridge is made; every "packs" line goes through it.
    */
   e packs;
   /**
    * Holds the handle returned by a "listen" line so that a later "unlisten" line can pass it
    * back; an "unlisten" before any "listen" passes null.
    */
   Object listener;
   /**
    * Number of engine-tag log entries already printed; report prints only entries from this index
    * on and then advances it, so each message appears once, under the step that caused it.
    */
   int engineSeen = 0;
   int analyticsSeen = 0;

   /**
    * One callback serves every "download" line, so all its updates are labelled "download"; a
    * "listen" line gets its own callback labelled "listener", which tells the two apart in the
    * output.
    */
   IAssetPackManagerDownloadStatusCallback download = statusCallback("download");

   /**
    * Builds a download status callback that prints every argument it receives, prefixed with the
    * given label.
    */
   static IAssetPackManagerDownloadStatusCallback statusCallback(final String name) {
      return new IAssetPackManagerDownloadStatusCallback() {
         @Override
         public void onStatusUpdate(String packName, int status, long totalBytes, long bytesDownloaded, int transferProgressPercentage, int errorCode) {
            System.out.println("  engine <- " + name + ": pack " + packName + " status " + status + " " + bytesDownloaded + "/" + totalBytes + " bytes, " + transferProgressPercentage + "%, error " + errorCode);
         }
      };
   }

   @Test
   public void run() throws Exception {
      // setup() runs the Activity through create, start and resume, so it has a window and an
      // empty content view for the banner check in report.
      activity = Robolectric.buildActivity(Activity.class).setup().get();
      packs = AssetPackManagerWrapper.getInstance(activity);
      System.out.println("> abc.aa(activity)");
      abc bridge = abc.aa(activity);
      // Prints what the bridge produced while starting, before any scripted line runs.
      report();
      // Files.readAllLines reads the whole script up front as UTF-8; if the "calls" property is
      // unset, Paths.get receives null and throws NullPointerException.
      for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
         // Blank lines and lines starting with "#" are neither echoed nor followed by a report;
         // startsWith tests the untrimmed line, so a "#" after leading spaces is run as a call.
         if (line.trim().isEmpty() || line.startsWith("#")) {
            continue;
         }
         System.out.println("> " + line);
         // Splits the trimmed line at its first space: "packs download pack1 pack2" gives "packs"
         // and "download pack1 pack2"; a line with no space leaves rest empty.
         String[] words = line.trim().split(" ", 2);
         String rest = words.length > 1 ? words[1] : "";
         if (words[0].equals("wait")) {
            // Waits the given number of seconds in tenths, draining the main looper after each 100
            // ms sleep so that posted callbacks run while background work continues; "wait 2"
            // makes 20 rounds, and a value that is not a number throws NumberFormatException and
            // ends the run.
            for (int tenth = 0; tenth < Integer.parseInt(rest) * 10; tenth++) {
               Thread.sleep(100);
               shadowOf(Looper.getMainLooper()).idle();
            }
         } else if (words[0].equals("consent")) {
            // Stores the consent value and relaunches the application through Host; the bridge
            // made earlier is kept.
            Host.nextLaunch(Integer.parseInt(rest));
         } else if (words[0].equals("packs")) {
            packs(rest.split(" "));
         } else {
            call(bridge, words[0], rest);
         }
         report();
      }
   }

   /** Calls an abc method by name, as the engine's Java bridge does, with the line's arguments. */
   void call(abc bridge, String name, String rest) throws Exception {
      // Uses the first public method of abc, inherited ones included, whose name matches and that
      // takes parameters or is called with no arguments. getMethods returns methods in no
      // particular order, so among overloads the choice is not fixed.
      for (Method method : abc.class.getMethods()) {
         Class<?>[] types = method.getParameterTypes();
         if (method.getName().equals(name) && (types.length > 0 || rest.isEmpty())) {
            // The split limit equals the parameter count, so the last parameter takes the rest of
            // the line, spaces included: with two parameters, "Level_Start 3 x" gives
            // "Level_Start" and "3 x". Missing arguments become empty strings.
            String[] words = rest.split(" ", types.length);
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
               String word = i < words.length ? words[i] : "";
               // An int parameter is parsed, so an empty or non-numeric word throws
               // NumberFormatException; every other parameter receives the String, which invoke
               // accepts only for String or Object parameters.
               args[i] = types[i] == int.class ? (Object) Integer.parseInt(word) : word;
            }
            // An exception thrown inside the method arrives wrapped in InvocationTargetException
            // and ends the run.
            Object result = method.invoke(bridge, args);
            // Void methods give null here, so nothing is printed for them, and nothing is printed
            // for a method that returns null either.
            if (result != null) {
               System.out.println("  returns " + result);
            }
            return;
         }
      }
      // Also reached when the name exists only with no parameters but the line carries arguments.
      System.out.println("  no such call");
   }

   /** The asset pack calls, through the engine's interface e. */
   void packs(String[] words) {
      // The first word selects the call and the remaining words are pack names; "path", "remove"
      // and "confirm" read names[0], so they need at least one word after them.
      String[] names = Arrays.copyOfRange(words, 1, words.length);
      switch (words[0]) {
         case "download":
            packs.a(names, download);
            break;
         case "states":
            packs.a(names, new IAssetPackManagerStatusQueryCallback() {
               @Override
               public void onStatusResult(long totalBytes, String[] packNames, int[] statuses, int[] errorCodes) {
                  System.out.println("  engine <- states of " + Arrays.toString(packNames) + ": status " + Arrays.toString(statuses) + ", error " + Arrays.toString(errorCodes) + ", " + totalBytes + " bytes");
               }
            });
            break;
         case "path":
            System.out.println("  engine <- path \"" + packs.a(names[0]) + "\"");
            break;
         case "cancel":
            packs.a(names);
            break;
         case "remove":
            packs.b(names[0]);
            break;
         case "listen":
            listener = packs.a(statusCallback("listener"));
            break;
         case "unlisten":
            packs.a(listener);
            break;
         case "confirm":
            packs.a(activity, new IAssetPackManagerMobileDataConfirmationCallback() {
               @Override
               public void onMobileDataConfirmationResult(boolean confirmed) {
                  System.out.println("  engine <- mobile data confirmed " + confirmed);
               }
            });
            // Any word other than "ok" answers with the negative button.
            int button = names[0].equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE;
            // The dialog must already be showing when packs.a returns; the click then delivers the
            // answer to the callback.
            System.out.println("  the user answers " + ShadowAlertDialog.getLatestAlertDialog().getButton(button).getText());
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            break;
         default:
            System.out.println("  no such pack call");
      }
   }

   /** Prints what the engine and the player got since the last line. */
   void report() {
      // Drains the main looper first, so messages posted by the last step are in the log before it
      // is read.
      shadowOf(Looper.getMainLooper()).idle();
      List<ShadowLog.LogItem> engine = ShadowLog.getLogsForTag("Unity");
      for (; engineSeen < engine.size(); engineSeen++) {
         System.out.println("  engine <- " + engine.get(engineSeen).msg);
      }
      List<ShadowLog.LogItem> analytics = ShadowLog.getLogsForTag("GameAnalytics");
      for (; analyticsSeen < analytics.size(); analyticsSeen++) {
         System.out.println("  analytics <- " + analytics.get(analyticsSeen).msg);
      }
      // A plain Activity starts with an empty content view, so a direct child that is a ViewGroup
      // holding at least one view is taken as the banner.
      ViewGroup content = activity.findViewById(android.R.id.content);
      boolean banner = false;
      for (int i = 0; i < content.getChildCount(); i++) {
         banner |= content.getChildAt(i) instanceof ViewGroup && ((ViewGroup) content.getChildAt(i)).getChildCount() > 0;
      }
      // getMilliseconds gives the duration of the latest vibration, so lines after one vibration
      // keep printing the same value until the next one.
      long vibration = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
      System.out.println("  banner on screen: " + (banner ? "yes" : "no") + "; latest toast: " + ShadowToast.getTextOfLatestToast() + "; vibration: " + vibration + " ms");
   }
}
