/*
 * A photo picker for the "my album" tab whose album comes from GalleryManager's album source. On
 * start, when pendingItems is non-empty, it posts a one-time guide popup 300 ms later that points
 * at the list item at position 1, over a full-screen dim bitmap with a clear rectangle cut out
 * where that item sits on screen. Gallery change notices reload the adapter from the album source
 * and the host activity's media ids unless the change leaves the current album out.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public final class MyAlbumFragment extends PhotoPickerFragment {
    /**
     * Package-private; set in onCreate from a string resource and returned by getTitle.
     */
    String title;
    private View rootView;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pendingItems != null && !pendingItems.isEmpty()) {
            // showGuide checks isAdded again because the fragment may have left its host during
            // the delay.
            new Handler().postDelayed(this::showGuide, 300);
        }
        Analytics.trackScreen();
        EventLogger.logEvent("album_tab_myAlbum_viewed");
    }

    private void showGuide() {
        if (!isAdded()) return;
        if (CameraPreferences.isAlbumBigCameraGuideShown()) {
            return;
        }
        // The flag is set before the target view is looked up, so if item 1 is not laid out yet
        // the guide counts as shown and is not retried.
        CameraPreferences.setAlbumBigCameraGuideShown();
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();

        Context context = getContext();
        View target = layoutManager.findViewByPosition(1);
        if (!isAdded()) return;
        if (target == null) {
            return;
        }
        int width = target.getWidth();
        int height = target.getHeight();
        int[] location = new int[2];
        target.getLocationOnScreen(location);

        RectF recyclerRect = new RectF(location[0], location[1], location[0] + width, location[1] + height);
        // The anchor sits three quarters across the item and 8 dp below its bottom: an item at (0,
        // 200) sized 400x300 gives an anchor at x 300, y 500 plus 8 dp in pixels.
        location[0] = location[0] + width * 3 / 4;
        location[1] = DensityUtils.dpToPx(8.0F) + location[1] + height;

        View contentView = LayoutInflater.from(context).inflate(R.layout.h5, null);
        TextView titleView = contentView.findViewById(R.id.a8z);
        titleView.setText(R.string.p6);
        Button button = contentView.findViewById(R.id.di);
        button.setBackground(
                DrawableUtils.createRoundRectDrawable(context.getResources().getColor(R.color.ea),
                        context.getResources().getDimension(R.dimen.jk)));

        int realWidth = ScreenUtils.getRealWidth();
        // Popup size is a fraction of the real screen width: at 1080 px, 1080 * 0.114 = 123.12 and
        // 1080 * 0.058 = 62.64, cast to 123 and 62.
        double d = realWidth * 0.114;
        double d2 = realWidth * 0.058;

        TipPopup tipPopup = new TipPopup(context)
                .setContentView(contentView)
                .setSize((int) d, (int) d2)
                .setBackgroundColor(context.getResources().getColor(R.color.n2));

        tipPopup.anchorLocation = location;

        tipPopup = tipPopup
                .setPosition(1)
                .setCancelable(false)
                .setOutsideTouchable(true)
                .setOffset(0.0F, 1.0F);

        int backgroundColor = context.getResources().getColor(R.color.jr);

        Point point = new Point();
        this.getActivity().getWindowManager().getDefaultDisplay().getSize(point);

        // Full-screen dim layer with a transparent cut-out over the highlighted item
        Bitmap output = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        canvas.drawColor(backgroundColor);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // CLEAR mode makes drawRect wipe pixels to fully transparent, cutting the item's rectangle
        // out of the dim layer.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        canvas.drawRect(recyclerRect, paint);
        canvas.save();
        BitmapDrawable drawable = new BitmapDrawable(output);

        tipPopup.contentView.setBackground(drawable);

        TipPopup builtTip = tipPopup.build().show();
        // The popup is not cancelable, so this button is the way the user dismisses it.
        button.setOnClickListener((v) -> dismissGuide(builtTip, v));
    }

    private static void dismissGuide(TipPopup tipPopup, View v) {
        tipPopup.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackScreen();
        this.title = getString(R.string.bw);
    }

    @Override
    protected void onViewCreated(View view) {
        this.rootView = view;
        super.onViewCreated(view);
        Analytics.trackScreen();
    }

    @Override
    public void onGalleryChanged(List<String> list) {
        Logger2.log("MyAlbumFragment onMediaChanged " + Arrays.toString(list.toArray()));
        String galleryAlbumId = GalleryManager.getInstance().albumSource().getAlbumId();
        if (galleryAlbumId == null && GalleryManager.getInstance().albumSource().getAlbumId() == null) {
            if (rootView != null) {
                Analytics.trackScreen();
            }
        } else if (galleryAlbumId != null && galleryAlbumId.equals(GalleryManager.getInstance().albumSource().getAlbumId()) && !list.contains(galleryAlbumId)) {
        } else {
            if (this.adapter != null) {
                this.adapter.setData(GalleryManager.getInstance().albumSource().getAlbumId(), ((AlbumActivity) getActivity()).mediaIds);
                this.adapter.reset();
                this.adapter.notifyDataSetChanged();
                if (this.rootView != null) {
                    Analytics.trackScreen();
                }
            }
        }
    }

    @Override
    protected String getSelectedId() {
        return GalleryManager.getInstance().albumSource().getAlbumId();
    }
}
