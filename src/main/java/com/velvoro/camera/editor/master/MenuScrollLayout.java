/*
 * Builds a vertical menu strip: a RecyclerView of square icon rows inside a LinearLayout that adds
 * a rubber-band pull when the list is already at an end. onInterceptTouchEvent records the down
 * position and takes over the gesture once the finger has moved more than 5 px toward an end the
 * list has reached, as judged by canIntercept. onTouchEvent then offsets this layout by a tenth of
 * the drag and, on release, starts a Scroller that computeScroll plays back to the starting
 * offset. The adapter pads the items with a blank row at each end, and ScaleLayoutManager shrinks
 * and fades rows near the visible edges after every layout and scroll.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.List;

import android.support.v4.view.ViewCompat;
public final class MenuScrollLayout extends LinearLayout
{
    private final String TAG = getClass().getSimpleName();
    /**
     * Y of the last ACTION_DOWN seen by onInterceptTouchEvent; onTouchEvent measures drag distance
     * from it, so it is current only when the down event passed through interception.
     */
    private int lastTouchY;
    private Context context;
    private int barWidth;
    private int itemSpacing;
    private Scroller scroller;
    private RecyclerView recyclerView;
    /**
     * Scroll offsets at touch down and at release; the return animation runs from upScrollY back
     * to downScrollY.
     */
    private int downScrollY;
    private int upScrollY;
    private MenuAdapter adapter;
    private LinearLayoutManager layoutManager;
    private float touchRatio = -1.0f;
    private boolean interceptedUp;
    private boolean interceptedDown;

    /**
     * barWidth sets both the strip width and each row's square side, and 0 makes the strip match
     * the parent's width; itemSpacing becomes the top offset of every row.
     */
    public MenuScrollLayout(final Context context, final int barWidth, final int itemSpacing) {
        super(context);
        this.context = context;
        this.barWidth = barWidth;
        this.itemSpacing = itemSpacing;
        if (this.getChildCount() <= 0) {
            this.scroller = new Scroller(this.context);
            this.recyclerView = new RecyclerView(this.context);
            this.layoutManager = new ScaleLayoutManager(this.context);
            // Orientation 1 is vertical; over-scroll mode 2 turns off the list's own edge effect.
            this.layoutManager.setOrientation(1);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.recyclerView.setOverScrollMode(2);
            this.recyclerView.addItemDecoration(new MenuItemDecoration(this.itemSpacing));
            this.adapter = new MenuAdapter();
            this.addView(this.recyclerView, new LinearLayout.LayoutParams(this.barWidth != 0 ? this.barWidth : -1, -1));
            this.recyclerView.setAdapter(this.adapter);
            this.bringToFront();
        }
    }

    /**
     * Consumes every event it receives. Action 2 is MOVE, 0 is DOWN, 1 is UP and 3 is CANCEL.
     */
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        final int n = (int)motionEvent.getY();
        switch (motionEvent.getAction()) {
            case 2: {
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }
                // The offset is a tenth of the distance from the intercepted down point with the
                // sign flipped: a finger 100 px below lastTouchY gives scrollTo(0, -10), showing
                // 10 px of empty space above the list. The running return animation is aborted
                // first.
                this.scrollTo(0, (int)((this.lastTouchY - n) * 0.1));
                break;
            }
            case 0: {
                this.downScrollY = this.getScrollY();
                break;
            }
            case 3:
            case 1: {
                this.upScrollY = this.getScrollY();
                // Animates over 500 ms by exactly the difference needed to land on downScrollY;
                // released at -10 after a down at 0, this is startScroll(0, -10, 0, 10, 500).
                this.scroller.startScroll(0, this.upScrollY, 0, -(this.upScrollY - this.downScrollY), 500);
                break;
            }
        }
        // Invalidation makes the view system call computeScroll, which steps the Scroller.
        this.postInvalidate();
        return true;
    }

    /**
     * Takes the gesture only at an end: a downward drag of more than 5 px while the list is at its
     * top, or an upward drag of more than 5 px while it is at its bottom. lastTouchY changes only
     * on DOWN, so the threshold is measured from the down point.
     */
    public final boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
        final int n = (int)motionEvent.getY();
        boolean b = false;
        Log.d(this.TAG, "相对于组件滑过的距离==getY()：" + String.valueOf(n));
        switch (motionEvent.getAction()) {
            case 2: {
                if (n - this.lastTouchY > 5 && this.canIntercept(this.recyclerView, -1)) {
                    this.interceptedUp = true;
                    b = true;
                    return b;
                }
                if (n - this.lastTouchY < -5 && this.canIntercept(this.recyclerView, 1)) {
                    this.interceptedDown = true;
                    b = true;
                    return b;
                }
                break;
            }
            case 0: {
                this.lastTouchY = n;
                break;
            }
        }
        return b;
    }

    // Negative direction checks whether the list sits at its top, positive whether it sits at its bottom
    private boolean canIntercept(final RecyclerView recyclerView, final int n) {
        if (recyclerView == null) {
            return false;
        }
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Top check: an empty list counts as at its top, and a layout manager that is not a
        // LinearLayoutManager never does.
        if (n < 0) {
            if (layoutManager == null || layoutManager.getItemCount() == 0) {
                return true;
            }
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return false;
            }
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
            int topOffset;
            if (recyclerView.getChildCount() > 0) {
                final View child = recyclerView.getChildAt(0);
                // When the first visible child is at least as tall as the list, positions cannot
                // tell, so the list's ability to scroll up decides; below ICS the list's scrollY
                // must also be 0 or less.
                if (child != null && child.getMeasuredHeight() >= recyclerView.getMeasuredHeight()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        return !ViewCompat.canScrollVertically(recyclerView, -1) && recyclerView.getScrollY() <= 0;
                    }
                    return !ViewCompat.canScrollVertically(recyclerView, -1);
                }
                final View firstChild = recyclerView.getChildAt(0);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)firstChild.getLayoutParams();
                // Gap between the first child's outer top, after removing its top margin, the
                // value from getDecorationTop and the list's top padding, and the list's top; 0
                // means flush.
                topOffset = firstChild.getTop() - params.topMargin - getDecorationTop(params) - recyclerView.getPaddingTop();
            }
            else {
                topOffset = 0;
            }
            // findFirstCompletelyVisibleItemPosition gives -1 when no item is fully visible, which
            // also passes the position test and leaves the decision to topOffset.
            return linearLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0 && topOffset == 0;
        }
        // Bottom check: an empty list is never at its bottom.
        if (layoutManager == null || layoutManager.getItemCount() == 0) {
            return false;
        }
        if (!(layoutManager instanceof LinearLayoutManager)) {
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)layoutManager;
                // The list counts as at its bottom when any position in the array from findLastCompletelyVisibleItemPositions equals
                // the last adapter index.
                final int[] positions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
                final int lastPosition = staggeredGridLayoutManager.getItemCount() - 1;
                for (final int position : positions) {
                    if (position == lastPosition) {
                        return true;
                    }
                }
            }
            return false;
        }
        // A last child taller than the list defers to canScrollVertically(1); otherwise the last
        // fully visible item must be the last adapter position and its bottom on screen must not
        // pass this layout's bottom.
        final View child2 = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        if (child2 != null && child2.getMeasuredHeight() >= recyclerView.getMeasuredHeight()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    ? ViewCompat.canScrollVertically(recyclerView, 1) || recyclerView.getScrollY() < 0
                    : ViewCompat.canScrollVertically(recyclerView, 1)) {
                return false;
            }
        }
        else {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() != linearLayoutManager.getItemCount() - 1) {
                return false;
            }
            final View child3 = linearLayoutManager.findViewByPosition(linearLayoutManager.findLastCompletelyVisibleItemPosition());
            if (child3 != null) {
                final int[] array = new int[2];
                child3.getLocationOnScreen(array);
                final int n2 = array[1] + child3.getMeasuredHeight();
                this.getLocationOnScreen(array);
                if (n2 > array[1] + this.getMeasuredHeight()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * While the Scroller runs, applies its current Y and asks for another frame; once it finishes,
     * the layout stays at the final offset.
     */
    public final void computeScroll() {
        super.computeScroll();
        if (this.scroller.computeScrollOffset()) {
            this.scrollTo(0, this.scroller.getCurrY());
            this.postInvalidate();
        }
    }

    /**
     * Only stored; rows created afterwards by onCreateViewHolder use it, while existing rows and
     * the strip width keep the old value.
     */
    public final void setBarWidth(final int barWidth) {
        this.barWidth = barWidth;
    }

    /**
     * Changes the spacing that scaleChildren uses; the item decoration keeps the value it was
     * built with.
     */
    public final void setItemDecoration(final int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    /**
     * Does nothing without an adapter; the listener is called on clicks, and only when it is set
     * is the clicked row centered.
     */
    public final void setOnScrollMenuItemSelectListener(final OnItemSelectListener listener) {
        if (this.adapter != null) {
            this.adapter.listener = listener;
        }
    }

    /**
     * Replaces the list and rebinds all rows; adapter positions run one higher than list indices
     * because of the leading blank row.
     */
    public final void setMenuItems(final List<MenuItem2> items) {
        this.adapter.items = items;
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Takes an adapter position (list index plus 1); since no change is notified, the highlight
     * moves only when rows are next bound.
     */
    public final void setSelectPosition(final int selectedPosition) {
        this.adapter.selectedPosition = selectedPosition;
    }

    /**
     * For n of at least 6 whose n + 3 stays within the adapter count, scrolls to n + 3; n equal to
     * 1 scrolls to the top; other values do nothing. With 10 items the count is 12, so n = 8
     * scrolls to position 11 and n = 10 does nothing.
     */
    public final void scrollToMenuPosition(int n) {
        if (n >= 6 && n + 3 <= this.adapter.getItemCount()) {
            this.recyclerView.scrollToPosition(n + 3);
        }
        else if (n == 1) {
            this.recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Reads through reflection the Rect held in the LayoutParams field named d and returns its
     * top; any exception prints its trace and yields 0.
     */
    private static int getDecorationTop(final RecyclerView.LayoutParams j) {
        try {
            final Field declaredField = RecyclerView.LayoutParams.class.getDeclaredField("d");
            declaredField.setAccessible(true);
            return ((Rect)declaredField.get(j)).top;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * One menu entry: color is parsed by Color.parseColor into a rounded background, imageRes is
     * the icon resource and imageKey decides whether it is shown; the two-argument constructor
     * leaves imageRes at 0.
     */
    public static final class MenuItem2
    {
        public String color;
        public String imageKey;
        public int imageRes;

        public MenuItem2(final String color, final String imageKey) {
            this.color = color;
            this.imageKey = imageKey;
        }

        public MenuItem2(final String color, final int imageRes, final String imageKey) {
            this.color = color;
            this.imageRes = imageRes;
            this.imageKey = imageKey;
        }
    }

    /**
     * Adapter positions 0 and items.size() + 1 are blank spacer rows, and position n between them
     * shows items.get(n - 1). selectedPosition uses adapter positions, so its initial 0 names the
     * top spacer and highlights nothing; selectedView is the highlighted background a click
     * clears.
     */
    final class MenuAdapter extends RecyclerView.Adapter
    {
        List<MenuItem2> items;
        OnItemSelectListener listener;
        int selectedPosition;
        private ViewGroup selectedView;

        private MenuAdapter() {
            this.selectedPosition = 0;
        }

        final class ItemViewHolder extends RecyclerView.ViewHolder
        {
            ViewGroup background;
            ImageView icon;

            ItemViewHolder(final View itemView) {
                super(itemView);
                this.icon = (ImageView)itemView.findViewById(R.id.a3t);
                this.background = (ViewGroup)itemView.findViewById(R.id.a3s);
            }
        }

        public final int getItemCount() {
            // Two more than the list for the spacer rows, so 3 items give 5 rows.
            return this.items.size() + 2;
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
            final View inflate = View.inflate(viewGroup.getContext(), R.layout.k9, null);
            // Every row is a barWidth square, read when the holder is created.
            inflate.setLayoutParams(new ViewGroup.LayoutParams(MenuScrollLayout.this.barWidth, MenuScrollLayout.this.barWidth));
            return new ItemViewHolder(inflate);
        }

        public final void onBindViewHolder(final RecyclerView.ViewHolder w, final int n) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder)w;
            // Rows are recycled, so listener, icon and backgrounds are cleared first; spacer rows
            // stop here, blank and unclickable.
            itemViewHolder.itemView.setOnClickListener(null);
            itemViewHolder.icon.setImageDrawable(null);
            itemViewHolder.icon.setBackground(null);
            itemViewHolder.background.setBackground(null);
            if (n != 0) {
                if (n != this.items.size() + 1) {
                    final MenuItem2 item = this.items.get(n - 1);
                    if (item.color != null) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse; the corner radius is 18 dp.
                        itemViewHolder.icon.setBackground(DrawableUtils.createRoundRectDrawable(Color.parseColor(item.color), DensityUtils.dpToPx(18.0f)));
                    }
                    // A null key or the key _matte shows no icon image, even when imageRes is set.
                    if (item.imageKey != null && !"_matte".equals(item.imageKey)) {
                        itemViewHolder.icon.setImageResource(item.imageRes);
                    }
                    else {
                        itemViewHolder.icon.setImageDrawable(null);
                    }
                    if (this.selectedPosition == n) {
                        itemViewHolder.background.setBackground(MenuScrollLayout.this.getResources().getDrawable(R.drawable.kk));
                        this.selectedView = itemViewHolder.background;
                    }
                    else {
                        itemViewHolder.background.setBackground(null);
                    }
                    // The lambda captures this binding's position and item; the next bind of the
                    // row replaces it.
                    itemViewHolder.itemView.setOnClickListener(view -> this.onItemClick(itemViewHolder, n, item, view));
                }
            }
        }

        /**
         * Moves the highlight directly on views instead of rebinding: clears the previous
         * background, highlights this row and stores its adapter position.
         */
        private void onItemClick(final ItemViewHolder itemViewHolder, final int position, final MenuItem2 item, final View view) {
            if (this.selectedView != null) {
                this.selectedView.setBackground(null);
            }
            this.selectedView = itemViewHolder.background;
            this.selectedView.setBackground(MenuScrollLayout.this.getResources().getDrawable(R.drawable.kk));
            this.selectedPosition = position;
            if (this.listener != null) {
                this.listener.onItemSelected(position, item);
                DensityUtils.scrollToCenter(MenuScrollLayout.this.recyclerView, itemViewHolder.itemView, MenuScrollLayout.this.recyclerView.getHeight());
            }
        }
    }

    /**
     * Adds itemSpacing pixels above every row, spacers included, and nothing below.
     */
    final class MenuItemDecoration extends RecyclerView.ItemDecoration
    {
        private int topOffset;

        MenuItemDecoration(final int topOffset) {
            this.topOffset = topOffset;
        }

        @Override
        public final void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State t) {
            rect.top = this.topOffset;
        }
    }

    /**
     * Reapplies scaleChildren after every layout pass and vertical scroll, so row scale and alpha
     * follow the scroll position.
     */
    final class ScaleLayoutManager extends LinearLayoutManager
    {
        ScaleLayoutManager(final Context context) {
            super(context);
        }

        public final int scrollVerticallyBy(final int n, final RecyclerView.Recycler p2, final RecyclerView.State t) {
            final int scrollVerticallyBy = super.scrollVerticallyBy(n, p2, t);
            this.scaleChildren();
            return scrollVerticallyBy;
        }

        public final void onLayoutChildren(final RecyclerView.Recycler p, final RecyclerView.State t) {
            super.onLayoutChildren(p, t);
            this.scaleChildren();
        }

        /**
         * Only the second and second-to-last visible rows get a computed factor, the absolute
         * fraction of a row plus spacing by which their edge sits from the list's edge; the others
         * get 1. Does nothing with fewer than 3 items or children, and stops at a null child.
         */
        private void scaleChildren() {
            for (int i = 0; i < this.getChildCount(); ++i) {
                final View child = this.getChildAt(i);
                final int childCount = this.getChildCount();
                if (child == null || this.getItemCount() < 3 || childCount < 3) {
                    break;
                }
                // With row height 100, spacing 20, list top 0 and the second row's top at 80, the
                // factor is |(80 - 0 - 20) / 120| = 0.5. With exactly 3 children the middle row
                // takes the top formula.
                float scale = Math.abs(i == 1
                        ? (child.getTop() - ((RecyclerView)child.getParent()).getTop() - MenuScrollLayout.this.itemSpacing)
                        / ((float)child.getHeight() + MenuScrollLayout.this.itemSpacing)
                        : i == childCount - 2
                        ? (child.getBottom() - ((RecyclerView)child.getParent()).getBottom())
                        / ((float)child.getHeight() + MenuScrollLayout.this.itemSpacing) : 1.0f);
                // Alpha follows the raw factor but drops to 0 below 0.1; a factor below 1 then
                // becomes 0.5 + factor / 2, so 0.5 gives alpha 0.5 and scale 0.75 and no row
                // shrinks below half size.
                final float alpha = scale < 0.1f ? 0.0f : scale;
                if (scale < 1.0f) {
                    scale = scale * 0.5f + 0.5f;
                }
                child.setScaleX(scale);
                child.setScaleY(scale);
                // The first and last visible rows are fully transparent whatever their scale.
                if (i != 0 && i != childCount - 1) {
                    child.setAlpha(alpha);
                }
                else {
                    child.setAlpha(0.0f);
                }
            }
        }
    }

    public interface OnItemSelectListener
    {
        /**
         * Receives the clicked row's adapter position (list index plus 1) and its item.
         */
        void onItemSelected(int n, MenuItem2 menuItem2);
    }
}
