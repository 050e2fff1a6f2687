/*
 * Holds the current makeup choice for each category (id, color, intensity) plus a map of look
 * stickers, and turns them into one grouped Processor. Callers set ids and selectedItems, adjust
 * intensities with setIntensity, and call buildFilters to get the chain. Filters are created on
 * first use and reused, so each build updates the same instances. resetItem clears one category
 * or, for any other name, everything. isEmpty reports whether any single-category id is set.
 */
package com.velvoro.camera.editor.master;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MakeUpConfig {
    /**
     * The category defaults below are the values resetItem restores. looksIntensity is the
     * exception: it is changed only by setIntensity's catch-all branch and is never reset.
     */
    private SingleStickerFilter eyebrowsFilter;
    String eyebrowsId;
    String eyebrowsColor = "#000000";
    private float eyebrowsIntensity = 0.8f;
    private EyeBeautyFilter eyecolorFilter;
    String eyecolorId;
    private float eyecolorIntensity = 0.7f;
    private SingleStickerFilter eyelashesFilter;
    String eyelashesId;
    String eyelashesColor = "#000000";
    private float eyelashesIntensity = 0.8f;
    private SingleStickerFilter eyelinerFilter;
    String eyelinerId;
    String eyelinerColor = "#000000";
    private float eyelinerIntensity = 0.7f;
    private SingleStickerFilter eyeshadowFilter;
    String eyeshadowId;
    private float eyeshadowIntensity = 0.8f;
    private LipstickFilter lipstickEffect;
    String lipstickId;
    /**
     * Optional; it reaches the lipstick filter only when it is non-empty.
     */
    String lipstickShade;
    private float lipstickIntensity = 0.8f;
    private MultiStickerFilter looksFilter;
    private SingleStickerFilter blushFilter;
    String blushId;
    private SingleStickerFilter contourFilter;
    String contourId;
    private float looksIntensity = 0.8f;
    private float blushIntensity = 0.6f;
    private float contourIntensity = 0.6f;
    /**
     * Maps a category name to a sticker path for the looks layer. removeOverlappingItems deletes
     * entries whose category also has its own id.
     */
    HashMap<String, String> selectedItems = new HashMap<>();

    /**
     * Builds the chain in a fixed order: looks first, then lipstick, eye color, eyeshadow, blush,
     * contour, eyebrows, eyelashes and eyeliner. A category whose id is empty is skipped. With
     * nothing selected, an empty list is passed to GroupFilter.create.
     */
    public final Processor buildFilters() {
        List<Processor> filters = new ArrayList<>();
        // The size check runs before overlaps are removed, so the looks filter can be added with
        // an empty path list. For example, this happens when the map held only an Eyeshadow entry
        // and eyeshadowId is set.
        if (this.selectedItems.size() > 0) {
            if (this.looksFilter == null) {
                this.looksFilter = new MultiStickerFilter();
            }
            removeOverlappingItems();
            List<String> stickerPaths = new ArrayList<>();
            for (String category : this.selectedItems.keySet()) {
                String stickerPath = this.selectedItems.get(category);
                // Empty paths are skipped. The order follows HashMap key iteration, not insertion
                // order.
                if (!TextUtils.isEmpty(stickerPath)) {
                    stickerPaths.add(stickerPath);
                }
            }
            this.looksFilter.stickerScale = this.looksIntensity;
            this.looksFilter.setStickerPaths(stickerPaths);
            filters.add(this.looksFilter);
        }
        if (!TextUtils.isEmpty(this.lipstickId)) {
            if (this.lipstickEffect == null) {
                this.lipstickEffect = new LipstickFilter();
            }
            this.lipstickEffect.intensity = this.lipstickIntensity;
            // setStyle is only called when a shade is set, so the reused filter keeps whatever
            // shade it was last given.
            if (!TextUtils.isEmpty(this.lipstickShade)) {
                this.lipstickEffect.setStyle(this.lipstickShade);
            }
            this.lipstickEffect.loadMakeup(this.lipstickId);
            filters.add(this.lipstickEffect);
        }
        if (!TextUtils.isEmpty(this.eyecolorId)) {
            if (this.eyecolorFilter == null) {
                this.eyecolorFilter = new EyeBeautyFilter();
            }
            this.eyecolorFilter.level = this.eyecolorIntensity;
            this.eyecolorFilter.setResourcePath(this.eyecolorId);
            filters.add(this.eyecolorFilter);
        }
        if (!TextUtils.isEmpty(this.eyeshadowId)) {
            if (this.eyeshadowFilter == null) {
                this.eyeshadowFilter = new SingleStickerFilter();
            }
            this.eyeshadowFilter.setStickerPath(this.eyeshadowId);
            this.eyeshadowFilter.stickerScale = this.eyeshadowIntensity;
            filters.add(this.eyeshadowFilter);
        }
        if (!TextUtils.isEmpty(this.blushId)) {
            if (this.blushFilter == null) {
                this.blushFilter = new SingleStickerFilter();
            }
            this.blushFilter.setStickerPath(this.blushId);
            this.blushFilter.stickerScale = this.blushIntensity;
            filters.add(this.blushFilter);
        }
        if (!TextUtils.isEmpty(this.contourId)) {
            if (this.contourFilter == null) {
                this.contourFilter = new SingleStickerFilter();
            }
            this.contourFilter.setStickerPath(this.contourId);
            this.contourFilter.stickerScale = this.contourIntensity;
            filters.add(this.contourFilter);
        }
        if (!TextUtils.isEmpty(this.eyebrowsId)) {
            if (this.eyebrowsFilter == null) {
                this.eyebrowsFilter = new SingleStickerFilter();
            }
            this.eyebrowsFilter.stickerScale = this.eyebrowsIntensity;
            // Eyebrow, eyelash and eyeliner paths combine color and id through getColoredPath. A
            // color change therefore shows only after the next buildFilters call.
            this.eyebrowsFilter.setStickerPath(MakeUpFileUtils.getColoredPath(this.eyebrowsColor, this.eyebrowsId));
            filters.add(this.eyebrowsFilter);
        }
        if (!TextUtils.isEmpty(this.eyelashesId)) {
            if (this.eyelashesFilter == null) {
                this.eyelashesFilter = new SingleStickerFilter();
            }
            this.eyelashesFilter.stickerScale = this.eyelashesIntensity;
            this.eyelashesFilter.setStickerPath(MakeUpFileUtils.getColoredPath(this.eyelashesColor, this.eyelashesId));
            filters.add(this.eyelashesFilter);
        }
        if (!TextUtils.isEmpty(this.eyelinerId)) {
            if (this.eyelinerFilter == null) {
                this.eyelinerFilter = new SingleStickerFilter();
            }
            this.eyelinerFilter.stickerScale = this.eyelinerIntensity;
            this.eyelinerFilter.setStickerPath(MakeUpFileUtils.getColoredPath(this.eyelinerColor, this.eyelinerId));
            filters.add(this.eyelinerFilter);
        }
        return GroupFilter.create(filters);
    }

    /**
     * A single-category choice wins over the same category inside a look. For example, with
     * eyeshadowId set and an Eyeshadow path in selectedItems, that path is removed from the map
     * permanently. Lipstick and Eyecolor are not checked here.
     */
    private void removeOverlappingItems() {
        if (!(TextUtils.isEmpty(this.eyeshadowId) || TextUtils.isEmpty(this.selectedItems.get("Eyeshadow")))) {
            this.selectedItems.remove("Eyeshadow");
        }
        if (!(TextUtils.isEmpty(this.blushId) || TextUtils.isEmpty(this.selectedItems.get("Blush")))) {
            this.selectedItems.remove("Blush");
        }
        if (!(TextUtils.isEmpty(this.contourId) || TextUtils.isEmpty(this.selectedItems.get("Contour")))) {
            this.selectedItems.remove("Contour");
        }
        if (!(TextUtils.isEmpty(this.eyebrowsId) || TextUtils.isEmpty(this.selectedItems.get("Eyebrows")))) {
            this.selectedItems.remove("Eyebrows");
        }
        if (!(TextUtils.isEmpty(this.eyelashesId) || TextUtils.isEmpty(this.selectedItems.get("Eyelashes")))) {
            this.selectedItems.remove("Eyelashes");
        }
        if (!TextUtils.isEmpty(this.eyelinerId) && !TextUtils.isEmpty(this.selectedItems.get("Eyeliner"))) {
            this.selectedItems.remove("Eyeliner");
        }
    }

    /**
     * Clears one category's id and restores its defaults: colors go back to "#000000" for
     * eyebrows, eyelashes and eyeliner, and the lipstick shade is cleared. The cached filter
     * objects are kept.
     */
    public final void resetItem(String name) {
        switch (name) {
            case "Lipstick":
                this.lipstickId = null;
                this.lipstickShade = null;
                this.lipstickIntensity = 0.8f;
                return;
            case "Eyeshadow":
                this.eyeshadowId = null;
                this.eyeshadowIntensity = 0.8f;
                return;
            case "Blush":
                this.blushId = null;
                this.blushIntensity = 0.6f;
                return;
            case "Contour":
                this.contourId = null;
                this.contourIntensity = 0.6f;
                return;
            case "Eyecolor":
                this.eyecolorId = null;
                this.eyecolorIntensity = 0.7f;
                return;
            case "Eyebrows":
                this.eyebrowsId = null;
                this.eyebrowsColor = "#000000";
                this.eyebrowsIntensity = 0.8f;
                return;
            case "Eyelashes":
                this.eyelashesId = null;
                this.eyelashesIntensity = 0.8f;
                this.eyelashesColor = "#000000";
                return;
            case "Eyeliner":
                this.eyelinerId = null;
                this.eyelinerIntensity = 0.7f;
                this.eyelinerColor = "#000000";
                return;
            default:
                // Any other name resets every category and the selected looks.
                for (String category : MakeUpManager.CATEGORIES) {
                    resetItem(category);
                }
                this.selectedItems.clear();
                return;
        }
    }

    /**
     * Stores an intensity for one category. Any other name sets every category in
     * MakeUpManager.CATEGORIES plus the looks intensity. New values take effect on the next
     * buildFilters call.
     */
    public final void setIntensity(float intensity, String name) {
        switch (name) {
            case "Lipstick":
                this.lipstickIntensity = intensity;
                return;
            case "Eyeshadow":
                this.eyeshadowIntensity = intensity;
                return;
            case "Blush":
                this.blushIntensity = intensity;
                return;
            case "Contour":
                this.contourIntensity = intensity;
                return;
            case "Eyecolor":
                this.eyecolorIntensity = intensity;
                return;
            case "Eyebrows":
                this.eyebrowsIntensity = intensity;
                return;
            case "Eyelashes":
                this.eyelashesIntensity = intensity;
                return;
            case "Eyeliner":
                this.eyelinerIntensity = intensity;
                return;
            default:
                for (String category : MakeUpManager.CATEGORIES) {
                    setIntensity(intensity, category);
                }
                this.looksIntensity = intensity;
                return;
        }
    }

    /**
     * True only when no single-category id is set. selectedItems is not checked, so a config
     * holding only look stickers still counts as empty.
     */
    public final boolean isEmpty() {
        return TextUtils.isEmpty(this.lipstickId) && TextUtils.isEmpty(this.eyeshadowId) && TextUtils.isEmpty(this.blushId) && TextUtils.isEmpty(this.contourId) && TextUtils.isEmpty(this.eyecolorId) && TextUtils.isEmpty(this.eyebrowsId) && TextUtils.isEmpty(this.eyelashesId) && TextUtils.isEmpty(this.eyelinerId);
    }
}
