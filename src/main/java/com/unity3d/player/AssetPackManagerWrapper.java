/*
 * Wraps the Play asset pack manager in a single shared instance and hands results back to
 * callbacks through Handlers on a captured Looper. The thread that makes a query is usually the
 * one whose Looper is captured. Status queries go through getPackStates, and PackCompleteListener
 * either reports each returned state at once or, when a pack still needs downloading, hands it to
 * fetchPack. fetchPack shares one PackStateListener across all fetches in progress, adds the new
 * callback to it, and records the pack name in pendingPacks. That listener removes each name once
 * the pack reaches status 4, 5 or 0, and it unregisters itself when the set is empty. pendingPacks
 * and downloadListener are read and changed while holding the singleton's monitor.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.RuntimeExecutionException;
import com.google.android.play.core.tasks.Task;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class AssetPackManagerWrapper implements e {
   private AssetPackManager assetPackManager;
   /**
    * The only instance. The constructor refuses to run once this is set, and the static nested
    * listeners reach the wrapper through it.
    */
   private static AssetPackManagerWrapper instance = null;
   /**
    * Names of packs that fetchPack started and that have not yet reported status 4, 5 or 0.
    */
   private HashSet pendingPacks;
   /**
    * The shared PackStateListener registered by fetchPack, or null when no fetch is waiting.
    */
   private Object downloadListener;

   private AssetPackManagerWrapper(Context context) {
      if (instance != null) {
         throw new RuntimeException("AssetPackManagerWrapper should be created only once. Use getInstance() instead.");
      } else {
         this.assetPackManager = AssetPackManagerFactory.getInstance(context);
         this.pendingPacks = new HashSet();
      }
   }

   /**
    * Creates the instance on first call. Later contexts are ignored because the manager was
    * already built from the first one.
    */
   public static e getInstance(Context context) {
      if (instance == null) {
         instance = new AssetPackManagerWrapper(context);
      }

      return instance;
   }

   /**
    * The looper passed in is stored only when a new shared listener is created. A callback added
    * to an existing listener gets its updates on the looper of whichever fetch created that
    * listener.
    */
   private void fetchPack(String packName, IAssetPackManagerDownloadStatusCallback callback, Looper looper) {
      synchronized(instance) {
         if (this.downloadListener == null) {
            PackStateListener listener = new PackStateListener(callback, looper);
            this.assetPackManager.registerListener(listener);
            this.downloadListener = listener;
         } else {
            ((PackStateListener)this.downloadListener).addCallback(callback);
         }

         // The name is recorded inside the lock before fetch is issued. onPackState needs the same
         // lock to remove names, so it cannot drop this pack before it is recorded.
         this.pendingPacks.add(packName);
         this.assetPackManager.fetch(Collections.singletonList(packName));
      }
   }

   // Registers a listener that reports download status updates to the callback.
   @Override
   public final Object a(IAssetPackManagerDownloadStatusCallback callback) {
      // This listener captures the caller's Looper and is not the shared fetch listener. The
      // caller keeps the returned object to pass to a(Object) later.
      PackStateListener listener = new PackStateListener(callback);
      this.assetPackManager.registerListener(listener);
      return listener;
   }

   // Returns the assets path of the pack, or an empty string if it is not available.
   @Override
   public final String a(String packName) {
      AssetPackLocation location = this.assetPackManager.getPackLocation(packName);
      return location == null ? "" : location.assetsPath();
   }

   // Asks the user to confirm downloading over mobile data.
   @Override
   public final void a(Activity activity, IAssetPackManagerMobileDataConfirmationCallback callback) {
      // The listener is built here, so it captures the calling thread's Looper and the result is
      // delivered on that thread.
      this.assetPackManager.showCellularDataConfirmation(activity).addOnSuccessListener(new MobileDataConfirmationListener(callback));
   }

   // Cancels the downloads of the given packs.
   @Override
   public final void a(String[] packNames) {
      this.assetPackManager.cancel(Arrays.asList(packNames));
   }

   // Unregisters a listener returned by a(IAssetPackManagerDownloadStatusCallback).
   @Override
   public final void a(Object listener) {
      // Objects of any other type are ignored, with no error.
      if (listener instanceof PackStateListener) {
         this.assetPackManager.unregisterListener((PackStateListener)listener);
      }

   }

   // Queries each pack and starts fetching those that are not yet completed.
   @Override
   public final void a(String[] packNames, IAssetPackManagerDownloadStatusCallback callback) {
      // Issues one getPackStates task per pack, so each PackCompleteListener knows which pack a
      // failed task belongs to.
      for(int index = 0; index < packNames.length; ++index) {
         String packName = packNames[index];
         PackCompleteListener listener = new PackCompleteListener(callback, packName);
         this.assetPackManager.getPackStates(Collections.singletonList(packName)).addOnCompleteListener(listener);
      }

   }

   // Queries the states of the given packs.
   @Override
   public final void a(String[] packNames, IAssetPackManagerStatusQueryCallback callback) {
      PackStatesQueryListener listener = new PackStatesQueryListener(callback, packNames);
      // Runs one task for every pack. The listener keeps the array of names so it can assign
      // errors to packs when the task fails.
      this.assetPackManager.getPackStates(Arrays.asList(packNames)).addOnCompleteListener(listener);
   }

   // Removes the given pack.
   @Override
   public final void b(String packName) {
      this.assetPackManager.removePack(packName);
   }

   private static final class MobileDataConfirmationListener implements OnSuccessListener {
      private IAssetPackManagerMobileDataConfirmationCallback callback;
      private Looper looper;

      public MobileDataConfirmationListener(IAssetPackManagerMobileDataConfirmationCallback callback) {
         this.callback = callback;
         this.looper = Looper.myLooper();
      }

      /**
       * Only Activity.RESULT_OK counts as confirmed; any other result code is posted as false.
       * With a null callback nothing is posted.
       */
      private void notifyResult(Integer resultCode) {
         if (this.callback != null) {
            (new Handler(this.looper)).post(new ConfirmationRunnable(this.callback, resultCode == Activity.RESULT_OK));
         }

      }

      private static final class ConfirmationRunnable implements Runnable {
         private IAssetPackManagerMobileDataConfirmationCallback callback;
         private boolean confirmed;

         ConfirmationRunnable(IAssetPackManagerMobileDataConfirmationCallback callback, boolean confirmed) {
            this.callback = callback;
            this.confirmed = confirmed;
         }

         public final void run() {
            this.callback.onMobileDataConfirmationResult(this.confirmed);
         }
      }

      public void onSuccess(Object result) {
         this.notifyResult((Integer)result);
      }
   }

   private static final class PackCompleteListener implements OnCompleteListener<AssetPackStates> {
      private IAssetPackManagerDownloadStatusCallback callback;
      private Looper looper;
      private String packName;

      public PackCompleteListener(IAssetPackManagerDownloadStatusCallback callback, String packName) {
         this.callback = callback;
         this.looper = Looper.myLooper();
         this.packName = packName;
      }

      /**
       * Reports a single state with a progress of 0 percent. Downloaded bytes equal the total only
       * for status 4: with totalBytes 1000, status 4 reports 1000 of 1000, and status 5 reports 0
       * of 1000.
       */
      private void notifyStatus(String name, int status, int errorCode, long totalBytes) {
         long downloadedBytes;
         if (status == 4) {
            downloadedBytes = totalBytes;
         } else {
            downloadedBytes = 0L;
         }

         (new Handler(this.looper)).post(new StatusUpdateRunnable(Collections.singleton(this.callback), name, status, totalBytes, downloadedBytes, 0, errorCode));
      }

      public void onComplete(Task task) {
         AssetPackStates states;
         try {
            states = (AssetPackStates)task.getResult();
         } catch (RuntimeExecutionException e) {
            // A failed task is reported for this pack as status 0 with the exception's error code
            // and 0 bytes.
            this.notifyStatus(this.packName, 0, e.getErrorCode(), 0L);
            return;
         }

         Map packStates = states.packStates();
         // An empty result reports nothing, so the callback gets no update for this pack.
         if (packStates.size() == 0) {
            return;
         } else {
            Iterator stateIterator = packStates.values().iterator();

            while(stateIterator.hasNext()) {
               AssetPackState state = (AssetPackState)stateIterator.next();
               // A pack with no error and a status other than 4, 5 or 0 is fetched. Every other
               // state is reported now, using the query's totalBytes, which covers this one pack
               // because each query names a single pack.
               if (state.errorCode() == 0 && state.status() != 4 && state.status() != 5 && state.status() != 0) {
                  AssetPackManagerWrapper.instance.fetchPack(state.name(), this.callback, this.looper);
               } else {
                  this.notifyStatus(state.name(), state.status(), state.errorCode(), states.totalBytes());
               }
            }
         }
      }
   }

   private static final class PackStatesQueryListener implements OnCompleteListener<AssetPackStates> {
      private IAssetPackManagerStatusQueryCallback callback;
      private Looper looper;
      private String[] packNames;

      public PackStatesQueryListener(IAssetPackManagerStatusQueryCallback callback, String[] packNames) {
         this.callback = callback;
         this.looper = Looper.myLooper();
         this.packNames = packNames;
      }

      private static final class QueryResultRunnable implements Runnable {
         private IAssetPackManagerStatusQueryCallback callback;
         private int[] errorCodes;
         private String[] names;
         private int[] statuses;
         private long totalBytes;

         QueryResultRunnable(IAssetPackManagerStatusQueryCallback callback, long totalBytes, String[] names, int[] statuses, int[] errorCodes) {
            this.callback = callback;
            this.totalBytes = totalBytes;
            this.names = names;
            this.statuses = statuses;
            this.errorCodes = errorCodes;
         }

         public final void run() {
            this.callback.onStatusResult(this.totalBytes, this.names, this.statuses, this.errorCodes);
         }
      }

      public void onComplete(Task task) {
         // With a null callback, the result is dropped without being read.
         if (this.callback != null) {
            AssetPackStates states;
            try {
               states = (AssetPackStates)task.getResult();
            } catch (RuntimeExecutionException e) {
               String message = e.getMessage();

               // Report only the pack named in the error message, if any.
               for (String packName : this.packNames) {
                  // A substring test: the first name in packNames that appears in the message
                  // wins. With names "a" then "ab" and a message naming "ab", "a" is reported.
                  if (message.contains(packName)) {
                     String[] failedNames = new String[]{packName};
                     int[] failedStatuses = new int[]{0};
                     int[] failedErrorCodes = new int[]{e.getErrorCode()};
                     (new Handler(this.looper)).post(new QueryResultRunnable(this.callback, 0L, failedNames, failedStatuses, failedErrorCodes));
                     return;
                  }
               }

               // If the message names none of the packs, every requested pack is reported with
               // status 0, the shared error code and 0 total bytes.
               int[] statuses = new int[this.packNames.length];
               int[] errorCodes = new int[this.packNames.length];
               int index = 0;

               while(true) {
                  if (index >= this.packNames.length) {
                     (new Handler(this.looper)).post(new QueryResultRunnable(this.callback, 0L, this.packNames, statuses, errorCodes));
                     return;
                  }

                  statuses[index] = 0;
                  errorCodes[index] = e.getErrorCode();
                  ++index;
               }
            }

            Map packStates = states.packStates();
            // The arrays are sized from the returned map. The names reported are the packs present
            // in the result, in the map's order, which can differ from the order of packNames.
            String[] names = new String[packStates.size()];
            int[] statuses = new int[packStates.size()];
            int[] errorCodes = new int[packStates.size()];
            int index = 0;

            for(Iterator stateIterator = packStates.values().iterator(); stateIterator.hasNext(); ++index) {
               AssetPackState state = (AssetPackState)stateIterator.next();
               names[index] = state.name();
               statuses[index] = state.status();
               errorCodes[index] = state.errorCode();
            }

            (new Handler(this.looper)).post(new QueryResultRunnable(this.callback, states.totalBytes(), names, statuses, errorCodes));
         }

      }
   }

   /**
    * Delivers one status update to every callback in its set, on whatever thread runs it.
    */
   private static final class StatusUpdateRunnable implements Runnable {
      private int errorCode;
      private String packName;
      private long totalBytes;
      private long bytesDownloaded;
      private int status;
      private int transferProgressPercentage;
      private Set callbacks;

      StatusUpdateRunnable(Set callbacks, String packName, int status, long totalBytes, long bytesDownloaded, int transferProgressPercentage, int errorCode) {
         this.callbacks = callbacks;
         this.packName = packName;
         this.status = status;
         this.totalBytes = totalBytes;
         this.bytesDownloaded = bytesDownloaded;
         this.transferProgressPercentage = transferProgressPercentage;
         this.errorCode = errorCode;
      }

      public final void run() {
         Iterator callbackIterator = this.callbacks.iterator();

         while(callbackIterator.hasNext()) {
            ((IAssetPackManagerDownloadStatusCallback)callbackIterator.next()).onStatusUpdate(this.packName, this.status, this.totalBytes, this.bytesDownloaded, this.transferProgressPercentage, this.errorCode);
         }

      }
   }

   /**
    * An inner class, so it can reach pendingPacks and downloadListener on the enclosing wrapper.
    * Its HashSet keeps a callback only once even if it is added several times.
    */
   private final class PackStateListener implements AssetPackStateUpdateListener {
      private HashSet callbacks;
      private Looper looper;

      public PackStateListener(IAssetPackManagerDownloadStatusCallback callback) {
         this(callback, Looper.myLooper());
      }

      public PackStateListener(IAssetPackManagerDownloadStatusCallback callback, Looper looper) {
         this.callbacks = new HashSet();
         this.callbacks.add(callback);
         this.looper = looper;
      }

      /**
       * Synchronized with onPackState, so the set cannot change while onPackState copies it.
       */
      public synchronized void addCallback(IAssetPackManagerDownloadStatusCallback callback) {
         this.callbacks.add(callback);
      }

      private synchronized void onPackState(AssetPackState state) {
         // Once a pending pack reaches a final state, stop listening when none are left.
         if (state.status() == 4 || state.status() == 5 || state.status() == 0) {
            synchronized(AssetPackManagerWrapper.instance) {
               AssetPackManagerWrapper.this.pendingPacks.remove(state.name());
               if (AssetPackManagerWrapper.this.pendingPacks.isEmpty()) {
                  // The shared listener is usually this one, so once no packs are pending it stops
                  // receiving updates. Clearing the field makes the next fetchPack register a new
                  // listener with a new callback set.
                  AssetPackManagerWrapper.this.a(AssetPackManagerWrapper.this.downloadListener);
                  AssetPackManagerWrapper.this.downloadListener = null;
               }
            }
         }

         // Returns here without posting anything when the set holds no callbacks.
         if (this.callbacks.size() == 0) {
            return;
         }

         (new Handler(this.looper)).post(new StatusUpdateRunnable(this.cloneSet(this.callbacks), state.name(), state.status(), state.totalBytesToDownload(), state.bytesDownloaded(), state.transferProgressPercentage(), state.errorCode()));
      }

      /**
       * Posts a shallow copy of the set, so the runnable loops over a snapshot while addCallback
       * may keep changing the live set.
       */
      private Set cloneSet(HashSet set) {
         return (Set)set.clone();
      }

      public void onStateUpdate(AssetPackState state) {
         this.onPackState(state);
      }
   }
}
