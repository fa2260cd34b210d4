// Stand-in for Play Core's asset pack manager, in place of the Play Store's delivery: the packs on
// offer are the folders under the directory that the system property "assetpacks.store" names.
// A fetch copies a pack's files into the app's files dir, reporting PENDING, DOWNLOADING with the
// bytes copied so far, then COMPLETED to the registered listeners on the main looper.
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.RuntimeExecutionException;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Unlike Play Core, fetch, cancel and removePack return nothing here rather than a task or pack
 * states, and no TRANSFERRING status is reported between DOWNLOADING and COMPLETED.
 */
public class AssetPackManager {
    private static final int PENDING = 1;
    private static final int DOWNLOADING = 2;
    private static final int COMPLETED = 4;
    private static final int FAILED = 5;
    private static final int CANCELED = 6;
    private static final int NOT_INSTALLED = 8;
    private static final int PACK_UNAVAILABLE = -2;
    private static final int INTERNAL_ERROR = -100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AssetPackStateUpdateListener> listeners = new ArrayList<>();
    // Packs whose state is not simply whether their copy is there: pending, downloading, canceled or failed.
    private final Map<String, Integer> statuses = new HashMap<>();
    private final File packsDir;

    AssetPackManager(Context context) {
        packsDir = new File(context.getFilesDir(), "assetpacks");
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }

    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        Task<AssetPackStates> task = new Task<>();
        Map<String, AssetPackState> states = new LinkedHashMap<>();
        long totalBytes = 0;
        for (String packName : packNames) {
            if (offered(packName) == null) {
                task.setException(new RuntimeExecutionException(PACK_UNAVAILABLE, "Asset pack unavailable: " + packName));
                return task;
            }
            AssetPackState state = state(packName);
            states.put(packName, state);
            totalBytes += state.totalBytesToDownload();
        }
        task.setResult(new AssetPackStates(totalBytes, states));
        return task;
    }

    public void fetch(List<String> packNames) {
        for (final String packName : packNames) {
            if (offered(packName) == null) {
                notifyListeners(new AssetPackState(packName, FAILED, PACK_UNAVAILABLE, 0, 0));
            } else if (status(packName) != COMPLETED) {
                statuses.put(packName, PENDING);
                notifyListeners(state(packName));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        download(packName);
                    }
                });
            }
        }
    }

    // Runs on the main looper; a pack canceled since its fetch is left as it is.
    private void download(String packName) {
        if (status(packName) != PENDING) {
            return;
        }
        statuses.put(packName, DOWNLOADING);
        Path source = offered(packName).toPath();
        Path copy = new File(packsDir, packName).toPath();
        long totalBytes = size(source.toFile());
        long copiedBytes = 0;
        try {
            // The whole copy runs inside one message posted to the main looper, so the UI thread
            // is busy until it ends, whereas Play Core downloads in the background.
            for (Path file : files(source)) {
                Path target = copy.resolve(source.relativize(file).toString());
                Files.createDirectories(target.getParent());
                Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                copiedBytes += Files.size(file);
                notifyListeners(new AssetPackState(packName, DOWNLOADING, 0, copiedBytes, totalBytes));
            }
            statuses.remove(packName);
        } catch (IOException e) {
            statuses.put(packName, FAILED);
        }
        notifyListeners(state(packName));
    }

    public AssetPackLocation getPackLocation(String packName) {
        if (status(packName) != COMPLETED) {
            return null;
        }
        return new AssetPackLocation(new File(packsDir, packName).getPath());
    }

    public void cancel(List<String> packNames) {
        for (String packName : packNames) {
            if (offered(packName) != null && status(packName) != COMPLETED) {
                statuses.put(packName, CANCELED);
                notifyListeners(state(packName));
            }
        }
    }

    /**
     * The copy is deleted synchronously on the calling thread, and a failure is only printed,
     * whereas Play Core's removePack returns a task that reports the outcome.
     */
    public void removePack(String packName) {
        statuses.remove(packName);
        File copy = new File(packsDir, packName);
        if (copy.exists()) {
            try (Stream<Path> paths = Files.walk(copy.toPath())) {
                for (Path path : paths.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    Files.delete(path);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Shows a plain dialog; OK gives -1 (RESULT_OK), Cancel 0 (RESULT_CANCELED).
    public Task<Integer> showCellularDataConfirmation(Activity activity) {
        final Task<Integer> task = new Task<>();
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                task.setResult(which == DialogInterface.BUTTON_POSITIVE ? -1 : 0);
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage("Download the game's data over mobile data?")
                .setPositiveButton("OK", answer)
                .setNegativeButton("Cancel", answer)
                .setCancelable(false)
                .show();
        return task;
    }

    private File offered(String packName) {
        String store = System.getProperty("assetpacks.store");
        File pack = store == null ? null : new File(store, packName);
        return pack != null && pack.isDirectory() ? pack : null;
    }

    private int status(String packName) {
        Integer status = statuses.get(packName);
        if (status != null) {
            return status;
        }
        return new File(packsDir, packName).isDirectory() ? COMPLETED : NOT_INSTALLED;
    }

    private AssetPackState state(String packName) {
        int status = status(packName);
        long totalBytes = size(offered(packName));
        return new AssetPackState(packName, status, status == FAILED ? INTERNAL_ERROR : 0,
                status == COMPLETED ? totalBytes : 0, totalBytes);
    }

    private void notifyListeners(final AssetPackState state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AssetPackStateUpdateListener listener : new ArrayList<>(listeners)) {
                    listener.onStateUpdate(state);
                }
            }
        });
    }

    private static List<Path> files(Path dir) throws IOException {
        try (Stream<Path> paths = Files.walk(dir)) {
            return paths.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    private static long size(File dir) {
        long size = 0;
        try {
            for (Path file : files(dir.toPath())) {
                size += Files.size(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }
}
