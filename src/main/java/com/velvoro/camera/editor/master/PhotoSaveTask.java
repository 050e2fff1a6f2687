/*
 * Writes a photo to one output file per ExportRequest in pages and registers each file with
 * GalleryManager. Callers set pages and data, then start the task through saveWithPermission,
 * which runs it whether or not the permission is granted. doInBackground handles a Bitmap,
 * compressed to JPEG at each page's quality, or raw bytes written as-is. It returns the first
 * file's path. onPostExecute reports the result to the SaveCallback, where a recorded exception
 * takes priority over the path.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class PhotoSaveTask extends AsyncTask {

    /**
     * One shared formatter and one shared timestamp serve all instances. Each new task resets the
     * timestamp, so file names follow the most recently built task.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);
    private static String timestamp;
    public List<ExportRequest> pages;
    public Object data;
    private SaveCallback callback;
    private Exception error;
    private List<File> savedFiles = new ArrayList<>();

    public PhotoSaveTask(SaveCallback callback) {
        this.callback = callback;
        // The timestamp is fixed when the task is built, not when it runs, so every page of one
        // save shares the same base name.
        timestamp = dateFormat.format(new Date());
    }

    /**
     * Returns null when the folder is missing and cannot be created. Otherwise it returns the
     * first free name: IMG_<timestamp>.jpg, then IMG_<timestamp>-1.jpg, -2 and so on.
     */
    private static File buildOutputFile(String outputPath) {
        File file = new File(outputPath);
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        File result = new File(file.getPath() + File.separator + "IMG_" + timestamp + ".jpg");
        int i = 1;
        while (result.exists()) {
            result = new File(file, "IMG_" + timestamp + "-" + i + ".jpg");
            i++;
        }
        return result;
    }

    public final void saveWithPermission(PermissionHost host) {
        // The task runs whether or not the permission was granted
        PermissionHelper.request(host, new PermissionHelper.PermissionCallback() {
            @Override
            public final void onGranted() {
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public final void onDenied() {
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                ToastUtils2.show("获取权限失败");
            }
        }, 3, "savePage");
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        if (data instanceof Bitmap) {
            Bitmap bm = (Bitmap) data;
            // Every page adds one entry, so the file list lines up index by index with pages; an
            // entry is null where its folder could not be created.
            for (int i = 0; i < pages.size(); i++) {
                savedFiles.add(buildOutputFile(pages.get(i).path));
            }
            // Returns null only when pages is empty, since one entry is added per page.
            if (savedFiles.size() == 0) {
                return null;
            }
            for (int i = 0; i < savedFiles.size(); i++) {
                // A null file makes the FileOutputStream constructor throw. compressToFile catches
                // that, records the error and returns false, so onPostExecute later reports a
                // failure.
                if (compressToFile(bm, savedFiles.get(i), pages.get(i).quality) && savedFiles.get(i) != null) {
                    String path = savedFiles.get(i).getAbsolutePath();
                    // The page's enabled flag decides which GalleryManager method registers the
                    // file, and with the bitmap's real size.
                    if (pages.get(i).enabled) {
                        GalleryManager.getInstance().addEnabledImage(path, 0, bm.getWidth(), bm.getHeight());
                    } else {
                        GalleryManager.getInstance().addImage(path, 0, bm.getWidth(), bm.getHeight());
                    }
                }
            }
            // Only the first page's path is returned. Its file may fail to write while a later
            // page succeeds.
            if (savedFiles.get(0) != null) {
                return savedFiles.get(0).getAbsolutePath();
            }
            return "";
        } else if (data instanceof byte[]) {
            return writeFiles((byte[]) data);
        } else {
            return null;
        }
    }

    private String writeFiles(byte[] data) {
        for (int i = 0; i < pages.size(); i++) {
            savedFiles.add(buildOutputFile(pages.get(i).path));
        }
        if (savedFiles.size() == 0) {
            return null;
        }
        // The first write that fails stops the loop and returns null; pages before it stay written
        // and registered.
        for (int i = 0; i < savedFiles.size(); i++) {
            try {
                FileOutputStream output = new FileOutputStream(savedFiles.get(i));
                try {
                    output.write(data, 0, data.length);
                } finally {
                    output.close();
                }
            } catch (Exception e) {
                this.error = e;
                e.printStackTrace();
                return null;
            }
            if (pages.get(i).enabled) {
                // The orientation is read from the bytes, and the size is passed as 0 by 0.
                GalleryManager.getInstance().addEnabledImage(savedFiles.get(i).getAbsolutePath(), ImageUtils2.getOrientation(data), 0, 0);
            } else {
                GalleryManager.getInstance().addImage(savedFiles.get(i).getAbsolutePath(), ImageUtils2.getOrientation(data), 0, 0);
            }
        }
        if (savedFiles.get(0) != null) {
            return savedFiles.get(0).getAbsolutePath();
        }
        return "";
    }

    private boolean compressToFile(Bitmap source, File output, int quality) {
        FileOutputStream out;
        try {
            out = new FileOutputStream(output);
        } catch (Exception e) {
            error = e;
            return false;
        }
        // The timing is logged only when Logger2 is enabled; the result of compress is not
        // checked.
        long startNs = System.nanoTime();
        source.compress(Bitmap.CompressFormat.JPEG, quality, out);
        if (Logger2.isEnabled()) {
            Logger2.log("Bitmap compress time " + (System.nanoTime() - startNs) / 1000000 + " size " + source.getByteCount());
        }
        try {
            out.close();
            return true;
        } catch (Exception e) {
            error = e;
            return false;
        }
    }

    @Override
    protected final void onPostExecute(Object outputPath) {
        // The result is null, "" or the first saved path, as set by doInBackground.
        String saved = (String) outputPath;
        if (callback == null) {
            return;
        }
        // Any exception recorded during the run turns the whole save into a failure, even if some
        // files were written.
        if (error != null) {
            callback.onSaveFailed();
            return;
        }
        callback.onSaved(saved);
        // The saved-photo flag and the event are recorded only on success, and only when a
        // callback is set.
        CameraPreferences.setUserHasSavedPhoto();
        EventLogger.logEvent("photo_saved");
    }

    public interface SaveCallback {
        void onSaved(String path);

        void onSaveFailed();
    }
}
