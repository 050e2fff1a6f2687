/*
 * Runs a clarity scan over the device's images and reports each image's result to the task's
 * listener in position order. It queries the images, keeps the valid ones numbered from 0, and for
 * each one either reuses a stored clarity value when the stored modification date still matches,
 * or starts a clarity task on a thread pool. Results from both paths go into a sparse array keyed
 * by position and are drained from index, so an item that finishes early waits until every earlier
 * position has arrived. The run ends through task.callBackOnComplete after the last position, or
 * through an error path that cancels all tracked tasks.
 */
package com.velvoro.camera.editor.master;

import android.os.RemoteException;
import android.util.SparseArray;

import com.keyboard.colorcam.photomanager.model.ImageInfo;
import com.keyboard.colorcam.photomanager.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

final class ImageScanRunnable implements Runnable {
    final ImageClarityCalcTask task;
    // next position to report; results may finish out of order and are reported in order
    private int index;
    /**
     * Finished items waiting to be reported, keyed by their position.
     */
    private SparseArray<ImageInfo> results;

    ImageScanRunnable(ImageClarityCalcTask task) {
        super();
        this.task = task;
        this.results = new SparseArray<ImageInfo>();
    }

    @Override
    public final void run() {
        try {
            List<ImageInfo> imageInfos = ImageUtils.queryImages();
            // No images at all: the run completes at once, exactly as callBackOnComplete does.
            if (imageInfos.isEmpty()) {
                if (task.running.compareAndSet(true, false) && task.listener != null) {
                    try {
                        task.listener.onComplete();
                        task.listener = null;
                    } catch (RemoteException remoteException) {
                        Logger2.error("ImageClarityCalcTask", "exception:" + remoteException.getMessage());
                    }
                }
                return;
            }
            Logger2.debug("LWJlog", "imageInfoList.size()" + imageInfos.size());
            final List<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();
            int count = 0;
            for (ImageInfo imageInfo : imageInfos) {
                if (ImageUtils.isValidImage(imageInfo)) {
                    imageInfoList.add(imageInfo);
                    // Positions count valid images only. For example, if the second of three
                    // images is invalid, the other two get 0 and 1.
                    imageInfo.position = count;
                    count++;
                }
            }
            Logger2.debug("LWJlog", "newImageInfoList.size()" + imageInfoList.size());
            if (imageInfoList.isEmpty()) {
                task.callBackOnComplete();
                return;
            }

            // Drops the unfiltered query list; the valid items remain in imageInfoList.
            imageInfos.clear();

            Map<String, ImageInfo> imageInfoMap = ClarityDatabase.getInstance().loadAll();
            // Pool size is half the processor count plus one. For example, 8 cores give 4 + 1 = 5
            // threads.
            ThreadPoolExecutor executor = ThreadPoolFactory.createExecutor(Runtime.getRuntime().availableProcessors() / 2 + 1);
            for (int i = 0; i < imageInfoList.size(); i++) {
                // Stops submitting once running is cleared, for example by the busy or error
                // paths.
                if (!task.running.get()) {
                    break;
                }

                final ImageInfo imageInfo = imageInfoList.get(i);
                if (imageInfoMap.containsKey(imageInfo.imagePath)) {
                    ImageInfo info = imageInfoMap.get(imageInfo.imagePath);
                    // A stored entry is reused only if its modification date equals the current
                    // one; otherwise the image falls through and is recalculated.
                    if (info.dateModified == imageInfo.dateModified) {
                        imageInfo.clarity = info.clarity;
                        // Cached results are also delivered on the handler's thread, so they queue
                        // behind other posted work and go through the same ordered drain as
                        // computed results.
                        task.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!task.running.get()) return;
                                if (BlurryDetector.isBlurry(imageInfo)) {
                                    Logger2.debug("LWJlog", "Clarity doProcessorOnSucceeded, result = " + imageInfo);
                                }
                                results.put(imageInfo.position, imageInfo);
                                // Drain loop: with positions 1 and 2 stored and index at 0,
                                // nothing is reported. When 0 arrives, 0, 1 and 2 are reported in
                                // turn, and index stops at 3.
                                while (task.running.get()) {
                                    ImageInfo onSucceededItem = results.get(index);
                                    if (onSucceededItem == null) {
                                        break;
                                    }
                                    if (task.running.get() && task.listener != null) {
                                        try {
                                            task.listener.onResult(index, imageInfoList.size(), results.get(index));
                                        } catch (RemoteException remoteException) {
                                            Logger2.error("ImageClarityCalcTask", "exception:" + remoteException.getMessage());
                                        }
                                    }
                                    index++;
                                    // Reaching the count of valid images ends the run through the
                                    // once-only completion.
                                    if (index == imageInfoList.size()) {
                                        task.callBackOnComplete();
                                    }
                                }
                            }
                        });
                        continue;
                    }
                }

                // Computed path: a clarity task gets the worker handler and a callback whose
                // success branch mirrors the cached drain above.
                BaseTask clarityTask = new ClarityTask(this.task.handler, new BaseTask.TaskCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        ImageInfo imageInfo = (ImageInfo) result;
                        if (!task.running.get()) return;
                        if (BlurryDetector.isBlurry(imageInfo)) {
                            Logger2.debug("LWJlog", "Clarity doProcessorOnSucceeded, result = " + imageInfo);
                        }
                        results.put(imageInfo.position, imageInfo);
                        while (task.running.get()) {
                            ImageInfo onSucceededItem = results.get(index);
                            if (onSucceededItem == null) {
                                break;
                            }
                            if (task.running.get() && task.listener != null) {
                                try {
                                    task.listener.onResult(index, imageInfoList.size(), results.get(index));
                                } catch (RemoteException remoteException) {
                                    Logger2.error("ImageClarityCalcTask", "exception:" + remoteException.getMessage());
                                }
                            }
                            index++;
                            if (index == imageInfoList.size()) {
                                task.callBackOnComplete();
                            }
                        }
                    }

                    @Override
                    public void onProgress(Object result) {
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        String message = e.getMessage();
                        // Only the first failure wins the compareAndSet; later errors, and errors
                        // after completion or a busy abort, are ignored.
                        if (!task.running.compareAndSet(true, false)) {
                            return;
                        }
                        for (BaseTask baseTask : task.tasks) {
                            if (baseTask == null) {
                                continue;
                            }
                            try {
                                baseTask.cancel(true);
                            } catch (Exception e2) {
                                Logger2.error("ImageClarityCalcTask", "callBackOnFailed:" + e2.getMessage());
                            }
                        }
                        task.tasks.clear();
                        if (task.listener == null) {
                            return;
                        }
                        try {
                            // The listener is cleared only after onError succeeds, so a
                            // RemoteException leaves it set.
                            task.listener.onError(errorCode, message);
                            task.listener = null;
                        } catch (RemoteException remoteException) {
                            Logger2.error("ImageClarityCalcTask", "exception:" + remoteException.getMessage());
                        }
                    }
                });
                // The task is started first, then added to tasks so that the cancel and error
                // paths can cancel it.
                clarityTask.executeOnExecutor(executor, imageInfo);
                this.task.tasks.add(clarityTask);
            }
        } catch (Exception e) {
            // Any exception while querying, filtering or submitting ends the run with error code
            // 4, after the same cancel-all steps as onError.
            e.printStackTrace();
            String message = e.getMessage();
            if (!task.running.compareAndSet(true, false)) {
                return;
            }
            for (BaseTask baseTask : task.tasks) {
                if (baseTask == null) {
                    continue;
                }
                try {
                    baseTask.cancel(true);
                } catch (Exception e2) {
                    Logger2.error("ImageClarityCalcTask", "callBackOnFailed:" + e2.getMessage());
                }
            }
            task.tasks.clear();
            if (task.listener == null) {
                return;
            }
            try {
                task.listener.onError(4, message);
                task.listener = null;
            } catch (RemoteException remoteException) {
                Logger2.error("ImageClarityCalcTask", "exception:" + remoteException.getMessage());
            }
        }
    }
}
