/*
 * Tracks "new" badges for editor menus. A tree of menu keys is built under at most two home roots,
 * chosen by two boolean resources, with EditMenuPage items as leaves, and every node is kept in a
 * flat key map. A leaf is new when its key is in the remote "Feature" list and not in the visited
 * set in default SharedPreferences; an inner node is new when any descendant is. Visits are
 * recorded only for leaves. The notification event is posted when a visit clears a parent or when
 * remote config changes.
 */
package com.velvoro.camera.editor.master;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MenuNewMarkManager {
    /**
     * Volatile so the double-checked locking never publishes a partly built manager.
     */
    private static volatile MenuNewMarkManager instance = null;
    private Map<String, MenuTreeNode<String>> menuNodes;
    /**
     * Replaced wholesale on each load, not cleared in place.
     */
    private List<String> featureIds;

    public static MenuNewMarkManager getInstance() {
        if (instance == null) {
            synchronized (MenuNewMarkManager.class) {
                if (instance == null) {
                    instance = new MenuNewMarkManager();
                }
            }
        }
        return instance;
    }

    private MenuNewMarkManager() {
        this.menuNodes = new HashMap();
        this.featureIds = new ArrayList();
        loadFeatureIds();
        // Posting the event after reloading prompts listeners to query hasNewMark again against
        // the new list.
        EventBus.subscribe("hs.commons.config.CONFIG_CHANGED", (eventName, eventData) -> {
            if (TextUtils.equals(eventName, "hs.commons.config.CONFIG_CHANGED")) {
                loadFeatureIds();
                EventBus.post("notification_new_mark_clicked");
            }
        });
        MenuTreeNode beautyHomeNode;
        MenuTreeNode editHomeNode;
        // Cases: i false and f false gives a beauty root with BEAUTY and BODY plus an edit root
        // with ADJUST and LIVE_STICKER. i false and f true gives only the beauty root, which also
        // holds ADJUST. i true and f false gives only the edit root with all four menus. Both true
        // builds no roots, so hasNewMark is always false.
        if (!AppContext.getContext().getResources().getBoolean(R.bool.i)) {
            beautyHomeNode = new MenuTreeNode("MENU_HOME_BEAUTY");
            this.menuNodes.put("MENU_HOME_BEAUTY", beautyHomeNode);
            addMenuNode(beautyHomeNode, "MENU_BEAUTY");
            addMenuNode(beautyHomeNode, "MENU_BODY");
            if (AppContext.getContext().getResources().getBoolean(R.bool.f)) {
                addMenuNode(beautyHomeNode, "MENU_ADJUST");
            }
        }
        if (!AppContext.getContext().getResources().getBoolean(R.bool.f)) {
            editHomeNode = new MenuTreeNode("MENU_HOME_EDIT");
            this.menuNodes.put("MENU_HOME_EDIT", editHomeNode);
            addMenuNode(editHomeNode, "MENU_ADJUST");
            addMenuNode(editHomeNode, "MENU_LIVE_STICKER");
            if (AppContext.getContext().getResources().getBoolean(R.bool.i)) {
                addMenuNode(editHomeNode, "MENU_BEAUTY");
                addMenuNode(editHomeNode, "MENU_BODY");
            }
        }
    }

    private void loadFeatureIds() {
        this.featureIds = RemoteConfig2.getList("Application", "FeatureShowNewMarkConfig", "Feature");
    }

    /**
     * The child is registered under its menu key before its items are added, so both the menu and
     * its items can be looked up.
     */
    private void addMenuNode(MenuTreeNode<String> menuTreeNode, String menuKey) {
        MenuTreeNode<String> childNode = new MenuTreeNode<>(menuKey);
        menuTreeNode.addChild(childNode);
        this.menuNodes.put(menuKey, childNode);
        addSubItems(menuKey, childNode);
    }

    /**
     * Keys with no matching case, such as MENU_LIVE_STICKER, keep the empty list and stay leaves,
     * checked against featureIds by their own key.
     */
    private void addSubItems(String menuKey, MenuTreeNode<String> menuTreeNode) {
        List<MakeUpCategory> menuItems = Collections.emptyList();
        switch (menuKey) {
            case "MENU_ADJUST":
                menuItems = EditMenuPage.adjustMenuItems;
                break;
            case "MENU_BEAUTY":
                menuItems = EditMenuPage.beautyMenuItems;
                break;
            case "MENU_BODY":
                menuItems = EditMenuPage.bodyMenuItems;
                break;
        }
        for (MakeUpCategory makeUpCategory : menuItems) {
            MenuTreeNode<String> itemNode = new MenuTreeNode<>(makeUpCategory.key);
            menuTreeNode.addChild(itemNode);
            this.menuNodes.put(makeUpCategory.key, itemNode);
        }
    }

    /**
     * Inner keys are ignored; only leaves can be marked visited. The event fires only when the
     * immediate parent has no new leaf left. Visiting the last new item under MENU_BEAUTY posts
     * it, while visiting one of two new items does not.
     */
    public final void markMenuVisited(String menuKey) {
        MenuTreeNode<String> menuTreeNode = menuNodes.get(menuKey);
        if (menuTreeNode == null || !menuTreeNode.isLeaf() || !hasUnvisitedNode(menuTreeNode)) {
            return;
        }
        markFeatureVisited(menuTreeNode.value);
        if (menuTreeNode.parent != null && !hasUnvisitedNode(menuTreeNode.parent)) {
            EventBus.post("notification_new_mark_clicked");
        }
    }

    /**
     * The visited set is read from preferences on every call and overrides the remote list.
     */
    private boolean isNewMark(String featureId) {
        Set<String> stringSet = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getStringSet("PREF_KET_VISITED_FEATURE_SET_PREFIX", new HashSet());
        if (stringSet.contains(featureId)) {
            return false;
        }
        return this.featureIds.contains(featureId);
    }

    /**
     * Copies the stored set before adding, because Android forbids modifying a set returned by
     * getStringSet. apply updates the in-memory preferences at once, so the next isNewMark call
     * already sees the visit.
     */
    private static void markFeatureVisited(String featureId) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        HashSet hashSet = new HashSet(sharedPreferences.getStringSet("PREF_KET_VISITED_FEATURE_SET_PREFIX", new HashSet()));
        hashSet.add(featureId);
        editor.putStringSet("PREF_KET_VISITED_FEATURE_SET_PREFIX", hashSet);
        editor.apply();
    }

    public final boolean hasNewMark(String menuKey) {
        MenuTreeNode<String> menuTreeNode = menuNodes.get(menuKey);
        return menuTreeNode != null && hasUnvisitedNode(menuTreeNode);
    }

    /**
     * Recursive check that returns as soon as one new leaf is found.
     */
    private boolean hasUnvisitedNode(MenuTreeNode<String> menuTreeNode) {
        if (menuTreeNode.isLeaf()) {
            return isNewMark(menuTreeNode.value);
        }
        Iterator<MenuTreeNode<String>> it = menuTreeNode.children.iterator();
        while (it.hasNext()) {
            if (hasUnvisitedNode(it.next())) {
                return true;
            }
        }
        return false;
    }
}
