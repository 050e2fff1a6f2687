/*
 * RecyclerView decoration that gives the first four adapter positions a left and right inset of
 * R.dimen.pc pixels each, with no vertical inset; all later positions get zero offsets.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridSpacingDecoration() {
        this.spacing = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.pc);
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // The adapter position can be RecyclerView.NO_POSITION (-1), for example while a view is
        // being removed. It falls to the default branch, like position 4 and above, and gets zero
        // insets.
        switch (recyclerView.getChildAdapterPosition(view)) {
            case 0:
                rect.set(this.spacing, 0, this.spacing, 0);
                return;
            case 1:
                rect.set(this.spacing, 0, this.spacing, 0);
                return;
            case 2:
                rect.set(this.spacing, 0, this.spacing, 0);
                return;
            case 3:
                rect.set(this.spacing, 0, this.spacing, 0);
                return;
            default:
                rect.set(0, 0, 0, 0);
                return;
        }
    }
}
