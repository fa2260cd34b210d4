/*
 * Robolectric tests of AssetPackManagerWrapper through e, against a pack store in a temporary
 * folder. setUp writes pack1 (a.txt of 3 bytes and sub/b.txt of 5, 8 in all) and pack2 (c.txt of 2
 * bytes), and points the "assetpacks.store" system property at the folder. It then clears the
 * static instance field by reflection before calling getInstance. The recording callbacks turn
 * each update or query result into a string, so that whole sequences can be compared.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetPackManagerWrapperTest {
   @Rule
   public TemporaryFolder store = new TemporaryFolder();

   e packs;
   List<String> updates = new ArrayList<>();
   List<String> results = new ArrayList<>();

   IAssetPackManagerDownloadStatusCallback download = new IAssetPackManagerDownloadStatusCallback() {
      @Override
      public void onStatusUpdate(String packName, int status, long totalBytes, long bytesDownloaded, int transferProgressPercentage, int errorCode) {
         updates.add(packName + " " + status + " " + bytesDownloaded + "/" + totalBytes + " " + errorCode);
      }
   };

   IAssetPackManagerStatusQueryCallback query = new IAssetPackManagerStatusQueryCallback() {
      @Override
      public void onStatusResult(long totalBytes, String[] packNames, int[] statuses, int[] errorCodes) {
         results.add(totalBytes + " " + Arrays.toString(packNames) + " " + Arrays.toString(statuses) + " " + Arrays.toString(errorCodes));
      }
   };

   @Before
   public void setUp() throws Exception {
      // newFolder("pack1", "sub") creates both levels, so the next line can write straight into
      // pack1.
      Files.write(new File(store.newFolder("pack1", "sub"), "b.txt").toPath(), "12345".getBytes());
      Files.write(new File(store.getRoot(), "pack1/a.txt").toPath(), "abc".getBytes());
      Files.write(new File(store.newFolder("pack2"), "c.txt").toPath(), "xy".getBytes());
      // Set before getInstance, so the wrapper is created while the property already names this
      // test's folder.
      System.setProperty("assetpacks.store", store.getRoot().getPath());
      Field instance = AssetPackManagerWrapper.class.getDeclaredField("instance");
      instance.setAccessible(true);
      instance.set(null, null);
      packs = AssetPackManagerWrapper.getInstance(RuntimeEnvironment.getApplication());
   }

   static void idle() {
      shadowOf(Looper.getMainLooper()).idle();
   }

   /**
    * Reads the private downloadListener field so that a test can check it is cleared once a
    * download completes.
    */
   Object sharedListener() throws Exception {
      Field listener = AssetPackManagerWrapper.class.getDeclaredField("downloadListener");
      listener.setAccessible(true);
      return listener.get(packs);
   }

   @Test
   public void downloadFetchesThePackAndReportsUntilCompleted() throws Exception {
      packs.a(new String[]{"pack1"}, download);
      idle();

      // Expected sequence for 3 + 5 = 8 bytes: status 1 at 0/8, status 2 at 3/8 and at 8/8, then
      // status 4 at 8/8, all with error 0.
      assertEquals(Arrays.asList("pack1 1 0/8 0", "pack1 2 3/8 0", "pack1 2 8/8 0", "pack1 4 8/8 0"), updates);
      assertNull(sharedListener());
      // The fetched pack keeps its folder layout under the returned path.
      assertEquals("12345", new String(Files.readAllBytes(new File(packs.a("pack1"), "sub/b.txt").toPath())));
   }

   @Test
   public void downloadReportsACompletedPackAtOnceAndAPackNotOnOfferAsAnError() {
      packs.a(new String[]{"pack2"}, download);
      idle();
      // Drops the updates from the first download, so only the second request's updates are
      // compared.
      updates.clear();

      packs.a(new String[]{"pack2", "missing"}, download);
      idle();
      // An already fetched pack is expected to report status 4 at 2/2 at once; a pack not in the
      // store reports status 0 with error -2.
      assertEquals(Arrays.asList("pack2 4 2/2 0", "missing 0 0/0 -2"), updates);
   }

   @Test
   public void statesQueryReportsEachPackOrOnlyThePackThatFailed() {
      packs.a(new String[]{"pack1", "pack2"}, query);
      idle();
      packs.a(new String[]{"pack1", "missing"}, query);
      idle();

      // Total bytes 10 is 8 + 2 for both packs; a query that names a missing pack is expected to
      // report only that pack, with 0 bytes and error -2.
      assertEquals(Arrays.asList("10 [pack1, pack2] [8, 8] [0, 0]", "0 [missing] [0] [-2]"), results);
   }

   @Test
   public void pathCancelAndRemove() {
      // Before any download the path is expected to be an empty string.
      assertEquals("", packs.a("pack1"));
      packs.a(new String[]{"pack1"}, download);
      idle();
      String path = packs.a("pack1");
      // The fetched copy is expected under the application's files directory, not in the store
      // folder.
      assertTrue(path.startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
      assertTrue(new File(path, "a.txt").isFile());

      // Removing the pack is expected to delete its copy and empty its path again.
      packs.b("pack1");
      assertEquals("", packs.a("pack1"));
      assertFalse(new File(path).exists());

      packs.a(new String[]{"pack2"}, download);
      // The states query completes and its listener starts the fetch; the copy is still to come.
      shadowOf(Looper.getMainLooper()).runOneTask();
      shadowOf(Looper.getMainLooper()).runOneTask();
      // Cancels while the copy is still queued; the query below then expects status 6, 2 bytes and
      // no path.
      packs.a(new String[]{"pack2"});
      idle();
      packs.a(new String[]{"pack2"}, query);
      idle();
      assertEquals("2 [pack2] [6] [0]", results.get(0));
      assertEquals("", packs.a("pack2"));
   }

   @Test
   public void mobileDataConfirmationIsTrueOnlyWhenTheUserAccepts() {
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      final List<Boolean> answers = new ArrayList<>();
      IAssetPackManagerMobileDataConfirmationCallback confirmation = new IAssetPackManagerMobileDataConfirmationCallback() {
         @Override
         public void onMobileDataConfirmationResult(boolean confirmed) {
            answers.add(confirmed);
         }
      };

      packs.a(activity, confirmation);
      // The positive button is expected to give true and the negative button false; the idle after
      // each click delivers the answer.
      ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      idle();
      packs.a(activity, confirmation);
      ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
      idle();

      assertEquals(Arrays.asList(true, false), answers);
   }

   @Test
   public void registeredListenerGetsStateUpdatesUntilUnregistered() {
      final List<String> heard = new ArrayList<>();
      // The returned object is the handle needed later to unregister this listener.
      Object listener = packs.a(new IAssetPackManagerDownloadStatusCallback() {
         @Override
         public void onStatusUpdate(String packName, int status, long totalBytes, long bytesDownloaded, int transferProgressPercentage, int errorCode) {
            heard.add(packName + " " + status);
         }
      });

      packs.a(new String[]{"pack2"}, download);
      idle();
      // A registered listener is expected to hear every status of a download it did not start.
      assertEquals(Arrays.asList("pack2 1", "pack2 2", "pack2 4"), heard);

      // After unregistering, the listener is expected to hear nothing more, while the download's
      // own callback still receives completion.
      packs.a(listener);
      packs.a(new String[]{"pack1"}, download);
      idle();
      assertEquals(3, heard.size());
      assertTrue(updates.contains("pack1 4 8/8 0"));
   }
}
