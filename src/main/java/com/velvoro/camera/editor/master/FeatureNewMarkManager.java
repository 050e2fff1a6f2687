/*
 * Builds a tree of string keys rooted at the home-effects node, with filter, sticker and
 * live-sticker branches filled from their catalogues, and indexes every node by key in a flat map.
 * IDs from three remote config lists are resolved into item keys, and they are reloaded whenever
 * the config-changed event fires. hasNewMark reports whether any leaf under a key is marked new
 * and missing from the visited list stored under that same key. markVisited records the currently
 * marked leaves under that key. Each key therefore keeps its own visit history, independent of its
 * parents and children.
 */
package com.velvoro.camera.editor.master;

import android.text.TextUtils;

import com.keyboard.colorcam.engine.filter.FilterGroup;
import com.keyboard.colorcam.engine.filter.FilterInfo;
import com.keyboard.colorcam.livesticker.LiveSticker;
import com.keyboard.colorcam.livesticker.LiveStickerGroup;
import com.keyboard.colorcam.sticker.StickerGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeatureNewMarkManager {
    public static final FeatureKey cameraFilter;
    public static final FeatureKey cameraFilterPlus;
    public static final FeatureKey cameraLivesticker;
    public static final FeatureKey editFilterPlus;
    public static final FeatureKey editStickerPlus;
    public static final FeatureKey homeEffects;
    public static final FeatureKey storeFilter;
    public static final FeatureKey storeLivesticker;
    public static final FeatureKey storeStickers;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * manager.
     */
    private static volatile FeatureNewMarkManager instance = null;
    /**
     * Keys from all catalogues share one namespace; putting an existing key replaces the map
     * entry, while the tree keeps whatever node it already linked.
     */
    private Map<String, ItemNode<String>> nodeMap;
    /**
     * Holds resolved item keys rather than raw config IDs, so entries can be compared directly
     * with node values; it is cleared and refilled on each config change.
     */
    private List<String> newMarkIds;
    /**
     * Maps each node key to the list of leaf keys already seen from that node.
     */
    private StringListStore visitStore;

    /**
     * Anything identified by a string key can be looked up; MakeupItem implements this as well.
     */
    public interface FeatureKey {
        String getKey();
    }

    /**
     * Fixed-key implementation used for the screen-level constants below.
     */
    static final class NamedFeature implements FeatureKey {
        String key;

        NamedFeature(String key) {
            this.key = key;
        }

        @Override
        public final String getKey() {
            return this.key;
        }
    }

    static {
        // These strings double as nodeMap keys, so hasNewMark and markVisited find a node only
        // when a constant matches a key inserted by the constructor.
        homeEffects = new NamedFeature("HOME_EFFECTS");
        storeFilter = new NamedFeature("STORE_FILTER");
        storeStickers = new NamedFeature("STORE_STICKERS");
        storeLivesticker = new NamedFeature("STORE_LIVESTICKER");
        cameraLivesticker = new NamedFeature("CAMERA_LIVESTICKER");
        cameraFilter = new NamedFeature("CAMERA_FILTER");
        cameraFilterPlus = new NamedFeature("CAMERA_FILTER_PLUS");
        editFilterPlus = new NamedFeature("EDIT_FILTER_PLUS");
        editStickerPlus = new NamedFeature("EDIT_STICKER_PLUS");
    }

    public static FeatureNewMarkManager getInstance() {
        if (instance == null) {
            synchronized (FeatureNewMarkManager.class) {
                if (instance == null) {
                    instance = new FeatureNewMarkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Order matters: the branches must be filled before addFeatureNode runs, because it copies a
     * node's children at call time. For example, CAMERA_FILTER receives every filter group node
     * only because addFilterNodes ran first; reordering would leave it a childless leaf that is
     * never marked.
     */
    private FeatureNewMarkManager() {
        this.visitStore = StringListStore.forPath("PREF_PATH_NEW_MARK_VISIT_SUB_NODE");
        this.nodeMap = new HashMap();
        this.newMarkIds = new ArrayList();
        loadNewMarkIds();
        // Only the ID list is refreshed here; the tree is built once, so catalogue changes after
        // construction are not reflected in it.
        EventBus.subscribe("hs.commons.config.CONFIG_CHANGED", (eventName, eventData) -> {
            if (TextUtils.equals(eventName, "hs.commons.config.CONFIG_CHANGED")) {
                loadNewMarkIds();
            }
        });
        this.nodeMap.clear();
        ItemNode<String> homeNode = new ItemNode<>(homeEffects.getKey());
        this.nodeMap.put(homeNode.value, homeNode);
        ItemNode<String> liveStickerNode = new ItemNode<>(storeLivesticker.getKey());
        this.nodeMap.put(liveStickerNode.value, liveStickerNode);
        ItemNode<String> stickerNode = new ItemNode<>(storeStickers.getKey());
        this.nodeMap.put(stickerNode.value, stickerNode);
        ItemNode<String> filterNode = new ItemNode<>(storeFilter.getKey());
        this.nodeMap.put(filterNode.value, filterNode);
        homeNode.addChild(liveStickerNode);
        homeNode.addChild(stickerNode);
        homeNode.addChild(filterNode);
        addFilterNodes(filterNode);
        addStoreStickerNodes(stickerNode);
        addStickerNodes(liveStickerNode);
        addFeatureNode(filterNode, editFilterPlus);
        addFeatureNode(stickerNode, editStickerPlus);
        addFeatureNode(liveStickerNode, cameraLivesticker);
        addFeatureNode(filterNode, cameraFilter);
        addFeatureNode(homeNode, cameraFilterPlus);
    }

    /**
     * Resolves each configured ID through its catalogue and keeps the found item's key. A null
     * list counts as empty, unresolved IDs are dropped, and the same key can appear more than
     * once.
     */
    private void loadNewMarkIds() {
        this.newMarkIds.clear();
        List liveStickerIds = RemoteConfig2.getList("Application", "FeatureShowNewMarkConfig", "LiveStickerShowNewMarkList");
        List<String> liveStickerIdList = liveStickerIds != null ? new ArrayList<>(liveStickerIds) : new ArrayList<>();
        for (String stickerId : liveStickerIdList) {
            LiveSticker findSticker = LiveStickerManager.getInstance().findSticker(stickerId);
            if (findSticker != null) {
                this.newMarkIds.add(findSticker.getKey());
            }
        }
        List stickerIds = RemoteConfig2.getList("Application", "FeatureShowNewMarkConfig", "StickerShowNewMarkList");
        List<String> stickerIdList = stickerIds != null ? new ArrayList<>(stickerIds) : new ArrayList<>();
        for (String groupId : stickerIdList) {
            StickerGroup findGroup = StickerManager.getInstance().findGroup(groupId);
            if (findGroup != null) {
                this.newMarkIds.add(findGroup.getKey());
            }
        }
        List filterIds = RemoteConfig2.getList("Application", "FeatureShowNewMarkConfig", "FilterShowNewMarkList");
        List<String> filterIdList = filterIds != null ? new ArrayList<>(filterIds) : new ArrayList<>();
        for (String filterId : filterIdList) {
            FilterInfo filterInfo = FilterAssets.findFilter(filterId);
            if (filterInfo != null) {
                this.newMarkIds.add(filterInfo.getKey());
            }
        }
    }

    /**
     * Creates an alias node that shares the source node's current child objects but is never
     * attached to the tree. For example, CAMERA_FILTER_PLUS ends up with the three store branches,
     * so it sees the same leaves as HOME_EFFECTS.
     */
    private void addFeatureNode(ItemNode<String> itemNode, FeatureKey featureKey) {
        ItemNode<String> featureNode = new ItemNode<>(featureKey.getKey());
        for (ItemNode<String> child : itemNode.children) {
            featureNode.addChild(child);
        }
        this.nodeMap.put(featureNode.value, featureNode);
    }

    /**
     * A sticker key already in the map reuses its node, so a sticker listed in several groups is
     * one shared node hanging under each group.
     */
    private void addStickerNodes(ItemNode<String> itemNode) {
        List<LiveStickerGroup> data = LiveStickerManager.getInstance().getGroups();
        for (LiveStickerGroup liveStickerGroup : data) {
            ItemNode<String> groupNode = new ItemNode<>(liveStickerGroup.getKey());
            itemNode.addChild(groupNode);
            this.nodeMap.put(groupNode.value, groupNode);
            for (LiveSticker liveSticker : liveStickerGroup.stickers) {
                ItemNode<String> stickerNode = nodeMap.get(liveSticker.getKey());
                if (stickerNode == null) {
                    stickerNode = new ItemNode<>(liveSticker.getKey());
                }
                groupNode.addChild(stickerNode);
                this.nodeMap.put(stickerNode.value, stickerNode);
            }
        }
    }

    /**
     * Stops at group level, so sticker groups are leaves, which matches loadNewMarkIds adding
     * group keys for stickers.
     */
    private void addStoreStickerNodes(ItemNode<String> itemNode) {
        for (StickerGroup stickerGroup : StickerManager.getInstance().getGroups()) {
            ItemNode<String> groupNode = new ItemNode<>(stickerGroup.getKey());
            itemNode.addChild(groupNode);
            this.nodeMap.put(groupNode.value, groupNode);
        }
    }

    /**
     * Each filter gets a fresh node with no reuse, unlike live stickers; a repeated filter key
     * leaves the map pointing at the last one.
     */
    private void addFilterNodes(ItemNode<String> itemNode) {
        List<FilterGroup> data = FilterAssets.getFilterGroups();
        for (int i = 0; i < data.size(); i++) {
            FilterGroup filterGroup = data.get(i);
            ItemNode<String> groupNode = new ItemNode<>(filterGroup.getKey());
            itemNode.addChild(groupNode);
            this.nodeMap.put(groupNode.value, groupNode);
            for (FilterInfo filterInfo : filterGroup.filters) {
                ItemNode<String> filterNode = new ItemNode<>(filterInfo.getKey());
                groupNode.addChild(filterNode);
                this.nodeMap.put(filterNode.value, filterNode);
            }
        }
    }

    /**
     * Writes only when something under the key is still unvisited. Visiting STORE_FILTER leaves
     * HOME_EFFECTS marked, because HOME_EFFECTS checks its own stored list.
     */
    public final void markVisited(FeatureKey featureKey) {
        if (featureKey == null) {
            return;
        }
        ItemNode<String> itemNode = nodeMap.get(featureKey.getKey());
        if (itemNode == null || !hasUnvisitedChild(itemNode)) {
            return;
        }
        saveVisited(itemNode.value);
    }

    /**
     * A leaf counts only when it is in newMarkIds and absent from this key's visited list. A key
     * that is itself a leaf checks only itself. An ID visited once stays visited even if it is
     * removed from config and added back.
     */
    private boolean hasUnvisitedChild(ItemNode<String> itemNode) {
        List<String> visited = this.visitStore.getList(itemNode.value);
        for (ItemNode<String> leaf : flattenLeaves(itemNode)) {
            if (!visited.contains(leaf.value) && this.newMarkIds.contains(leaf.value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites the stored list with the currently marked leaves instead of appending. Visited
     * keys that are no longer configured drop out, and a leaf that has no new mark is not
     * recorded. The node is non-null because markVisited checked it.
     */
    private void saveVisited(String key) {
        ArrayList visited = new ArrayList();
        for (ItemNode<String> leaf : flattenLeaves(nodeMap.get(key))) {
            if (this.newMarkIds.contains(leaf.value)) {
                visited.add(leaf.value);
            }
        }
        this.visitStore.putList(key, visited);
    }

    /**
     * Returns false for a null key or a key with no node.
     */
    public final boolean hasNewMark(FeatureKey featureKey) {
        if (featureKey == null) {
            return false;
        }
        ItemNode<String> itemNode = nodeMap.get(featureKey.getKey());
        return itemNode != null && hasUnvisitedChild(itemNode);
    }

    /**
     * Depth-first collection of leaves; a node reachable through several parents appears once per
     * path, which the contains checks tolerate.
     */
    private List<ItemNode<String>> flattenLeaves(ItemNode<String> itemNode) {
        ArrayList leaves = new ArrayList();
        if (itemNode.isLeaf()) {
            leaves.add(itemNode);
            return leaves;
        }
        for (ItemNode<String> child : itemNode.children) {
            leaves.addAll(flattenLeaves(child));
        }
        return leaves;
    }
}
