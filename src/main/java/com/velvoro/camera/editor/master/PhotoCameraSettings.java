/*
 * Drives the live camera preview: it connects the camera texture to the renderer, picks a preview
 * size for the chosen fit mode, builds the GPU filter chain, takes photos and records videos.
 * Beauty levels are read from preferences in the constructor, turned into filter strengths by
 * hideFocusIndicator and written back in onReset. onSettingsApplied builds the first chain, and
 * each setter rebuilds it through hideFocusIndicator. startRecording sets recording;
 * notifyCenterFocus stops the recorder, and the encoder's onSaved hands the file to SaveVideoTask
 * for MediaStore and copies.
 */
package com.velvoro.camera.editor.master;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.keyboard.colorcam.engine.camera.CameraPreview;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.keyboard.colorcam.engine.filter.FilterInfo;
import com.keyboard.colorcam.livesticker.LiveSticker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;



public final class PhotoCameraSettings extends CameraSettingsController {
    CameraPreview cameraPreview;
    /**
     * These map, in order, to eye enlarge, face lift, whiten and skin smooth preferences.
     */
    public int savedStickerLevel;
    public int savedSkinLevel;
    public int savedFilterLevel;
    public int savedMakeupLevel;
    private LocationHelper locationProvider;

    private BeautyFilterGroup2 smoothFilter;
    private Processor extraFilter;
    private BeautifyFilterBase beautyFilter;
    private StickerFilter stickerFilter;
    private LookupFilter lookupFilter;
    private WhitenFilter whitenFilter;
    /**
     * Filter for the chosen FilterInfo, appended after the beauty filters when no live sticker is
     * set.
     */
    private Processor currentFilter;
    private GroupFilter overlayFilter;

    /**
     * Describe the current sticker filter; all three are false when no sticker is active.
     */
    public boolean hasStickerLandmarks;
    public boolean hasStickerMask;
    public boolean hasStickerEffect;

    public boolean extraFilterEnabled;
    private boolean lookupEnabled = false;

    public FilterInfo filterInfo;
    public LiveSticker liveSticker;
    /**
     * True after setLiveSticker, false after setFilterInfo; with a sticker present it decides
     * whether the FilterInfo filter sits under the sticker.
     */
    private boolean stickerMode;
    public int fitMode = PreviewFitMode.FIT_SCREEN;
    private MakeUpConfig autoFocusHelper;
    public boolean recording;
    public OnStopRecordingListener stopRecordingListener;
    /**
     * Bound to the constructing thread's looper, so capture callbacks run on that thread.
     */
    Handler handler = new Handler();

    /**
     * Focus mode to restore after the flash pre-focus in takePicture; focusing2 limits that focus
     * callback to one capture.
     */
    String savedFocusMode2;
    boolean focusing2 = false;
    public PhotoCameraSettings(CameraController cameraController, CameraPreview cameraPreview) {
        super(cameraController);

        this.cameraPreview = cameraPreview;
        this.locationProvider = new LocationHelper(AppContext.getContext());


        savedStickerLevel = CameraPreferences.getEyeEnlargeLevel();
        savedSkinLevel = CameraPreferences.getFaceLiftLevel();
        savedFilterLevel = CameraPreferences.getWhiteLevel();
        savedMakeupLevel = CameraPreferences.getSkinSmoothLevel();

        autoFocusHelper = new MakeUpConfig();


        // Only restores filterInfo and currentFilter; nothing reaches the preview until
        // hideFocusIndicator builds the chain.
        loadSavedFilter();
    }

    @Override
    final void onSettingsApplied() {
        locationProvider.setReceiving(true);
        CameraTextureInput cti = new CameraTextureInput(camera, PhotoCameraSettings::onSurfaceTexture);
        // The preview now draws from the camera's texture, after which the chain is rebuilt for
        // this session.
        cameraPreview.setRendererSource(cti);
        cameraPreview.setZOrderMediaOverlay(true);


        hideFocusIndicator();
    }

    // Frame updates need no handling here.
    private static void onSurfaceTexture(SurfaceTexture st) {
    }

    @Override
    final void onReset() {
        // Dropping pending posts means a capture still running never reaches its callback after
        // reset.
        handler.removeCallbacksAndMessages(null);
        // An ongoing recording is stopped first so the recorder is ended before the renderer
        // pauses.
        if (recording) {
            notifyCenterFocus();
        }
        locationProvider.setReceiving(false);
        cameraPreview.renderer.pause();
        cameraPreview.setRenderMode(0);
        cameraPreview.stopDrawing();
        // Each level is written back only when it differs from the stored value.
        if (savedMakeupLevel != CameraPreferences.getSkinSmoothLevel()) {
            CameraPreferences.setSkinSmoothLevel(savedMakeupLevel);
        }
        if (savedFilterLevel != CameraPreferences.getWhiteLevel()) {
            CameraPreferences.setWhiteLevel(savedFilterLevel);
        }
        if (savedSkinLevel != CameraPreferences.getFaceLiftLevel()) {
            CameraPreferences.setFaceLiftLevel(savedSkinLevel);
        }
        if (savedStickerLevel != CameraPreferences.getEyeEnlargeLevel()) {
            CameraPreferences.setEyeEnlargeLevel(savedStickerLevel);
        }
    }

    @Override
    final void onParametersChanged(Camera.Parameters params) {
        // Picks the size with the highest fitSize, roughly the area a frame covers in the current
        // fit mode, among sizes of at most targetPixels; on a tie the smaller frame wins.
        int searchSize = 0;
        List<Camera.Size> sizeList = params.getSupportedPreviewSizes();
        if (sizeList != null) {
            // The first listed size is kept if no size scores above zero.
            Camera.Size selectedSize = sizeList.get(0);
            int targetPixels = 1000 * 1000;
            // Preview quality 1 lifts the one-megapixel cap; otherwise 1280x720 (921600) passes
            // and 1920x1080 does not.
            if (CameraPreferences.getPreviewQuality() == 1) {
                targetPixels = Integer.MAX_VALUE;
            }
            final int fitMode = this.fitMode;
            for (int i = 0; i < sizeList.size(); i++) {
                Camera.Size sizeItem = sizeList.get(i);
                int heightMin;
                int widthMin;
                int heightMax;
                int widthMax;
                DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
                int dw = dm.widthPixels;
                int dh = dm.heightPixels;
                int dsMin = Math.min(dw, dh);
                int dsMax = Math.max(dw, dh);
                heightMin = Math.min(sizeItem.width, sizeItem.height);
                // widthMin ends as the frame's shorter side and widthMax as its longer side.
                widthMin = Math.min(heightMin, heightMin);
                heightMax = Math.max(sizeItem.width, sizeItem.height);
                widthMax = Math.max(heightMax, heightMax);

                int fitSize = 0;
                switch (fitMode) {
                    case PreviewFitMode.FIT_SCREEN:
                        // 720x1280 on a 1080x1920 screen: min(720*720*1920/1080,
                        // 1280*1280*1080/1920) = min(921600, 921600) = 921600, below the screen's
                        // 2073600; long math keeps the products from overflowing int.
                        fitSize = Math.min((int) Math.min((long) widthMin * widthMin * dsMax / dsMin,
                                        (long) widthMax * widthMax * dsMin / dsMax),
                                dsMin * dsMax);
                        break;
                    case PreviewFitMode.FIT_4_3:
                        fitSize = Math.min(Math.min(widthMin * widthMin * 4 / 3, widthMax * widthMax * 3 / 4),
                                Math.min(dsMin * dsMin * 4 / 3, dsMax * dsMax * 3 / 4));
                        break;
                    case PreviewFitMode.FIT_SQUARE:
                        // 720x1280 on a 1080x1920 screen scores min(518400, 1166400) = 518400.
                        fitSize = Math.min(Math.min(widthMin * widthMin, widthMax * widthMax),
                                Math.min(dsMin * dsMin, dsMax * dsMax));
                        break;
                }
                int sizeScale = sizeItem.height * sizeItem.width;
                if (fitSize > searchSize && sizeScale <= targetPixels) {
                    selectedSize = sizeItem;
                    searchSize = fitSize;
                } else if (fitSize == searchSize &&
                        sizeScale <= targetPixels &&
                        sizeItem.width * sizeItem.height < selectedSize.width * selectedSize.height) {
                    selectedSize = sizeItem;
                }
            }
            Logger2.log("PhotoModule", "fitSize width: " + selectedSize.width + " height: " + selectedSize.height);
            params.setPreviewSize(selectedSize.width, selectedSize.height);
            List<String> focusMode = params.getSupportedFocusModes();
            // Continuous-picture focus is set only when supported and only when a size list
            // exists.
            if (focusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
        }
    }

    public final void setZoomLevel(int level, boolean touched) {
        // Sets exposure to level when touched, else to 50; nothing happens without exposure
        // support.
        if (exposureSupported) {
            int lnum = 50;
            if (touched) {
                lnum = level;
            }
            setExposureLevel(lnum);
        }
    }

    public final void restoreFocusMode() {
        super.cancelFocus();
        int[] modes = PreviewFitMode.values();
        // fitMode % 3 indexes the next mode, so FIT_SCREEN(1) goes to FIT_4_3, FIT_4_3(2) to
        // FIT_SQUARE and FIT_SQUARE(3) back to FIT_SCREEN; focus is cancelled before and restarted
        // after.
        fitMode = modes[(fitMode - 1 + 1) % modes.length];
        startFocus();
    }

    public final void setFilterInfo(FilterInfo filterInfo) {
        // A live sticker already set stays in place; on rebuild this filter becomes its base
        // filter.
        this.filterInfo = filterInfo;
        this.stickerMode = false;
        currentFilter = EffectFactory.create(filterInfo);
        hideFocusIndicator();
    }

    public final void setLiveSticker(LiveSticker liveSticker) {
        this.liveSticker = liveSticker;
        this.stickerMode = true;
        hideFocusIndicator();
    }

    public final void setOverlayFilter(GroupFilter filter) {
        this.overlayFilter = filter;
        hideFocusIndicator();
    }

    private void loadSavedFilter() {
        String filterId = CameraPreferences.getFilterName();
        // No stored name, or a name absent from FilterAssets, leaves filterInfo and currentFilter
        // unchanged.
        if (filterId != null) {
            FilterInfo[] filterArr = FilterAssets.getFilters();
            for (FilterInfo f : filterArr) {
                if (filterId.equals(f.name)) {
                    this.filterInfo = f;
                    this.currentFilter = EffectFactory.create(filterInfo);
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the whole preview chain from current state and installs it. With a live sticker the
     * chain is an optional smoothing group then the sticker filter; otherwise whitening,
     * smoothing, face shape and the colour filter, each only when active. Extra and overlay
     * filters are appended last in both cases.
     */
    public final void hideFocusIndicator() {
        List<Processor> filterList = new ArrayList<>();

        if (liveSticker != null) {
            // The sticker filter is created once, then reloaded only when the sticker name
            // changes.
            if (stickerFilter == null) {
                stickerFilter = new StickerFilter(liveSticker.getFilterData(), liveSticker.name);
            } else if (!TextUtils.equals(liveSticker.name, stickerFilter.stickerName)) {
                stickerFilter.setSticker(liveSticker.getFilterData(), liveSticker.name);
            } else if (TextUtils.equals(liveSticker.name, stickerFilter.stickerName)) {
                stickerFilter.setBaseFilter(stickerFilter.baseFilter);
            }

            // In sticker mode the sticker has no base filter; otherwise the chosen FilterInfo
            // filter is layered beneath it.
            if (stickerMode) {
                stickerFilter.clearBaseFilter();
            } else {
                Processor filter = EffectFactory.create(this.filterInfo);
                stickerFilter.setBaseFilter(filter);
            }

            int liveStickerBeautyLevel = CameraPreferences.getLiveStickerLevelWhite();
            // One stored level drives three strengths: 60 gives smoothing 3, whitening 6 and face
            // slim 12; below 20 no smoothing group is added.
            int sgmmtLevel = liveStickerBeautyLevel / 20;
            int whiteLevel = liveStickerBeautyLevel / 10;
            int rdcFarceLevel = liveStickerBeautyLevel / 5;
            Logger2.log("PhotoModule", "liveStickerBeautyLevel: " + liveStickerBeautyLevel);
            if (sgmmtLevel != 0) {
                BeautyFilterGroup sg = new BeautyFilterGroup();
                sg.setLevel(sgmmtLevel);
                filterList.add(sg);
            }
            stickerFilter.setFaceSlimLevel(rdcFarceLevel);
            stickerFilter.setWhitenLevel(whiteLevel);

            filterList.add(stickerFilter.getFilter());

            this.hasStickerLandmarks = stickerFilter.needsLandmarks;
            this.hasStickerMask = stickerFilter.hasMask;
            this.hasStickerEffect = stickerFilter.hasEffect;

        } else {
            // Level 40 becomes whitening strength 0.4; the filter is created once and reused.
            if (savedFilterLevel > 0) {
                if (whitenFilter == null) {
                    whitenFilter = new WhitenFilter(savedFilterLevel / 100f);
                }
                whitenFilter.setWhitenLevel(savedFilterLevel / 100f);
                filterList.add(whitenFilter);
            }
            if (savedMakeupLevel > 0) {
                if (smoothFilter == null) {
                    smoothFilter = new BeautyFilterGroup2();
                }
                smoothFilter.setIntensity(savedMakeupLevel / 100f);
                filterList.add(smoothFilter);
            }
            // Face shaping also needs the global flag; a level of 50 gives face lift 6.0 (50*0.12
            // truncated) and eye enlarge 10 (50/5).
            if (FlagHolder.getInstance().enabled && (savedSkinLevel > 0 || savedStickerLevel > 0)) {
                if (beautyFilter == null) {
                    beautyFilter = BeautifyFilterBase.create(AppContext.getContext());
                }
                beautyFilter.setFaceLiftLevel((float) (int) (savedSkinLevel * 0.12));
                beautyFilter.setEyeEnlargeLevel(savedStickerLevel / 5);
                filterList.add(beautyFilter);
            }
            // With lookup on and no filter or the "origin" filter chosen, the lookup filter takes
            // currentFilter's place.
            if (lookupEnabled && (filterInfo == null || TextUtils.equals(filterInfo.type, "origin"))) {
                if (lookupFilter == null) {
                    lookupFilter = new LookupFilter();
                    lookupFilter.setLookupImage(ImageDownloader.Scheme.ASSETS.wrap("lookupFilter/blackMan_lookup.webp"));
                }
                currentFilter = lookupFilter;
            }

            if (this.currentFilter != null) {
                filterList.add(this.currentFilter);
            }

            this.hasStickerLandmarks = false;
            this.hasStickerMask = false;
            this.hasStickerEffect = false;
        }

        if (extraFilterEnabled) {
            // Created once with intensity 0.28 and kept for later rebuilds.
            if (extraFilter == null) {
                extraFilter = PresetFilters.create(AppContext.getContext(), PresetFilters.Type.EXTRA);
                ((EffectFilter) extraFilter).setIntensity(0.28f);
            }
            filterList.add(extraFilter);
        }
        if (overlayFilter != null) {
            filterList.add(overlayFilter);
        }
        GroupFilter groupFilter = GroupFilter.create(filterList);

        cameraPreview.setFilter(groupFilter);
    }

    public final boolean hideFocusIndicatorDelayed() {
        // Reads only autoFocusHelper's contents, no camera state.
        return !autoFocusHelper.isEmpty();
    }

    public final void takePicture(final OnBitmapCallback callback) {
        // Captures straight from the preview when there is no camera, the front camera is active,
        // or flash is off; with rear flash on it first runs one auto-focus pass.
        if (this.camera == null || camera.frontFacing || !CameraSettingsController.CameraState.isFlashOn(state)) {
            captureBitmap(true, callback);
        } else {
            focusing2 = true;
            Camera.Parameters parameters = this.camera.getParameters();
            // Without parameters the focus pass is skipped.
            if(parameters == null) {
                captureBitmap(true, callback);
                return;
            }
            savedFocusMode2 = parameters.getFocusMode();
            parameters.setFocusMode("auto");
            camera.setParameters(parameters);
            // Focus once before capturing, then restore the previous focus mode.
            CameraController.AutoFocusCallback callback2 = new CameraController.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success) {
                    // focusing2 makes the callback act once; the saved focus mode is restored
                    // after the capture is started.
                    if (focusing2) {
                        captureBitmap(true, callback);
                        focusing2 = false;
                        parameters.setFocusMode(savedFocusMode2);
                        if (camera != null) {
                            camera.setParameters(parameters);
                        }
                    }
                }
            };
            camera.autoFocus(callback2);
        }
    }

    final void captureBitmap(final boolean withOverlays, final OnBitmapCallback callback) {
        // The frame is read on a background thread and handed back through handler; with a null
        // cameraPreview the callback never runs.
        AsyncTask.execute(new Runnable() {
            @Override
            public final void run() {
                if (cameraPreview != null) {
                    final Bitmap bitmap = cameraPreview.capture(withOverlays);
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            callback.onBitmapCaptured(bitmap);
                        }
                    });
                }
            }
        });
    }

    /**
     * Registers a finished video for each export request: the first request's file is inserted
     * into MediaStore when enabled, else added to GalleryManager, and each further request gets a
     * copy.
     */
    final static class SaveVideoTask extends AsyncTask<ContentValues, Void, Void> {
        private List<ExportRequest> requests;

        public SaveVideoTask(List<ExportRequest> requests) {
            this.requests = requests;
        }

        @Override
        protected Void doInBackground(ContentValues... contentValues) {
            if (contentValues.length > 0) {
                if (requests.get(0).enabled) {
                    try {
                        // A failed insert shows a toast, but the copies still run.
                        AppContext.getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues[0]);
                        GalleryManager.getInstance().refresh();
                    } catch (Exception e) {
                        ToastUtils2.show("Save failed!");
                    }
                } else {
                    GalleryManager.getInstance().add(contentValues[0]);
                }
                for (int i = 1; i < requests.size(); i++) {
                    // requests.get(0).path is the full file path set in startRecording; the other
                    // paths are folder prefixes.
                    copyFile(contentValues[0], requests.get(0).path, requests.get(i).path, requests.get(i).enabled);
                }
                EventLogger.logEvent("photo_saved");
            }
            return null;
        }

        /**
         * toPath is joined to the file name with no separator, so it must end with one, as "/dir/"
         * + "VID_x.mp4". The shared values get DATA overwritten by each copy's path. A missing
         * source does nothing; errors are only printed.
         */
        private static void copyFile(ContentValues values, String fromPath, String toPath, boolean saveInGallery) {
            try {
                File originalFile = new File(fromPath);
                String targetPath = toPath + originalFile.getName();
                if (originalFile.exists()) {
                    try (InputStream ins = new FileInputStream(fromPath);
                         FileOutputStream fos = new FileOutputStream(targetPath)) {
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = ins.read(buffer)) != -1) {
                            fos.write(buffer, 0, length);
                        }
                    }
                    values.put(MediaStore.MediaColumns.DATA, targetPath);
                    if (saveInGallery) {
                        AppContext.getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        GalleryManager.getInstance().refresh();
                    } else {
                        GalleryManager.getInstance().add(values);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final boolean startRecording(final List<ExportRequest> requests) {
        // Returns false with no requests or when the first request's folder cannot be created.
        if (requests.size() == 0) {
            return false;
        }
        File dir = new File(requests.get(0).path);
        if (dir.exists() || dir.mkdirs()) {
            // Name is VID_ plus the timestamp; if that file exists, -1, -2 and so on are appended
            // until free.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
            String title = "VID_" + timeStamp;
            File videoFile = new File(dir, title + ".mp4");
            int index = 1;
            while (videoFile.exists()) {
                title = "VID_" + timeStamp + "-" + index;
                videoFile = new File(dir, title + ".mp4");
                index++;
            }
            final String videoTitle = title;
            final String displayName = videoFile.getName();
            final String filePath = videoFile.getPath();
            // The first request's path becomes the full video path, which SaveVideoTask copies
            // from.
            requests.get(0).path = filePath;
            // Location is sampled at start and stamped on the video when present.
            final Location location = locationProvider.getLastLocation();


            // Duration runs from this call to onSaved, using uptime.
            final long startTime = SystemClock.uptimeMillis();
            MediaEncoder.Listener listener = new MediaEncoder.Listener() {
                @Override
                public void onSaved() {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.TITLE, videoTitle);
                    values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
                    values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    values.put(MediaStore.Video.Media.DATA, filePath);
                    values.put(MediaStore.Video.Media.DESCRIPTION, "com.keyboard.colorcam");
                    if (location != null) {
                        values.put(MediaStore.Video.Media.LATITUDE, location.getLatitude());
                        values.put(MediaStore.Video.Media.LONGITUDE, location.getLongitude());
                    }
                    File file = new File(filePath);
                    values.put(MediaStore.Video.Media.SIZE, file.length());

                    long duration = SystemClock.uptimeMillis() - startTime;
                    if (duration > 0) {
                        values.put(MediaStore.Video.Media.DURATION, duration);
                    } else {
                        Logger2.log("PhotoModule", "Video duration <= 0 : " + duration);
                    }

                    // Runs on the thread pool executor rather than AsyncTask's serial default.
                    new SaveVideoTask(requests).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, values);
                }

                @Override
                public void onPrepared(MediaEncoder encoder) {

                }

                @Override
                public void onStopped(MediaEncoder encoder) {
                }

                @Override
                public void onFailed() {
                    // A failed recording deletes its partial file.
                    new File(filePath).delete();
                }
            };
            PreviewRenderer renderer = cameraPreview.renderer;
            renderer.recorder.startRecording(filePath, new CameraPreview.RecordingListener(cameraPreview, listener));

            // recording tells onReset to stop the recorder first.
            recording = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stops the recorder, clears recording and notifies the stop listener if one is set.
     */
    public final void notifyCenterFocus() {
        cameraPreview.renderer.recorder.stopRecording();
        this.recording = false;
        if (stopRecordingListener != null) {
            stopRecordingListener.onStopRecording();
        }
    }

    public interface OnBitmapCallback {
        void onBitmapCaptured(Bitmap bitmap);
    }
    public interface OnStopRecordingListener {
        void onStopRecording();
    }

    /**
     * Plain int constants; restoreFocusMode depends on them being 1 to 3 in this order.
     */
    public final static class PreviewFitMode {
        public final static int FIT_SCREEN = 1;
        public final static int FIT_4_3 = 2;
        public final static int FIT_SQUARE = 3;

        private final static int[] ALL = new int[]{FIT_SCREEN, FIT_4_3, FIT_SQUARE};

        public final static int[] values() {
            // Returns a copy so callers cannot alter ALL.
            return ALL.clone();
        }

        protected PreviewFitMode() {}
    }
}
