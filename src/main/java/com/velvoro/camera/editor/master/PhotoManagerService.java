/*
 * Serves three background jobs to bound clients: a media-store listing scan, perceptual-hash
 * grouping of burst-like photos, and clarity scoring of every image. Each job has an AtomicBoolean
 * running flag. Registration takes it with compareAndSet(false, true), and the end-of-run and
 * cancel paths in this class send their final event only after compareAndSet(true, false)
 * succeeds, so a slower rival path stays silent. Hashing and clarity coordinate on a handler
 * thread, reuse values cached in PHashDatabase or ClarityDatabase when path and modified date
 * match, and hand each other image to a worker on a thread pool.
 */
package com.velvoro.camera.editor.master;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import com.keyboard.colorcam.photomanager.model.ImageInfo;
import com.keyboard.colorcam.photomanager.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class PhotoManagerService extends Service {

    /**
     * The current job of each kind, or null. Each is created on first registration and set back to
     * null by startScan, stopScan and releaseResources respectively, so a registration after a
     * cancel gets a fresh object.
     */
    private ImageScanTask scanTask;
    private PHashBatchTask pHashTask;
    private ImageClarityCalcTask clarityTask;

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.info("PhotoManagerService" , "onBind()" + this);
        // Every bind gets a new stub, but all stubs read and write the same three job fields of
        // this service.
        return new IPhotoManagerService.PhotoManagerServiceStub() {

            @Override
            public final void registerScanListener(final int mode, final IImageScanListener listener) {
                // A finished scan keeps its object, so a later registration reuses it once running
                // is false again.
                if(scanTask == null) {
                    scanTask = new ImageScanTask();
                }
                final ImageScanTask task = scanTask;

                // When a scan is already running, notifyFailure ends that run: it clears running
                // and sends onFailed with code 2 to the earlier listener. The new listener is
                // never stored and receives nothing.
                if(!task.running.compareAndSet(false, true)) {
                    task.notifyFailure(2, "Scan is Running");
                    return;
                }
                // The listener is set only after this call has won the flag, so it belongs to the
                // run that starts here.
                task.callback = listener;

                // Each registration starts its own plain thread. The thread keeps its own
                // reference to task, so it goes on even after startScan sets scanTask to null.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        // Only mode 1 does any work. With another mode the thread ends at once and
                        // running stays true until startScan, or a later registration's
                        // notifyFailure, clears it.
                        if(mode == 1) {
                            // Checking running and callback before each event keeps a cancelled
                            // run silent. A RemoteException from onStart is only logged, and the
                            // scan goes on.
                            if (task.running.get() && task.callback != null) {
                                try {
                                    task.callback.onStart();
                                } catch (RemoteException e) {
                                    Logger2.error("ImageScanTask", "exception:" + e.getMessage());
                                }
                            }
                            try {
                                List<ImageInfo> imageInfos = ImageUtils.queryImages();

                                int index = 0;
                                for(ImageInfo info : imageInfos) {
                                    // Each image is reported with its position and the list size;
                                    // three images give onResult(0, 3), onResult(1, 3) and
                                    // onResult(2, 3). After a cancel the loop still walks the
                                    // whole list but sends nothing.
                                    int count = imageInfos.size();

                                    if (task.running.get() && task.callback != null) {
                                        try {
                                            task.callback.onResult(index, count, info);
                                        } catch (RemoteException e) {
                                            Logger2.error("ImageScanTask", "exception:" + e.getMessage());
                                        }
                                    }
                                    index += 1;
                                }
                                // onFinished goes out only if this thread is the one that clears
                                // running; if startScan cancelled first, the run ends without it.
                                // The callback is dropped only after delivery succeeds.
                                if (task.running.compareAndSet(true, false) && task.callback != null) {
                                    try {
                                        task.callback.onFinished();
                                        task.callback = null;
                                    } catch (RemoteException e) {
                                        Logger2.error("ImageScanTask", "exception:" + e.getMessage());
                                    }
                                }
                                Logger2.info("ImageScanTask", "SCAN_MODE_MEDIA_STORE succeeded");
                            } catch(Exception e) {
                                e.printStackTrace();
                                task.notifyFailure(4, e.getMessage());
                                return;
                            }
                        }
                    }
                }).start();
            }

            @Override
            public final void startScan() {
                if(scanTask != null) {
                    final ImageScanTask task = scanTask;
                    if(task.running.compareAndSet(true, false)) {
                        if(task.callback != null) {
                            try {
                                task.callback.onFailed(1, "Cancelled");
                                task.callback = null;
                            } catch (RemoteException e) {
                                Logger2.error("ImageScanTask", "exception:" + e.getMessage());
                            }
                        }
                    }
                    Logger2.debug("ImageScanTask", "cancel scan");
                    scanTask = null;
                }
            }

            @Override
            public final void registerHashListener(IImagePHashCalcListener listener) {
                if(pHashTask == null) {
                    pHashTask = new PHashBatchTask();
                }
                final PHashBatchTask task = pHashTask;

                // When a run is already active, the posted runnable ends it on the work thread,
                // after anything already queued there. It clears running, cancels and forgets
                // every worker, and sends onFailed with code 2 to the earlier listener; the new
                // listener is never stored.
                if(!task.running.compareAndSet(false, true)) {
                    task.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if(!task.running.compareAndSet(true, false)) {
                                return;
                            }
                            // 取消所有子任务
                            for(PHashTask hashTask : task.tasks) {
                                if(hashTask != null) {
                                    try {
                                        hashTask.cancel(true);
                                    } catch (Exception e) {
                                        Logger2.error("ImagePHashCalcTask", "callBackOnFailed:" + e.getMessage());
                                    }
                                }
                            }
                            task.tasks.clear();
                            // 通知扫描发生异常
                            if(task.callback != null) {
                                try {
                                    task.callback.onFailed(2, "Scan is Running");
                                    task.callback = null;
                                } catch (RemoteException e) {
                                    Logger2.error("ImagePHashCalcTask", "exception:" + e.getMessage());
                                }
                            }
                        }
                    });
                    return;
                }
                // tasks is cleared because a reused job may still list workers from an earlier
                // run. onStart is sent here on the caller's thread, before any work is posted.
                task.callback = listener;
                task.tasks.clear();

                if (task.running.get() && task.callback != null) {
                    try {
                        task.callback.onStart();
                    } catch (RemoteException e) {
                        Logger2.error("ImagePHashCalcTask", "exception:" + e.getMessage());
                    }
                }

                // These fields persist across handleResult calls for this run: index is the next
                // position to report, results is the next unused group number, and calculated
                // holds finished images by position.
                task.handler.post(new Runnable() {

                    private int index = 0;
                    private int results = 0;
                    private SparseArray<ImageInfo> calculated = new SparseArray<ImageInfo>();

                    @Override
                    public final void run() {
                        try {
                            // The image list is read on the work thread, not on the binder
                            // caller's thread.
                            List<ImageInfo> imageInfos = ImageUtils.queryImages();

                            // With no images the run finishes at once, with no results.
                            if (imageInfos.isEmpty()) {
                                if (task.running.compareAndSet(true, false) && task.callback != null) {
                                    try {
                                        task.callback.onFinished();
                                        task.callback = null;
                                    } catch (RemoteException e) {
                                        Logger2.error("ImagePHashCalcTask", "exception:" + e.getMessage());
                                    }
                                }
                                return;
                            }

                            // 去除没有重复的动态图片
                            final List<ImageInfo> duplicates = new ArrayList<>();

                            // Consecutive images in query order form a run when their modified
                            // dates differ by at most 30 and their parent folders match ignoring
                            // case; noAdd adds the first member of a run only once. For example,
                            // one folder with dates 100, 110, 200, 215 and 300 gives duplicates of
                            // 100, 110, 200 and 215, and 300 stays out. Each image is compared
                            // only with its immediate predecessor, so 100, 125 and 150 chain into
                            // one run.
                            ImageInfo previous = null;
                            boolean noAdd = true /** 用于判断最近的一张照片是否需要添加 */;

                            for (ImageInfo info : imageInfos) {
                                long imageSize = info.imageSize;
                                long dateModified = info.dateModified;
                                String imagePath = info.imagePath;

                                if(previous != null &&
                                        Math.abs(dateModified - previous.dateModified) <= 30 &&
                                        new File(imagePath).getParent().equalsIgnoreCase(new File(previous.imagePath).getParent())) {
                                    if(noAdd) {
                                        duplicates.add(previous);
                                    }
                                    duplicates.add(info);
                                    noAdd = false;
                                } else {
                                    noAdd = true;
                                }

                                // previous is a new object holding only size, date and path, so
                                // the first member of each run enters duplicates as this copy, not
                                // as the object the query returned.
                                previous = new ImageInfo(
                                        imageSize,
                                        dateModified,
                                        imagePath
                                );
                            }

                            // Numbers positions 0 to n-1 in duplicates order; handleResult stores
                            // and reports by these numbers.
                            int counter = 0;
                            for (ImageInfo info : duplicates) {
                                info.index = counter++;
                            }

                            // duplicates holds its own references, so clearing the query list
                            // leaves them intact.
                            imageInfos.clear();

                            // With no burst images, onFinished is sent without any results.
                            if (duplicates.isEmpty()) {
                                if (task.running.compareAndSet(true, false) && task.callback != null) {
                                    try {
                                        task.callback.onFinished();
                                        task.callback = null;
                                    } catch (RemoteException e) {
                                        Logger2.error("ImagePHashCalcTask", "exception:" + e.getMessage());
                                    }
                                }
                                return;
                            }

                            // 取出数据库中存储的PHash值
                            Map<String, ImageInfo> infos = PHashDatabase.getInstance().loadAll();

                            // The pool size is availableProcessors() / 2 + 1 with integer
                            // division, so 8 cores give 5 and 1 core gives 1; each run makes a new
                            // executor.
                            ThreadPoolExecutor threadPool = ThreadPoolFactory.
                                    createExecutor(Runtime.getRuntime().availableProcessors() / 2 + 1);

                            for (final ImageInfo photoInfo : duplicates) {

                                // A cancel stops further workers from being queued; ones already
                                // started or posted are left to the cancel paths.
                                if (!task.running.get()) {
                                    return;
                                }

                                // 查询是否有缓存
                                if (infos.containsKey(photoInfo.imagePath) && infos.get(photoInfo.imagePath).dateModified == photoInfo.dateModified) {
                                    photoInfo.pHash0 = infos.get(photoInfo.imagePath).pHash0;
                                    photoInfo.pHash1 = infos.get(photoInfo.imagePath).pHash1;
                                    photoInfo.pHash2 = infos.get(photoInfo.imagePath).pHash2;

                                    // 使用缓存
                                    task.handler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            handleResult(duplicates, photoInfo);
                                        }
                                    });
                                    continue;
                                }

                                // Callbacks of one worker. onSuccess receives the ImageInfo that
                                // PHashTask returns, which is photoInfo itself, so its position is
                                // intact.
                                final BaseTask.TaskCallback callback = new BaseTask.TaskCallback() {

                                    @Override
                                    public void onSuccess(Object result) {
                                        handleResult(duplicates, (ImageInfo) result);
                                    }

                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onProgress(Object progress) {

                                    }

                                    // The first worker error that clears running cancels every
                                    // worker and reports its own code and message; later errors,
                                    // and errors after a cancel, are ignored.
                                    @Override
                                    public void onError(int errorCode, Exception e) {
                                        // 置任务运行失败标志位
                                        if(!task.running.compareAndSet(true, false)) {
                                            return;
                                        }
                                        // 取消所有子任务
                                        for(PHashTask hashTask : task.tasks) {
                                            if(hashTask != null) {
                                                try {
                                                    hashTask.cancel(true);
                                                } catch (Exception e2) {
                                                    Logger2.error("ImagePHashCalcTask", "callBackOnFailed:" + e2.getMessage());
                                                }
                                            }
                                        }
                                        task.tasks.clear();
                                        // 通知扫描发生异常
                                        if(task.callback != null) {
                                            try {
                                                task.callback.onFailed(errorCode, e.getMessage());
                                                task.callback = null;
                                            } catch (RemoteException e2) {
                                                Logger2.error("ImagePHashCalcTask", "exception:" + e2.getMessage());
                                            }
                                        }
                                    }
                                };

                                // Each worker gets the work thread's handler and is recorded in
                                // tasks so the cancel paths can reach it.
                                final PHashTask hashTask = new PHashTask(task.handler, callback);
                                hashTask.executeOnExecutor(threadPool, new ImageInfo[]{photoInfo});
                                task.tasks.add(hashTask);
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (task.running.compareAndSet(true, false)) {
                                // 取消所有子任务
                                for(PHashTask hashTask : task.tasks) {
                                    if(hashTask != null) {
                                        try {
                                            hashTask.cancel(true);
                                        } catch (Exception e2) {
                                            Logger2.error("ImagePHashCalcTask", "callBackOnFailed:" +
                                                    e2.getMessage());
                                        }
                                    }
                                }
                                task.tasks.clear();
                                // 通知扫描发生异常
                                if (task.callback != null) {
                                    try {
                                        task.callback.onFailed(
                                                4, e.getMessage());
                                        task.callback = null;
                                    } catch (RemoteException e2) {
                                        Logger2.error("ImagePHashCalcTask", "exception:" + e2.getMessage());
                                    }
                                }
                            }
                            return;
                        }
                    }

                    // Stores a finished image and reports all results in index order,
                    // grouping each image with similar ones of the previous group.
                    private void handleResult(List<ImageInfo> duplicates, ImageInfo item) {
                        // Results that arrive after a cancel are dropped.
                        if (!task.running.get()) {
                            return;
                        }
                        // Stored under the position given before hashing; it survives because
                        // workers return the same object.
                        calculated.put(item.index, item);

                        // Images finish in any order, so each arrival reports every consecutive
                        // position now ready. With three images finishing as 2, 0, 1: when 2
                        // arrives, position 0 is missing and nothing is sent; when 0 arrives, 0 is
                        // reported and the loop stops at the missing 1; when 1 arrives, 1 and then
                        // 2 are reported.
                        while(task.running.get()) {

                            final ImageInfo info = calculated.get(index);
                            if(info == null) {
                                return;
                            }

                            boolean isSimilar = false;

                            // The previous position is already reported, so its group is set; at
                            // position 0 lastGroup is -1 and the loop below doesn't run.
                            final int lastGroup = (index - 1) < 0 ? -1 :
                                    calculated.get((index - 1)).group;

                            // Walks back only through the previous group: the image joins the
                            // first earlier member that isSimilar accepts, or else opens a new
                            // group. For example, position 0 gets group 0; position 1, similar to
                            // 0, also gets 0; position 2, similar to neither, is compared with 1
                            // and 0 and gets group 1.
                            for (int i = 1; (index - i) >= 0; ++i) {

                                final ImageInfo other = calculated.get(index - i);
                                if(other.group != lastGroup) {
                                    break;
                                }

                                if (ImageHashUtils.isSimilar(info, other)) {
                                    info.group = other.group;
                                    isSimilar = true;
                                    break;
                                }
                            }
                            if (!isSimilar) {
                                info.group = results ++;
                            }

                            // cnt is the size of duplicates, not of the full image list.
                            final int idx = index;
                            final int cnt = duplicates.size();
                            final ImageInfo i = calculated.get(idx);

                            if (task.running.get() && task.callback != null) {
                                try {
                                    task.callback.onResult(idx, cnt, i);
                                } catch (RemoteException e) {
                                    Logger2.error("ImagePHashCalcTask", "exception:" + e.getMessage());
                                }
                            }
                            index += 1;

                            // After the last position the run finishes, but only on the path that
                            // clears running; the next pass then sees running false and the loop
                            // ends.
                            if (index == duplicates.size()) {
                                if (!(task.running.compareAndSet(true, false) && task.callback != null)) {
                                    return;
                                }
                                try {
                                    task.callback.onFinished();
                                    task.callback = null;
                                } catch (RemoteException e) {
                                    Logger2.error("ImagePHashCalcTask", "exception:" + e.getMessage());
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public final void stopScan() {
                if(pHashTask != null) {
                    final PHashBatchTask task = pHashTask;
                    if(task.running.compareAndSet(true, false)) {
                        if(task.callback != null) {
                            try {
                                task.callback.onFailed(1, "Cancelled");
                                task.callback = null;
                            } catch (RemoteException e) {
                                Logger2.error("ImagePHashCalcTask", "exception:" + e.getMessage());
                            }
                        }
                        task.handler.removeCallbacksAndMessages(null);
                        task.handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                task.handler.removeCallbacksAndMessages(null);
                                // 取消所有子任务
                                for(PHashTask hashTask : task.tasks) {
                                    if(hashTask != null) {
                                        try {
                                            hashTask.cancel(true);
                                        } catch (Exception e2) {
                                            Logger2.error("ImagePHashCalcTask", "callBackOnFailed:" +
                                                    e2.getMessage());
                                        }
                                    }
                                }
                                task.tasks.clear();
                                Logger2.debug("ImagePHashCalcTask", "cancel scan");
                            }
                        });
                    }
                    pHashTask = null;
                }
            }

            @Override
            public final void registerClarityListener(ImageClarityListener listener) {
                if(clarityTask == null) {
                    clarityTask = new ImageClarityCalcTask();
                }
                final ImageClarityCalcTask task = clarityTask;

                // When a run is already active, the posted runnable ends it on the work thread and
                // sends onError with code 2 to the earlier listener; the new listener is not kept.
                if(!task.running.compareAndSet(false, true)) {
                    task.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if(!task.running.compareAndSet(true, false)) {
                                return;
                            }
                            // 取消所有子任务
                            for(BaseTask clarityTask : task.tasks) {
                                if(clarityTask != null) {
                                    try {
                                        clarityTask.cancel(true);
                                    } catch (Exception e) {
                                        Logger2.error("ImageClarityCalcTask", "callBackOnFailed:" + e.getMessage());
                                    }
                                }
                            }
                            task.tasks.clear();
                            // 通知扫描发生异常
                            if(task.listener != null) {
                                try {
                                    task.listener.onError(2, "Scan is Running");
                                    task.listener = null;
                                } catch (RemoteException e) {
                                    Logger2.error("ImageClarityCalcTask", "exception:" + e.getMessage());
                                }
                            }
                        }
                    });
                    return;
                }
                // Clearing tasks forgets workers left from an earlier run on a reused job; onStart
                // goes out on the caller's thread.
                task.listener = listener;
                task.tasks.clear();

                if (task.running.get() && task.listener != null) {
                    try {
                        task.listener.onStart();
                    } catch (RemoteException e) {
                        Logger2.error("ImageClarityCalcTask", "exception:" + e.getMessage());
                    }
                }

                // Clarity covers every image. There is no burst filter; each result is
                // reported as it arrives.
                task.handler.post(new Runnable() {
                    // Results reported so far; every report runs on the work thread.
                    private int reported;

                    // Sends one measured image and completes the run after the last one.
                    private void report(ImageInfo info, int total) {
                        // Positions count in arrival order, not list order. With a total of 3, the
                        // first result to arrive is sent as position 0 wherever it sits in the
                        // list, and the third triggers callBackOnComplete.
                        if (!task.running.get()) {
                            return;
                        }
                        reported++;
                        if (task.listener != null) {
                            try {
                                task.listener.onResult(reported - 1, total, info);
                            } catch (RemoteException e) {
                                Logger2.error("ImageClarityCalcTask", "exception:" + e.getMessage());
                            }
                        }
                        if (reported == total) {
                            task.callBackOnComplete();
                        }
                    }

                    @Override
                    public final void run() {

                        try {

                            // 获取存储的照片数据
                            List<ImageInfo> imageInfoList = ImageUtils.queryImages();

                            // 取出数据库中存储的Clarity值
                            Map<String, ImageInfo> infos = ClarityDatabase.getInstance().loadAll();

                            // Same pool sizing as the hash run: availableProcessors() / 2 + 1, a
                            // new executor per run.
                            ThreadPoolExecutor threadPool = ThreadPoolFactory.
                                    createExecutor(Runtime.getRuntime().availableProcessors() / 2 + 1);

                            for (ImageInfo photoInfo : imageInfoList) {

                                if (!task.running.get()) {
                                    return;
                                }

                                // 查询是否有缓存
                                if (infos.containsKey(photoInfo.imagePath) && infos.get(photoInfo.imagePath).dateModified == photoInfo.dateModified) {
                                    photoInfo.clarity = infos.get(photoInfo.imagePath).clarity;
                                    report(photoInfo, imageInfoList.size());
                                    continue;
                                }

                                final BaseTask.TaskCallback callback = new BaseTask.TaskCallback() {

                                    // ClarityTask stores computed values; each is then reported
                                    // here.
                                    @Override
                                    public void onSuccess(Object result) {
                                        report((ImageInfo) result, imageInfoList.size());

                                    }

                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onProgress(Object progress) {

                                    }

                                    // The first error that clears running cancels every worker and
                                    // passes its code and message to the listener; any later error
                                    // is ignored.
                                    @Override
                                    public void onError(int errorCode, Exception e) {
                                        // 置任务运行失败标志位
                                        if(!task.running.compareAndSet(true, false)) {
                                            return;
                                        }
                                        // 取消所有子任务
                                        for(BaseTask clarityTask : task.tasks) {
                                            if(clarityTask != null) {
                                                try {
                                                    clarityTask.cancel(true);
                                                } catch (Exception e2) {
                                                    Logger2.error("ImageClarityCalcTask", "callBackOnFailed:" + e2.getMessage());
                                                }
                                            }
                                        }
                                        task.tasks.clear();
                                        // 通知扫描发生异常
                                        if(task.listener != null) {
                                            try {
                                                task.listener.onError(errorCode, e.getMessage());
                                                task.listener = null;
                                            } catch (RemoteException e2) {
                                                Logger2.error("ImageClarityCalcTask", "exception:" + e2.getMessage());
                                            }
                                        }
                                    }
                                };

                                // Workers share the work thread's handler and are recorded in
                                // tasks for cancellation.
                                final ClarityTask clarityTask = new ClarityTask(task.handler, callback);
                                clarityTask.executeOnExecutor(threadPool, new ImageInfo[]{photoInfo});
                                task.tasks.add(clarityTask);
                            }

                            // 重置标志位
                            if (reported < imageInfoList.size() || !task.running.compareAndSet(true, false)) {
                                return;
                            }
                            // 回调接口
                            if (task.listener != null) {
                                try {
                                    task.listener.onComplete();
                                    task.listener = null;
                                } catch (RemoteException e) {
                                    Logger2.error("ImageClarityCalcTask", "exception:" + e.getMessage());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (task.running.compareAndSet(true, false)) {
                                // 取消所有子任务
                                for(BaseTask clarityTask : task.tasks) {
                                    if(clarityTask != null) {
                                        try {
                                            clarityTask.cancel(true);
                                        } catch (Exception e2) {
                                            Logger2.error("ImageClarityCalcTask", "callBackOnFailed:" + e2.getMessage());
                                        }
                                    }
                                }
                                task.tasks.clear();
                                // 通知扫描发生异常
                                if (task.listener != null) {
                                    try {
                                        task.listener.onError(4, e.getMessage());
                                        task.listener = null;
                                    } catch (RemoteException e2) {
                                        Logger2.error("ImageClarityCalcTask", "exception:" + e2.getMessage());
                                    }
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public final void releaseResources() {
                if(clarityTask != null) {
                    final ImageClarityCalcTask task = clarityTask;
                    if(task.running.compareAndSet(true, false)) {
                        if(task.listener != null) {
                            try {
                                task.listener.onError(1, "Cancelled");
                                task.listener = null;
                            } catch (RemoteException e) {
                                Logger2.error("ImageClarityCalcTask", "exception:" + e.getMessage());
                            }
                        }
                        // Queued runnables are dropped first, so pending cached reports or a
                        // queued rival start don't run before the cleanup.
                        task.handler.removeCallbacksAndMessages(null);
                        task.handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                task.handler.removeCallbacksAndMessages(null);
                                // 取消所有子任务
                                for(BaseTask clarityTask : task.tasks) {
                                    if(clarityTask != null) {
                                        try {
                                            clarityTask.cancel(true);
                                        } catch (Exception e2) {
                                            Logger2.error("ImageClarityCalcTask", "callBackOnFailed:" +
                                                    e2.getMessage());
                                        }
                                    }
                                }
                                task.tasks.clear();
                                Logger2.debug("ImageClarityCalcTask", "cancel scan");
                            }
                        });
                    }
                    clarityTask = null;
                }
            }
        };
    }

    /**
     * The lifecycle callbacks only log and defer to Service.
     */
    @Override
    public void onCreate() {
        Logger2.info("PhotoManagerService", "onCreate()" + this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger2.info("PhotoManagerService", "onDestroy()" + this);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger2.info("PhotoManagerService", "onUnbind()" + this);
        return super.onUnbind(intent);
    }
}
