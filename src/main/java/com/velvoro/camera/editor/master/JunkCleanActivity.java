/*
 * Summary screen for three junk categories held by the JunkManager singleton: images, videos and
 * GIFs. onCreate builds each category card the same way, with its total size, an empty-state label
 * and a frozen horizontal strip of thumbnails. It also shows an overall size in the header and an
 * express ad loaded after layout. As a PhotoSelectionListener registered with JunkManager, the
 * activity redraws one card and the header whenever onImagesSelected names that category. Tapping
 * a non-empty card opens the matching list activity, and changes made there come back through that
 * callback.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
public class JunkCleanActivity extends BaseActivity implements View.OnClickListener,
        PhotoSelectionListener {
    /**
     * The three card roots. onClick tells them apart by view ID, and onImagesSelected looks up
     * their child views again by ID.
     */
    private View imageGroup;
    private View videoGroup;
    private View gifGroup;
    private RecyclerView imageList;
    private RecyclerView videoList;
    private RecyclerView gifList;
    /**
     * One adapter per strip, kept so onImagesSelected can give it a fresh file list instead of
     * building a new adapter.
     */
    private ThumbnailAdapter imageAdapter;
    private ThumbnailAdapter videoAdapter;
    private ThumbnailAdapter gifAdapter;
    /**
     * Header showing JunkManager's overall total, rewritten after every selection callback.
     */
    private TextView totalSizeText;
    /**
     * Created in onCreate and destroyed in onDestroy.
     */
    private AdContainerView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks up its attributes.
        setTheme(R.style.a1);
        setContentView(R.layout.bg);
        Toolbar toolbar = (Toolbar) findViewById(R.id.ac0);
        toolbar.setNavigationIcon(
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black, null));
        setSupportActionBar(toolbar);
        // getSupportActionBar may return null, so the up-button flags are set only when a bar
        // exists.
        if (getDelegate().getSupportActionBar() != null) {
            getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getDelegate().getSupportActionBar().setHomeButtonEnabled(true);
        }
        // The back arrow simply finishes this activity.
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        totalSizeText = (TextView) findViewById(R.id.s4);
        // FileSizeFormatter turns JunkManager's total size into display text, exposed in its text
        // field.
        FileSizeFormatter formatter = new FileSizeFormatter(JunkManager.getInstance().getTotalSize());
        totalSizeText.setText(formatter.text);

        // Image card. All three cards use the same child IDs, so the same lookups run against
        // imageGroup, videoGroup and gifGroup in turn.
        imageGroup = (ViewGroup) findViewById(R.id.abv);
        imageGroup.setOnClickListener(this);
        TextView textView = (TextView) imageGroup.findViewById(R.id.a03);
        textView.setText(R.string.aqx);
        ImageView imageView = (ImageView) imageGroup.findViewById(R.id.zk);
        imageView.setImageResource(R.drawable.ic_photo_manager_similar_photo);
        View container = imageGroup.findViewById(R.id.zm);
        ProgressBar progressBar = (ProgressBar) imageGroup.findViewById(R.id.zl);
        // The spinner and the uncategorized label are hidden on all three cards, since this screen
        // only shows results that are ready.
        progressBar.setVisibility(View.GONE);
        TextView uncategorizedText = (TextView) imageGroup.findViewById(R.id.zn);
        uncategorizedText.setVisibility(View.GONE);
        TextView emptyText = (TextView) imageGroup.findViewById(R.id.zj);
        // emptyText holds the category's empty message and is shown only when the list has no
        // files.
        emptyText.setText(R.string.ye);
        TextView sizeText = (TextView) imageGroup.findViewById(R.id.zo);
        long size = FileUtils2.getTotalSize(
                Collections.unmodifiableList(JunkManager.getInstance().junkImages));
        sizeText.setText(new FileSizeFormatter(size).text);
        // A read-only view over junkImages, used both for the empty check and as the strip's data.
        List<File> info =
                Collections.unmodifiableList(JunkManager.getInstance().junkImages);
        // For an empty category the message shows and the container takes the nk color. Otherwise
        // the message hides and the background is cleared to transparent (color 0).
        if (info.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            container.setBackgroundColor(
                    ContextCompat.getColor(JunkCleanActivity.this,
                            R.color.nk));
        } else {
            emptyText.setVisibility(View.GONE);
            container.setBackgroundColor(0);
        }
        imageList = (RecyclerView) imageGroup.findViewById(R.id.zi);
        imageList.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                        false));
        imageAdapter = new ThumbnailAdapter();
        imageAdapter.setFiles(info);
        imageList.setAdapter(imageAdapter);
        imageList.addItemDecoration(new GridSpacingDecoration());
        // Freezing drops scroll and touch events on the strip, so it acts as a static preview.
        imageList.setLayoutFrozen(true);

        // Video card: the same steps as the image card, using junkVideos and its own labels.
        videoGroup = (ViewGroup) findViewById(R.id.abw);
        videoGroup.setOnClickListener(this);
        textView = (TextView) videoGroup.findViewById(R.id.a03);
        textView.setText(R.string.aqy);
        imageView = (ImageView) videoGroup.findViewById(R.id.zk);
        imageView.setImageResource(R.drawable.ic_photo_manager_whats_app_video);
        container = videoGroup.findViewById(R.id.zm);
        progressBar = (ProgressBar) videoGroup.findViewById(R.id.zl);
        progressBar.setVisibility(View.GONE);
        uncategorizedText = (TextView) videoGroup.findViewById(R.id.zn);
        uncategorizedText.setVisibility(View.GONE);
        emptyText = (TextView) videoGroup.findViewById(R.id.zj);
        emptyText.setText(R.string.ao1);
        sizeText = (TextView) videoGroup.findViewById(R.id.zo);
        size = FileUtils2.getTotalSize(Collections.unmodifiableList(JunkManager.getInstance().junkVideos));
        sizeText.setText(new FileSizeFormatter(size).text);
        info = Collections.unmodifiableList(JunkManager.getInstance().junkVideos);
        if (info.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            container.setBackgroundColor(
                    ContextCompat.getColor(JunkCleanActivity.this,
                            R.color.nk));
        } else {
            emptyText.setVisibility(View.GONE);
            container.setBackgroundColor(0);
        }
        videoList = (RecyclerView) videoGroup.findViewById(R.id.zi);
        videoList.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                        false));
        videoAdapter = new ThumbnailAdapter();
        videoAdapter.setFiles(info);
        videoList.setAdapter(videoAdapter);
        videoList.addItemDecoration(new GridSpacingDecoration());
        videoList.setLayoutFrozen(true);

        // GIF card: the same steps again, over junkGifs.
        gifGroup = (ViewGroup) findViewById(R.id.abu);
        gifGroup.setOnClickListener(this);
        textView = (TextView) gifGroup.findViewById(R.id.a03);
        textView.setText(R.string.aqw);
        imageView = (ImageView) gifGroup.findViewById(R.id.zk);
        imageView.setImageResource(R.drawable.ic_photo_manager_whats_app_gif);
        container = gifGroup.findViewById(R.id.zm);
        progressBar = (ProgressBar) gifGroup.findViewById(R.id.zl);
        progressBar.setVisibility(View.GONE);
        uncategorizedText = (TextView) gifGroup.findViewById(R.id.zn);
        uncategorizedText.setVisibility(View.GONE);
        emptyText = (TextView) gifGroup.findViewById(R.id.zj);
        emptyText.setText(R.string.ve);
        sizeText = (TextView) gifGroup.findViewById(R.id.zo);
        size =
                FileUtils2.getTotalSize(Collections.unmodifiableList(JunkManager.getInstance().junkGifs));
        sizeText.setText(new FileSizeFormatter(size).text);
        info = Collections.unmodifiableList(JunkManager.getInstance().junkGifs);
        if (info.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            container.setBackgroundColor(
                    ContextCompat.getColor(JunkCleanActivity.this,
                            R.color.nk));
        } else {
            emptyText.setVisibility(View.GONE);
            container.setBackgroundColor(0);
        }
        gifList = (RecyclerView) gifGroup.findViewById(R.id.zi);
        gifList.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                        false));
        gifAdapter = new ThumbnailAdapter();
        gifAdapter.setFiles(info);
        gifList.setAdapter(gifAdapter);
        gifList.addItemDecoration(new GridSpacingDecoration());
        gifList.setLayoutFrozen(true);

        // Registered only after all three adapters and lists exist, because onImagesSelected uses
        // them. It is removed again in onDestroy.
        JunkManager.getInstance().addListener(this);

        // Ad flow: log the ad opportunity, create the view for the same placement name, attach a
        // listener, apply the custom layout, and then load.
        final ViewGroup adContainer = (ViewGroup) findViewById(R.id.aby);
        EventLogger.reportChance("express_ad_clean_photo_top_content");
        adView = new ExpressAdView(this, "express_ad_clean_photo_top_content");
        AdContainerView.AdViewListener adListener =
                new AdContainerView.AdViewListener() {
                    // A failed load leaves the container empty.
                    @Override
                    public void onAdFailed(AdError error) {
                    }

                    @Override
                    public void onAdLoaded(
                            AdContainerView nativeAdView) {
                        // A loaded ad fills the container, centered.
                        adContainer.addView(nativeAdView,
                                new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        Gravity.CENTER));
                    }
                };
        adView.setAdListener(adListener);
        // Maps each part of the ad to a view ID inside the ea layout.
        AdLayoutConfig config = new AdLayoutConfig(R.layout.ea);
        config.mediaViewId = R.id.oe;
        config.titleViewId = R.id.l;
        config.bodyViewId = R.id.a7l;
        config.actionViewId = R.id.a0l;
        config.adChoiceViewId = R.id.a90;
        config.iconViewId = R.id.fk;
        adView.setCustomLayout(config);
        // post runs refreshAd on the main thread after onCreate returns, not during it.
        adContainer.post(this::refreshAd);
    }

    private void refreshAd() {
        adView.load();
    }

    private void onNavigationClick(View view) {
        finish();
    }

    /**
     * onRefresh and onImageChanged are required by PhotoSelectionListener but do nothing on this
     * screen.
     */
    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onImageChanged(ImageInfo imageInfo, int i, int i2) {

    }

    /**
     * name picks the category to redraw. For each known name it recomputes the card size, toggles
     * the empty state as in onCreate, gives the adapter the current list and freezes the strip
     * again. Unknown names change no card, but the header total is refreshed in every case. The
     * images argument is not read.
     */
    @Override
    public final void onImagesSelected(Set<ImageInfo> images, String name) {
        switch (name) {
            case "WHATS_APP_JUNK_IMAGE": {
                TextView sizeText = (TextView) imageGroup.findViewById(R.id.zo);
                long size = FileUtils2.getTotalSize(Collections.unmodifiableList(JunkManager.getInstance().junkImages));
                sizeText.setText(new FileSizeFormatter(size).text);
                ViewGroup container = (ViewGroup)
                        imageGroup.findViewById(R.id.zm);
                TextView emptyText = (TextView)
                        imageGroup.findViewById(R.id.zj);
                List<File> info = Collections.unmodifiableList(
                        JunkManager.getInstance().junkImages);
                if (info.isEmpty()) {
                    emptyText.setVisibility(View.VISIBLE);
                    container.setBackgroundColor(
                            ContextCompat.getColor(JunkCleanActivity.this,
                                    R.color.nk));
                } else {
                    emptyText.setVisibility(View.GONE);
                    container.setBackgroundColor(0);
                }
                imageAdapter.setFiles(info);
                // Setting the adapter again, even the same instance, makes the strip drop its
                // views and lay out from the new list. Freezing is then restored.
                imageList.setAdapter(imageAdapter);
                imageList.setLayoutFrozen(true);
                break;
            }
            case "WHATS_APP_JUNK_VIDEO": {
                TextView sizeText = (TextView) videoGroup.findViewById(R.id.zo);
                long size = FileUtils2.getTotalSize(Collections.unmodifiableList(JunkManager.getInstance().junkVideos));
                sizeText.setText(new FileSizeFormatter(size).text);
                ViewGroup container = (ViewGroup)
                        videoGroup.findViewById(R.id.zm);
                TextView emptyText = (TextView)
                        videoGroup.findViewById(R.id.zj);
                List<File> info = Collections.unmodifiableList(
                        JunkManager.getInstance().junkVideos);
                if (info.isEmpty()) {
                    emptyText.setVisibility(View.VISIBLE);
                    container.setBackgroundColor(
                            ContextCompat.getColor(JunkCleanActivity.this,
                                    R.color.nk));
                } else {
                    emptyText.setVisibility(View.GONE);
                    container.setBackgroundColor(0);
                }
                videoAdapter.setFiles(info);
                videoList.setAdapter(videoAdapter);
                videoList.setLayoutFrozen(true);
                break;
            }
            case "WHATS_APP_JUNK_GIF": {
                TextView sizeText = (TextView) gifGroup.findViewById(R.id.zo);
                long size = FileUtils2.getTotalSize(Collections.unmodifiableList(JunkManager.getInstance().junkGifs));
                sizeText.setText(new FileSizeFormatter(size).text);
                ViewGroup container = (ViewGroup)
                        gifGroup.findViewById(R.id.zm);
                TextView emptyText = (TextView)
                        gifGroup.findViewById(R.id.zj);
                List<File> info = Collections.unmodifiableList(
                        JunkManager.getInstance().junkGifs);
                if (info.isEmpty()) {
                    emptyText.setVisibility(View.VISIBLE);
                    container.setBackgroundColor(
                            ContextCompat.getColor(JunkCleanActivity.this,
                                    R.color.nk));
                } else {
                    emptyText.setVisibility(View.GONE);
                    container.setBackgroundColor(0);
                }
                gifAdapter.setFiles(info);
                gifList.setAdapter(gifAdapter);
                gifList.setLayoutFrozen(true);
                break;
            }
            default:
                break;
        }

        // This runs after the switch, so the header updates even for names outside the three
        // cases.
        FileSizeFormatter formatter = new FileSizeFormatter(JunkManager.getInstance().getTotalSize());
        totalSizeText.setText(formatter.text);
    }

    @Override
    public void onDestroy() {
        // adView is assigned only late in onCreate, so this check covers teardown when creation
        // stopped before that point.
        if (adView != null) {
            adView.destroy();
        }
        // Matches the addListener in onCreate so the singleton stops calling a destroyed activity.
        JunkManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Each card opens its list activity only when its category has files, so tapping an empty card
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.abv) {
            if (!Collections.unmodifiableList(JunkManager.getInstance().junkImages).isEmpty()) {
                startActivity(new Intent(this, ImageListActivity.class));
            }
        } else if (id == R.id.abw) {
            if (!Collections.unmodifiableList(JunkManager.getInstance().junkVideos).isEmpty()) {
                // Videos go to WhatsAppVideoActivity; the other two categories open the list
                // activities in this package.
                startActivity(new Intent(this, WhatsAppVideoActivity.class));
            }
        } else if (id == R.id.abu) {
            if (!Collections.unmodifiableList(JunkManager.getInstance().junkGifs).isEmpty()) {
                startActivity(new Intent(this, GifListActivity.class));
            }
        }
    }
}
