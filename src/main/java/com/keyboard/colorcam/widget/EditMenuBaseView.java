/*
 * Builds its whole view tree in code: a centred column of a 28dp icon over an 11sp label, a 7dp
 * red dot near the top, and a 20dp by 2dp bar at the bottom. The resource setters, setUseSelector
 * and the selected and enabled overrides store their value and call refresh, which turns the
 * stored state into the look, so the order of these calls does not matter. The dot and the bar are
 * shown and hidden on their own, and refresh leaves them as they are. The menu type is only stored
 * for callers.
 */
package com.keyboard.colorcam.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A cell of the editor's menus: icon over label, a red dot for "new", and a bar under the cell
 * for the indicator. Selected cells are tinted; disabled cells are dimmed.
 */
public class EditMenuBaseView extends FrameLayout {
    /**
     * The same pink colours the selected label and the indicator bar.
     */
    private static final int SELECTED_COLOR = 0xFFFF5A79;
    private final ImageView imageView;
    private final TextView textView;
    private final View newMarkView;
    private final View indicatorView;
    private boolean useSelector = true;
    private String menuType;
    private int textResId;
    private int imageResId;

    public EditMenuBaseView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        column.addView(imageView, new LinearLayout.LayoutParams((int) (28 * density), (int) (28 * density)));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(11);
        textView.setGravity(Gravity.CENTER);
        column.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        newMarkView = new View(context);
        newMarkView.setBackground(dot);
        // The dot is centred horizontally, then the 16dp left margin shifts it right, so it sits
        // past the middle of the cell.
        LayoutParams dotParams = new LayoutParams((int) (7 * density), (int) (7 * density), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        dotParams.leftMargin = (int) (16 * density);
        dotParams.topMargin = (int) (6 * density);
        addView(newMarkView, dotParams);
        newMarkView.setVisibility(GONE);

        indicatorView = new View(context);
        indicatorView.setBackgroundColor(SELECTED_COLOR);
        addView(indicatorView, new LayoutParams((int) (20 * density), (int) (2 * density), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        indicatorView.setVisibility(GONE);
    }

    /** When off, selection does not tint the cell. */
    public void setUseSelector(boolean useSelector) {
        this.useSelector = useSelector;
        refresh();
    }

    public void setTextResId(int textResId) {
        this.textResId = textResId;
        refresh();
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
        refresh();
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getMenuType() {
        return menuType;
    }

    public void showNewMark() {
        newMarkView.setVisibility(VISIBLE);
    }

    public void hideNewMark() {
        newMarkView.setVisibility(GONE);
    }

    public void showIndicator() {
        indicatorView.setVisibility(VISIBLE);
    }

    public void hideIndicator() {
        indicatorView.setVisibility(GONE);
    }

    /** Shows the current icon, label, selection and enabled state. */
    public void refresh() {
        // Zero means no resource: the icon then stays as it was, while a zero label hides the
        // text.
        if (imageResId != 0) {
            imageView.setImageResource(imageResId);
        }
        if (textResId != 0) {
            textView.setText(textResId);
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
        // The cell is tinted only when it uses the selector and is selected; after
        // setUseSelector(false) a selected cell shows a white label and a 0.8 alpha icon.
        textView.setTextColor(useSelector && isSelected() ? SELECTED_COLOR : Color.WHITE);
        imageView.setAlpha(useSelector && isSelected() ? 1f : 0.8f);
        // The cell's alpha multiplies with the icon's, so an unselected icon in a disabled cell
        // shows at 0.4 * 0.8 = 0.32.
        setAlpha(isEnabled() ? 1f : 0.4f);
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first so that isSelected() inside refresh sees the new state.
        super.setSelected(selected);
        refresh();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refresh();
    }
}
