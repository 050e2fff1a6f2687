/*
 * Builds, once per process, the catalogue of makeup items for the edit and camera screens from
 * RemoteConfig2 lists, and tracks the premium flag on those items. getInstance creates the single
 * instance. Its constructor fills the pack maps, keyed by pack title with the titles also kept in
 * order in editPackNames and cameraPackNames. It also fills the single-item maps, keyed by each
 * entry of CATEGORIES, and the colour lists. Every pack and single list starts with a MakeupItem
 * built with a byte 0 argument and premium set. The reset, select and deselect methods rewrite
 * premium in these shared lists in place, so callers see the changes through the public maps.
 */
package com.velvoro.camera.editor.master;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakeUpManager {
    /**
     * loadEditSingles and loadCameraSingles query one config list per entry here and use the entry
     * as the key in singleItemsEdit and singleItemsCamera.
     */
    public static final List<String> CATEGORIES = new ArrayList<String>() {{
        add("Blush");
        add("Contour");
        add("Eyebrows");
        add("Eyecolor");
        add("Eyelashes");
        add("Eyeliner");
        add("Eyeshadow");
        add("Lipstick");
    }};

    /**
     * Only these three categories get colour lists, so getColors returns null for any other
     * category.
     */
    private static final List<String> FACE_CATEGORIES = new ArrayList<String>() {{
        add("Eyebrows");
        add("Eyelashes");
        add("Eyeliner");
    }};

    /**
     * Static and filled lazily by getLooks; its first entry uses the "MakeUp_Looks" key that pack
     * items also carry.
     */
    private static final List<MakeUpCategory> looks = new ArrayList<>();
    private static final List<MakeUpCategory> extraLooks = new ArrayList<>();

    public HashMap<String, List<MakeupItem>> singleItemsEdit = new HashMap<>();
    public HashMap<String, List<MakeupItem>> singleItemsCamera = new HashMap<>();
    public HashMap<String, List<MakeupItem>> packItemsEdit = new HashMap<>();
    public HashMap<String, List<MakeupItem>> packItemsCamera = new HashMap<>();
    private HashMap<String, List<String>> colorsByCategory = new HashMap<>();

    public List<String> editPackNames = new ArrayList<>();
    public List<String> cameraPackNames = new ArrayList<>();

    /**
     * volatile so that the unlocked first check in getInstance sees a fully constructed instance.
     */
    private static volatile MakeUpManager instance;
    public static List<MakeUpCategory> getLooks() {
        // Entries are added only while the list is empty, so later calls reuse the same nine
        // entries; callers get a read-only view.
        if (looks.isEmpty()) {
            looks.add(new MakeUpCategory("MakeUp_Looks", R.drawable.ic_look_normal, R.string.a2a));
            looks.add(new MakeUpCategory("Lipstick", R.drawable.ic_lipstick_normal, R.string.a9z));
            looks.add(new MakeUpCategory("Eyelashes", R.drawable.ic_eyelash_nomal, R.string.a9t));
            looks.add(new MakeUpCategory("Eyebrows", R.drawable.ic_eyebrows_normal, R.string.a9v));
            looks.add(new MakeUpCategory("Eyeliner", R.drawable.ic_eyeliner_normal, R.string.a35));
            looks.add(new MakeUpCategory("Eyeshadow", R.drawable.ic_eyeshadow_normal, R.string.a9u));
            looks.add(new MakeUpCategory("Eyecolor", R.drawable.ic_eyecolor_normal, R.string.a34));
            looks.add(new MakeUpCategory("Blush", R.drawable.ic_blush_normal, R.string.a9q));
            looks.add(new MakeUpCategory("Contour", R.drawable.ic_contour_normal, R.string.a32));
        }

        return Collections.unmodifiableList(looks);
    }

    private MakeUpManager () {
        // All five loaders finish before the instance is assigned, so the maps are complete once
        // getInstance returns; an exception thrown here propagates out of getInstance and leaves
        // instance null.
        loadEditPacks();
        loadCameraPacks();
        loadEditSingles();
        loadCameraSingles();
        loadColors();
    }

    public static MakeUpManager getInstance() {
        if (instance == null) {
            synchronized (MakeUpManager.class) {
                if (instance == null) {
                    instance = new MakeUpManager();
                }
            }
        }

        return instance;
    }

    @SuppressWarnings("unchecked")
    private void loadEditPacks() {
        // Each pack map needs a string "Name" (the title and map key), a string "IconName" stored
        // as the source URL of each item, and a "NameArray" list of strings with one item per
        // name; a null NameArray makes the loop throw.
        List<Map<String, Object>> configs = RemoteConfig2.getList("Application", "MakeUp", "MakeUpForEdit", "Pack");
        List<MakeupItem> packItems;

        for (Map<String, Object> getMap : configs) {
            String title = (String) getMap.get("Name");
            String packName = (String) getMap.get("IconName");
            List<String> items = (List<String>) getMap.get("NameArray");
            packItems = new ArrayList<>();
            MakeupItem item;
            for (String name : items) {
                item = new MakeupItem("MakeUp_Looks");
                item.setName(name);
                item.setSourceUrl(packName);
                item.title = title;
                item.multi = true;
                packItems.add(item);
            }
            item = new MakeupItem("MakeUp_Looks", (byte) 0);
            item.premium = true;
            // The leading entry is inserted at index 0 after the loop, so it comes before all
            // named items.
            packItems.add(0, item);

            // A repeated title appears twice in editPackNames, while packItemsEdit keeps only the
            // later list.
            editPackNames.add(title);
            packItemsEdit.put(title, packItems);
        }
    }

    @SuppressWarnings("unchecked")
    private void loadCameraPacks() {
        List<Map<String, Object>> configs = RemoteConfig2.getList("Application", "MakeUp", "MakeUpForCamera", "Pack");
        List<MakeupItem> packItems;

        for (Map<String, Object> getMap : configs) {
            String title = (String) getMap.get("Name");
            String packName = (String) getMap.get("IconName");
            List<String> items = (List<String>) getMap.get("NameArray");
            packItems = new ArrayList<>();
            MakeupItem item;
            for (String name : items) {
                item = new MakeupItem("MakeUp_Looks");
                // The item is added before its fields are set; the list holds the same object, so
                // the result matches loadEditPacks.
                packItems.add(item);

                item.setSourceUrl(packName);
                item.title = title;
                item.multi = true;
                item.setName(name);
            }
            item = new MakeupItem("MakeUp_Looks", (byte) 0);
            item.premium = true;
            packItems.add(0, item);

            cameraPackNames.add(title);
            packItemsCamera.put(title, packItems);
        }
    }

    @SuppressWarnings("unchecked")
    private void loadEditSingles() {
        for (String category : CATEGORIES) {
            List<Map<String, Object>> configs = RemoteConfig2.getList("Application", "MakeUp", "MakeUpForEdit", "Single", category);

            List<MakeupItem> singleItems = new ArrayList<>();
            MakeupItem item;
            for (Map<String, Object> getMap : configs) {
                item = new MakeupItem(category);
                item.setName((String) getMap.get("Name"));
                // ShowName becomes the download URL, and Color, when present, becomes the
                // subtitle.
                item.setDownloadUrl((String) getMap.get("ShowName"));
                if (getMap.get("Color") != null) {
                    item.subtitle = (String) getMap.get("Color");
                }
                // Only the edit singles read autoDownload; loadCameraSingles does not call
                // setEnabled.
                item.setEnabled(ConfigParser.toBoolean(getMap.get("autoDownload")));
                singleItems.add(item);
            }
            item = new MakeupItem(category, (byte) 0);
            item.premium = true;
            singleItems.add(0, item);

            singleItemsEdit.put(category, singleItems);
        }
    }

    @SuppressWarnings("unchecked")
    private void loadCameraSingles() {
        for (String category : CATEGORIES) {
            List<Map<String, Object>> configs = RemoteConfig2.getList("Application", "MakeUp", "MakeUpForCamera", "Single", category);

            List<MakeupItem> singleItems = new ArrayList<>();
            MakeupItem item;
            for (Map<String, Object> getMap : configs) {
                item = new MakeupItem(category);
                item.setName((String) getMap.get("Name"));
                item.setDownloadUrl((String) getMap.get("ShowName"));
                if (getMap.get("Color") != null) {
                    item.subtitle = (String) getMap.get("Color");
                }
                singleItems.add(item);
            }
            item = new MakeupItem(category, (byte) 0);
            item.premium = true;
            singleItems.add(0, item);

            singleItemsCamera.put(category, singleItems);
        }
    }

    private void loadColors() {
        for (String category : FACE_CATEGORIES) {
            // Each list is stored as returned, under its category key.
            colorsByCategory.put(category, RemoteConfig2.getList("Application", "MakeUp", "Colors", category));
        }
    }

    public final List<String> getColors(String category) {
        return colorsByCategory.get(category);
    }

    public final void resetEditSelection() {
        for (List<MakeupItem> items : packItemsEdit.values()) {
            for (MakeupItem item : items) {
                // Items whose getVersion() returns 101 get premium true and all others get false;
                // the same rule recurs in the reset and select methods below.
                if (item.getVersion() == 101) {
                    item.premium = true;
                } else {
                    item.premium = false;
                }
            }
        }

        // Pack lists are reset first, then the single lists; the camera maps are left untouched.
        resetEditSingleSelection();
    }

    public final void resetEditSingleSelection() {
        for (List<MakeupItem> items : singleItemsEdit.values()) {
            for (MakeupItem item : items) {
                if (item.getVersion() == 101) {
                    item.premium = true;
                } else {
                    item.premium = false;
                }
            }
        }
    }

    public final void deselectEditPack(final MakeupItem packPartItem) {
        for (List<MakeupItem> items : packItemsEdit.values()) {
            // contains uses equals, so every list holding an item equal to packPartItem has all
            // its items, the leading entry included, set to false.
            if (items.contains(packPartItem)) {
                for (MakeupItem item : items) {
                    item.premium = false;
                }
            }
        }
    }

    public final void selectEditPackItem(final MakeupItem packPartItem) {
        for (List<MakeupItem> items : packItemsEdit.values()) {
            if (items.contains(packPartItem)) {
                for (MakeupItem item : items) {
                    // In the list that holds the item, only items equal to it get premium true;
                    // every other pack list is reset by the version 101 rule. For example,
                    // selecting an item in pack A leaves just that item true in A and restores
                    // pack B to its defaults.
                    if (item.equals(packPartItem)) {
                        item.premium = true;
                    } else {
                        item.premium = false;
                    }
                }
            } else {
                for (MakeupItem item : items) {
                    if (item.getVersion() == 101) {
                        item.premium = true;
                    } else {
                        item.premium = false;
                    }
                }
            }
        }
    }

    public final void resetCameraSingleSelection() {
        // Only the camera single lists are reset; packItemsCamera keeps its flags.
        for (List<MakeupItem> items : singleItemsCamera.values()) {
            for (MakeupItem item : items) {
                if (item.getVersion() == 101) {
                    item.premium = true;
                } else {
                    item.premium = false;
                }
            }
        }
    }

    public final void deselectCameraPack(final MakeupItem packPartItem) {
        for (List<MakeupItem> items : packItemsCamera.values()) {
            // Same as deselectEditPack, but over the camera pack lists.
            if (items.contains(packPartItem)) {
                for (MakeupItem item : items) {
                    item.premium = false;
                }
            }
        }
    }

    public final void selectCameraPackItem(final MakeupItem packPartItem) {
        for (List<MakeupItem> items : packItemsCamera.values()) {
            // Same rule as selectEditPackItem, applied to packItemsCamera.
            if (items.contains(packPartItem)) {
                for (MakeupItem item : items) {
                    if (item.equals(packPartItem)) {
                        item.premium = true;
                    } else {
                        item.premium = false;
                    }
                }
            } else {
                for (MakeupItem item : items) {
                    if (item.getVersion() == 101) {
                        item.premium = true;
                    } else {
                        item.premium = false;
                    }
                }
            }
        }
    }
}
