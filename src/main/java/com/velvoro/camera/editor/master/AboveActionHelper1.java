/*
 * Runnable that checks how many lines a TextView has laid out and shows the fill view inside the
 * ad container when the text takes fewer than three lines.
 */
package com.velvoro.camera.editor.master;

import android.view.View;
import android.widget.TextView;

public final class AboveActionHelper1 implements Runnable {
    final TextView textView;
    final NativeAdContainerView container;

    public AboveActionHelper1(TextView textView, NativeAdContainerView container) {
        this.textView = textView;
        this.container = container;
    }

    @Override
    public final void run() {
        // getLineCount returns 0 before layout, so running this before layout also counts as fewer
        // than three lines and shows the fill view.
        int lineCount = this.textView.getLineCount();
        if (lineCount < 3) {
            this.container.findViewById(R.id.above_action_fill_view).setVisibility(View.VISIBLE);
        }
    }
}
