/*
 * Sticker page: a sticker-group list fragment, found or added under the tag FRAGMENT_STICKERGROUP,
 * sits in the options area, and a ReshaperContainerView overlay holds one movable frame per placed
 * sticker. Each frame is paired with a StickerFilter in stickerMap; when frames or glView's
 * display matrix change, updateSticker maps the frame corners back into image space for the
 * filter, and adding or removing a sticker rebuilds glView's combined filter. Stickers come back
 * from StickerGroupActivity, started with request code 98, through onRestoreState. onApply saves
 * the rendered bitmap when stickers exist, and both onApply and onCancel clear every sticker and
 * the filter.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.keyboard.colorcam.sticker.Sticker;
import com.keyboard.colorcam.sticker.StickerGroup;
import com.keyboard.colorcam.widget.ReshaperContainerView;
import com.keyboard.colorcam.widget.ZoomGPUImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StickerFeaturePage extends BaseEditFeaturePage implements ReshaperContainerView.OnReshaperChangedListener, StickerController.Listener {

    //region Fields

    private Matrix imageMatrix = new Matrix();
    /**
     * With imageMatrix above, scratch space reused by each updateSticker call for the display
     * matrix and its inverse.
     */
    private Matrix inverseMatrix = new Matrix();

    private ReshaperContainerView reshaperView;
    /**
     * Runs the delayed store opening from onRestoreState; onExit drops anything still pending.
     */
    private Handler handler = new Handler();
    /** One instance, so the listener added in setupViews is the one onExit removes. */
    private final ZoomGPUImageView.OnMatrixChangedListener matrixListener = this::onMatrixChanged;

    private int containerId;
    private FrameLayout container;

    /**
     * Insertion order is kept, so buildFilter lists sticker filters in the order they were placed.
     */
    private LinkedHashMap<ReshaperItem, StickerFilter> stickerMap = new LinkedHashMap<>();

    //endregion

    //region Constructors

    public StickerFeaturePage(Activity context, Bundle arguments) {
        super(context, arguments);

        // Reuses the parent of an already attached list fragment's view, so containerId matches
        // where that fragment lives; otherwise a fresh FrameLayout gets a generated id for the
        // fragment to be added into.
        Fragment stickerPage = getStickerFragment();
        if (stickerPage == null || stickerPage.getView() == null) {
            container = new FrameLayout(this.context);
            containerId = View.generateViewId();
            container.setId(containerId);
        } else {
            container = (FrameLayout) stickerPage.getView().getParent();
            containerId = container.getId();
        }

    }

    //endregion

    //region Life Cycle

    @Override
    public final void setupViews(int featureId) {
        super.setupViews(featureId);
        editor.setCurrentMenu(menuKey);
        editor.markMenuVisited(menuKey);

        reshaperView = new ReshaperContainerView(context);
        glView.addOnMatrixChangedListener(matrixListener);
        reshaperView.setOnReshaperChangedListener(this);

        reshaperView.initialize();

        // A view can have only one parent, so the container, which may come from an earlier page,
        // is detached before being added here.
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        optionsLayout.addView(container);

        StickerGroup storeGroup = arguments.getParcelable("apply_store_item");
        PermissionHost host = (PermissionHost) context;
        StickerGroupListFragment sticker = getStickerFragment();
        // A new fragment is added with commitNow so it is attached before the method goes on; an
        // existing one is just shown again.
        if (sticker == null) {
            sticker = StickerGroupListFragment.newInstance(storeGroup, true, 0);
            host.getFragmentHost().beginTransaction().add(containerId, sticker, "FRAGMENT_STICKERGROUP").commitNow();
        } else {
            host.getFragmentHost().beginTransaction().show(sticker).commit();
        }

        // Gives the list this page as its listener, through which onGroupSelected and openStore
        // can be reached; onExit clears it.
        sticker.listener = this;

        if (reshaperView.getParent() != null) {
            ((ViewGroup) reshaperView.getParent()).removeView(reshaperView);
        }
        overlayLayout.addView(reshaperView);

        // A store group passed in the arguments opens the sticker store at once.
        if (storeGroup != null) {
            openStickerStore(storeGroup);
        }
    }

    @Override
    public void onExit(int featureId) {
        super.onExit(featureId);

        // Undoes what setupViews wired up: frames, listeners, the fragment's back-reference,
        // placed stickers and pending posts.
        reshaperView.clearReshapers();

        glView.setOnClickListener(null);
        glView.removeOnMatrixChangedListener(matrixListener);

        reshaperView.setOnReshaperChangedListener(null);
        reshaperView.setOnReshaperChangedListener(null);

        StickerGroupListFragment sticker = getStickerFragment();
        if (sticker != null) {
            sticker.listener = null;
        }

        stickerMap.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        super.onRestoreState(savedState);

        // EXTRA_REQUEST_CODE marks state coming back from the store activity; 98 is the code
        // openStickerStore starts it with, and a result code of -1 is Activity.RESULT_OK.
        if (savedState.containsKey("EXTRA_REQUEST_CODE")) {
            int requestCode = savedState.getInt("EXTRA_REQUEST_CODE");
            if (requestCode == 98) {
                // Restores the list's scroll position and selected group that openStickerStore
                // sent along before the store opened.
                int offset = savedState.getInt("EXTRA_OFFSET");
                StickerGroup group = savedState.getParcelable("EXTRA_SELECTED_GROUP");
                StickerGroupListFragment stickers = getStickerFragment();
                if (stickers != null) {
                    stickers.scrollToOffset(offset);
                    stickers.selectGroup(group);
                }

                int resultCode = savedState.getInt("EXTRA_RESULT_CODE");
                if (resultCode == -1) {
                    Sticker stickerToShow = savedState.getParcelable("EXTRA_STICKER_TO_SHOW");
                    if (stickerToShow != null) {
                        Bitmap bitmap = stickerToShow.loadBitmap();
                        String id = stickerToShow.id;
                        if (bitmap != null && stickerMap != null && reshaperView != null) {
                            int maxTitle = 15;
                            // At most 15 stickers: with 15 already placed a toast is shown and
                            // nothing is added, though the menu bar is still shown.
                            if (stickerMap.size() >= maxTitle) {
                                Toast.makeText(context,
                                        context.getString(R.string.all),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                int width = reshaperView.getWidth();
                                int height = reshaperView.getHeight();
                                int imageWidth = bitmap.getWidth();
                                int imageHeight = bitmap.getHeight();

                                // Centres the bitmap at its own pixel size in the overlay: a
                                // 300x200 bitmap in a 1080x1440 overlay spans 390,620 to 690,820.
                                int l = (width - imageWidth) / 2;
                                int t = (height - imageHeight) / 2;
                                int r = l + imageWidth;
                                int b = t + imageHeight;

                                float[] rect = new float[]{
                                        l, t, r, b,
                                };
                                RectF rectF = new RectF(rect[0], rect[1], rect[2], rect[3]);

                                ReshaperItem item = reshaperView.addReshaper(id, rectF, true);

                                StickerFilter filter = new StickerFilter();
                                filter.setBitmap(bitmap);
                                filter.alpha = 1f;
                                // Corners reach the filter before the item joins stickerMap, and
                                // the combined filter is rebuilt afterwards so it includes the new
                                // sticker.
                                updateSticker(item, filter);
                                reshaperView.selectReshaper(item, true);

                                stickerMap.put(item, filter);
                                glView.setFilter(buildFilter());
                            }
                        }

                        showMenuBar();
                    }
                }
            }
        } else {
            // Without a returned request code, a store group from the arguments is selected in the
            // list and the store opens after 500 ms.
            StickerGroup group = arguments.getParcelable("apply_store_item");
            if (group != null) {
                StickerGroupListFragment stickers = getStickerFragment();
                if (stickers != null) {
                    stickers.selectGroup(group);
                }
                handler.postDelayed(() -> applyStoreGroup(group), 500);
            }
        }
    }

    //endregion

    //region Overrides

    @Override
    protected final int getTitleResId() {
        return R.string.ro;
    }

    @Override
    protected final boolean needsExitConfirm() {
        // Leaving asks for confirmation only while at least one sticker is placed.
        return !stickerMap.isEmpty();
    }

    @Override
    protected final void onApply() {

        if (!stickerMap.isEmpty()) {
            // Saving happens only when stickers exist; the logged value is the item names in
            // placement order as List.toString writes them, such as [a, b].
            getEditor().saveBitmap(glView.getResultBitmap(), false);

            List<String> packageNames = new ArrayList<>();
            for (ReshaperItem stickerItem : stickerMap.keySet()) {
                packageNames.add(stickerItem.name);
            }
            EventLogger.logEvent("edit_sticker_saved", "group_name", packageNames.toString());
        }

        reshaperView.clearReshapers();
        stickerMap.clear();
        // Both apply and cancel drop every frame and filter; apply also redisplays the editor's
        // current image.
        editor.showImage(getEditor().getCurrentImage());
        glView.setFilter(null);
        hideMenuBar();
    }

    @Override
    protected final void onCancel() {
        reshaperView.clearReshapers();
        stickerMap.clear();
        glView.setFilter(null);
        hideMenuBar();
    }

    //endregion

    //region Events

    private void onMatrixChanged(Matrix matrix) {
        // Keeps the overlay's frames aligned with glView when its display matrix changes.
        reshaperView.setDisplayMatrix(matrix);
    }

    private void onMatrixUpdated(Matrix matrix) {
        reshaperView.setDisplayMatrix(matrix);
    }

    //region Helper

    private void applyStoreGroup(StickerGroup selectedGroup) {
        openStickerStore(selectedGroup);
    }

    private void openStickerStore(StickerGroup selectedGroup) {
        Intent intent = new Intent();
        intent.setClass(context, StickerGroupActivity.class);
        intent.putExtra("EXTRA_SELECTED_GROUP", selectedGroup);

        int offset = getStickerFragment().getScrollOffset();
        // The scroll offset travels with the intent so onRestoreState can put the list back where
        // it was.
        intent.putExtra("EXTRA_OFFSET", offset);

        context.startActivityForResult(intent, 98);
        context.overridePendingTransition(R.anim.x, R.anim.a6);
        editor.onStorePageOpened();
    }

    /**
     * Looks up the list fragment by tag in the host's fragment manager; the context must implement
     * PermissionHost or the cast fails, and the result is null when no fragment has that tag.
     */
    private StickerGroupListFragment getStickerFragment() {
        return (StickerGroupListFragment) ((PermissionHost) context)
                .getFragmentHost()
                .findFragmentByTag("FRAGMENT_STICKERGROUP");
    }

    //region Reshaper

    @Override
    public final void onReshapersChanged() {
        // Recomputes the corners of every sticker and renders once; onReshaperChanged below
        // updates a single one.
        for (Map.Entry<ReshaperItem, StickerFilter> entry : stickerMap.entrySet()) {
            ReshaperItem item = entry.getKey();
            StickerFilter filter = entry.getValue();
            updateSticker(item, filter);
        }
        glView.requestRender();
    }

    @Override
    public final void onReshaperChanged(ReshaperItem _updatedItem) {
        ReshaperItem item = _updatedItem;
        // get returns null for an item not in stickerMap, and updateSticker then changes no
        // filter.
        StickerFilter filter = stickerMap.get(item);
        updateSticker(item, filter);

        glView.requestRender();
    }

    @Override
    public final void onReshaperRemoved(ReshaperItem _removedItem) {
        // The removed sticker's filter is left out of the rebuilt group.
        stickerMap.remove(_removedItem);

        glView.setFilter(buildFilter());
    }

    @Override
    public final void disableFilter() {

        // With the menu bar shown the live filter is switched off; otherwise the editor swaps to
        // its original image. Either way the frames are hidden.
        if (menuShown) {
            glView.setFilterDisabled(true);
        } else {
            editor.showImage(getEditor().getOriginalImage());
        }

        reshaperView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void enableFilter() {

        if (menuShown) {
            glView.setFilterDisabled(false);
        } else {
            editor.showImage(getEditor().getCurrentImage());
        }

        reshaperView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onGroupSelected(StickerGroup group) {
        openStickerStore(group);
    }

    @Override
    public final void openStore() {
        Intent intent = new Intent(context, StorePageActivity.class);
        intent.putExtra("intent_key_default_tab", "tab_sticker");
        intent.putExtra("show_default_tab_only", true);
        intent.putExtra("entry_from", 1);
        context.startActivity(intent);
    }

    //endregion

    //endregion

    //region Helper

    private Processor buildFilter() {
        // Skips null values and combines the rest, in stickerMap's insertion order, into one
        // GroupFilter.
        List<Processor> filters = new ArrayList<>();
        for (Processor filter : stickerMap.values()) {
            if (filter != null) {
                filters.add(filter);
            }
        }
        return GroupFilter.create(filters);
    }

    private void updateSticker(ReshaperItem item, StickerFilter filter) {
        // Corners come in view coordinates; the inverted display matrix maps them to image pixels,
        // so with a plain 0.5 scale the view point (100, 200) becomes (200, 400), and
        // StickerFilter.normalize then converts them using the image width and height. Nothing is
        // updated when filter or glView is null.
        float[] corners = item.getCornerPoints();

        if (filter != null && glView != null) {
            glView.getDisplayMatrix(imageMatrix);
            imageMatrix.invert(inverseMatrix);
            inverseMatrix.mapPoints(corners);

            int width = glView.getImageWidth();
            int height = glView.getImageHeight();
            float[] floats = new float[]{
                    corners[0], corners[1],
                    corners[2], corners[3],
                    corners[4], corners[5],
                    corners[6], corners[7],
            };
            float[] normalizedFloats = new float[8];
            StickerFilter.normalize(floats, normalizedFloats, width, height);
            filter.setCorners(normalizedFloats);
        }
    }

    //endregion
}
