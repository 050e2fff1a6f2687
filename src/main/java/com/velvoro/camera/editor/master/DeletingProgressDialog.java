/*
 * An AlertDialog whose content is built in code: a spinner and the deleting text side by side in
 * one row, vertically centred.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with "Deleting…" while the cleaner deletes the selected files. */
public class DeletingProgressDialog extends AlertDialog {
    public DeletingProgressDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // 24 dp of padding around the row; the text's left padding gives the same gap between the
        // spinner and the text.
        int padding = ScreenUtils.dpToPx(24);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(R.string.photos_deleting);
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);
        setView(content);
    }
}
