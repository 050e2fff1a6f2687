/*
 * Horizontal bar of menu buttons, one per menuItems entry in list order, each taking an equal
 * share of the width. Index i in menuViews always matches index i in menuItems, and the selection
 * and indicator lookups rely on that. A click on a button other than the current one selects it
 * and reports its key to the listener. setCurrentMenu on its own changes the selection without any
 * callback.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.keyboard.colorcam.widget.EditMenuBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EditMenuBar extends LinearLayout {
    /**
     * Fixed, unmodifiable menu order shared by all bars; its positions define the button order.
     */
    public static final List<MakeUpCategory> menuItems;

    static {
        List<MakeUpCategory> itemList = new ArrayList<>();
        itemList.add(new MakeUpCategory("MENU_ADJUST", R.drawable.ic_adjust_24dp, R.string.ri));
        itemList.add(new MakeUpCategory("MENU_BEAUTY", R.drawable.ic_menu_face, R.string.rj));
        itemList.add(new MakeUpCategory("MENU_BODY", R.drawable.ic_menu_body, R.string.rk));
        itemList.add(new MakeUpCategory("MENU_FILTER", R.drawable.ic_filter_24dp, R.string.rm));
        itemList.add(new MakeUpCategory("MENU_STICKER", R.drawable.ic_sticker_24dp, R.string.ro));
        menuItems = Collections.unmodifiableList(itemList);
    }

    private List<EditMenuBaseView> menuViews = new ArrayList<>();
    private String currentMenu = "MENU_ADJUST";
    private MenuListener listener;

    public EditMenuBar(Context context) {
        super(context);
        // The hosting context must implement MenuListener, otherwise this cast throws
        // ClassCastException.
        listener = (MenuListener) context;
        // Zero width with weight 1 splits the bar equally, so five buttons each get a fifth.
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1f;

        for (MakeUpCategory item : menuItems) {
            EditMenuBaseView view = new EditMenuBaseView(getContext());
            view.setLayoutParams(layoutParams);
            view.setMenuType(item.key);

            view.setImageResId(item.imageResId);

            view.refresh();
            addView(view);

            menuViews.add(view);
            view.setOnClickListener(this::onMenuClicked);
        }

        // Marks the initial MENU_ADJUST button as selected without notifying the listener.
        setCurrentMenu(currentMenu);
    }

    private void onMenuClicked(View view) {
        final String menuType = ((EditMenuBaseView) view).getMenuType();
        // Clicking the current menu again does nothing and fires no callback.
        if (!menuType.equals(currentMenu)) {
            setCurrentMenu(menuType);
            if (listener != null) {
                listener.onMenuChanged(menuType);

            }
        }
    }

    public final void setMenuEnabled(boolean enabled) {
        for (EditMenuBaseView view : menuViews) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Unknown keys match nothing and are ignored; only the first match is updated.
     */
    public final void showIndicator(String menuType) {
        for (int i = 0; i < menuItems.size(); i++) {
            if (TextUtils.equals(menuItems.get(i).key, menuType)) {
                menuViews.get(i).showIndicator();
                return;
            }
        }
    }

    public final void hideIndicator(String menuType) {
        for (int i = 0; i < menuItems.size(); i++) {
            if (TextUtils.equals(menuItems.get(i).key, menuType)) {
                menuViews.get(i).hideIndicator();
                return;
            }
        }
    }

    /**
     * An unknown key is still stored as current but leaves every button unselected.
     */
    public final void setCurrentMenu(String menuType) {
        this.currentMenu = menuType;
        for (int i = 0; i < menuItems.size(); i++) {
            menuViews.get(i).setSelected(TextUtils.equals(menuItems.get(i).key, menuType));
        }
    }

    public interface MenuListener {
        void onMenuChanged(String menuType);
    }
}
