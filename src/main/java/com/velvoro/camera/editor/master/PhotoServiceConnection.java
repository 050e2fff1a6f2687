/*
 * Receives the photo service binder and registers three remote listeners on it. The hash scan
 * builds similar-photo groups, the all-photo scan also picks out screenshots, and the clarity scan
 * picks out blurry photos. Remote callbacks arrive on binder threads, so each handler drops
 * results with an empty path and posts the rest to the manager's mainHandler. There it updates the
 * manager's lists and notifies the matching listener sets. Finish and failure handlers both mark
 * their scan done and ask listeners to refresh.
 */
package com.velvoro.camera.editor.master;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.keyboard.colorcam.photomanager.model.ImageInfo;
import com.keyboard.colorcam.photomanager.utils.ImageUtils;

final class PhotoServiceConnection implements ServiceConnection {

    /**
     * The manager whose fields this connection fills. The connection keeps no state of its own.
     */
    final PhotoCleanManager manager;

    PhotoServiceConnection(PhotoCleanManager photoCleanManager) {
        this.manager = photoCleanManager;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Stored first, so the manager holds the service interface even if a registration below
        // throws.
        manager.remoteScanService = IPhotoManagerService.PhotoManagerServiceStub.asInterface(iBinder);
        try {
            // Each hash scan result carries a group id, and photos with the same id are collected
            // into one PhotoGroup.
            manager.remoteScanService.registerHashListener(new IImagePHashCalcListener.ImagePHashCalcListenerStub() {
                @Override
                public final void onStart() {

                }

                @Override
                public final void onResult(final int processedCount, final int total, final ImageInfo imageInfo) {
                    // Results without a path are dropped before reaching the main thread, so no
                    // list or group ever holds one.
                    if (TextUtils.isEmpty(imageInfo.imagePath)) {
                        return;
                    }
                    Logger2.debug(PhotoCleanManager.TAG, "Similar Photo onProgressUpdated() processedCount = " + processedCount + " total = " + total);
                    manager.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // Creates the group the first time its id is seen.
                            if (!manager.groupsByKey.containsKey(imageInfo.group)) {
                                manager.groupsByKey.put(imageInfo.group, new PhotoGroup(imageInfo.group));
                            }
                            PhotoGroup group = manager.groupsByKey.get(imageInfo.group);
                            group.addPhoto(imageInfo);
                            // Every result is reported as progress, whether or not its group is
                            // yet similar.
                            for (PhotoSelectionListener listener : manager.groupListeners) {
                                listener.onImageChanged(imageInfo, processedCount, total);
                            }
                            // A group becomes similar at its second photo, so listeners get
                            // onGroupUpdated once at count 2 and onPhotoAdded for each later
                            // photo. For example, photos 1, 2 and 3 of group 7 give nothing, then
                            // onGroupUpdated, then onPhotoAdded.
                            if (group.getPhotoCount() == 2) {
                                for (PhotoCleanManager.GroupListener listener : manager.groupListeners) {
                                    listener.onGroupUpdated(group);
                                }
                            } else if (group.getPhotoCount() > 2) {
                                for (PhotoCleanManager.GroupListener listener : manager.groupListeners) {
                                    listener.onPhotoAdded(imageInfo, group);
                                }
                            }
                        }
                    });
                }

                @Override
                public final void onFinished() {
                    manager.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // Failure is handled like completion, so listeners stop waiting either
                            // way.
                            manager.similarDone = true;
                            for (PhotoSelectionListener listener : manager.groupListeners) {
                                listener.onRefresh();
                            }
                        }
                    });
                }

                @Override
                public final void onFailed(int i, String str) {
                    manager.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            manager.similarDone = true;
                            for (PhotoSelectionListener listener : manager.groupListeners) {
                                listener.onRefresh();
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Each registration has its own try, so a RemoteException on one still lets the later ones
        // run.
        try {
            manager.remoteScanService.registerScanListener(1, new IImageScanListener.ImageScanListenerStub() {
                @Override
                public final void onStart() {

                }

                @Override
                public final void onResult(final int processedCount, final int total,
                                           final ImageInfo pushBackImage) {
                    if (TextUtils.isEmpty(pushBackImage.imagePath)) {
                        return;
                    }
                    Logger2.debug(PhotoCleanManager.TAG, "All Photo onPushBack() processedCount = " + processedCount + " total = " + total);
                    manager.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // Every result with a path joins allPhotos, and
                            // ImageUtils.isScreenshot decides whether it is also listed as a
                            // screenshot.
                            manager.allPhotos.add(pushBackImage);
                            if (ImageUtils.isScreenshot(pushBackImage)) {
                                manager.screenshotPhotos.add(pushBackImage);
                                for (PhotoSelectionListener listener : manager.screenshotListeners) {
                                    // Screenshot progress uses the screenshot count so far against
                                    // the all-photo total. For example, the third screenshot found
                                    // among 200 photos reports 3 of 200, and the all-photo
                                    // progress below likewise uses allPhotos.size() rather than
                                    // processedCount.
                                    listener.onImageChanged(pushBackImage, manager.screenshotPhotos.size(), total);
                                }
                            }
                            for (PhotoSelectionListener listener : manager.allPhotoListeners) {
                                listener.onImageChanged(pushBackImage, manager.allPhotos.size(), total);
                            }
                        }
                    });
                }

                @Override
                public final void onFinished() {
                    manager.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // The end of the all-photo scan also ends the screenshot scan, since
                            // screenshots are found within it, so both listener sets refresh.
                            manager.screenshotDone = true;
                            for (PhotoSelectionListener listener2 : manager.screenshotListeners) {
                                listener2.onRefresh();
                            }
                            for (PhotoSelectionListener listener : manager.allPhotoListeners) {
                                listener.onRefresh();
                            }
                        }
                    });
                }

                @Override
                public final void onFailed(int i, String msg) {
                    manager.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            manager.screenshotDone = true;
                            for (PhotoSelectionListener listener2 : manager.screenshotListeners) {
                                listener2.onRefresh();
                            }
                            for (PhotoSelectionListener listener2 : manager.allPhotoListeners) {
                                listener2.onRefresh();
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
            manager.remoteScanService.registerClarityListener(new ImageClarityListener.Stub() {

                @Override
                public final void onStart() {

                }

                @Override
                public final void onResult(final int processedCount, final int total,
                                           final ImageInfo imageInfo) {

                    if (TextUtils.isEmpty(imageInfo.imagePath)) {
                        return;
                    }

                    Logger2.debug(PhotoCleanManager.TAG, "Blurry Photo onProgressUpdated() processedCount = " + processedCount + " total = " + total);
                    manager.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // Only photos that BlurryDetector judges blurry are kept, and only
                            // those produce progress calls, with the service's processedCount and
                            // total.
                            if (BlurryDetector.isBlurry(imageInfo)) {
                                manager.blurryPhotos.add(imageInfo);
                                for (PhotoSelectionListener listener : manager.blurryPhotoListeners) {
                                    listener.onImageChanged(imageInfo, processedCount, total);
                                }
                            }
                        }
                    });
                }

                @Override
                public final void onComplete() {
                    manager.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // Completion and error are treated alike: each marks the blurry scan
                            // done and refreshes its listeners.
                            manager.blurryDone = true;
                            for (PhotoSelectionListener listener : manager.blurryPhotoListeners) {
                                listener.onRefresh();
                            }
                        }
                    });
                }

                @Override
                public final void onError(int i, String str) {
                    manager.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            manager.blurryDone = true;
                            for (PhotoSelectionListener listener : manager.blurryPhotoListeners) {
                                listener.onRefresh();
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Nothing is cleared on disconnect, so remoteScanService and the collected lists keep their
     * last values.
     */
    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
