/*
 * Shows one picture whose path comes in the "PICTURE_PATH" intent extra. Glide loads it into a
 * PhotoView, a text view shows the file's size as formatted by FileSizeFormatter, and the
 * toolbar's back arrow finishes the activity.
 */
package com.velvoro.camera.editor.master;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import com.bumptech.glide.Glide;
import android.support.v4.content.res.ResourcesCompat;

public class PhotoPreviewActivity2 extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout uses it.
        setTheme(R.style.a1);
        setContentView(R.layout.bp);
        Toolbar toolbar = (Toolbar) findViewById(R.id.a9f);
        TextView sizeTextView = (TextView) findViewById(R.id.ac2);
        Drawable upDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black, null);
        toolbar.setNavigationIcon(upDrawable);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        // A missing "PICTURE_PATH" extra gives null here, and new File(null) throws a
        // NullPointerException.
        String filePath = getIntent().getStringExtra("PICTURE_PATH");
        File file = new File(filePath);
        long fileSize = FileUtils2.getFileSize(file);
        sizeTextView.setText((new FileSizeFormatter(fileSize)).text);
        PhotoView photoView = (PhotoView) this.findViewById(R.id.a07);
        // Glide loads the file asynchronously, so the size text is set before the picture appears.
        Glide.with(this).load(filePath).into(photoView);
    }
}
