/*
 * Lists the WhatsApp junk files of one kind, chosen by the "WHATS_APP_JUNK_TYPE" intent extra, and
 * lets the user delete a selection of them. buildItems reads the matching list from the
 * JunkManager singleton and turns it into an ad header followed by up to four category sections.
 * Image, video and GIF types get multi-file rows; other types get one file per row. Selection
 * state lives in selectedFiles, changed through addSelectedFile and removeSelectedFile, and an
 * adapter observer refreshes the size summary and the clean button from it. Confirming the
 * countdown dialog deletes the selection through JunkManager, shows a toast with the freed size
 * and count, and rebuilds the list.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerio.feature.ui.TouchableRecycleView;
import android.support.v4.content.res.ResourcesCompat;

import eu.davidea.flexibleadapter.AnimatorAdapter;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.flexibleadapter.utils.FlexibleUtils;
import eu.davidea.viewholders.FlexibleViewHolder;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class WhatsAppJunkActivity extends BaseActivity {
    /**
     * buildItems sets this toolbar's title, so the field must be assigned before the first
     * buildItems call in onCreate.
     */
    private Toolbar toolbar;
    /**
     * Created in onCreate, handed to every JunkHeaderItem that buildItems makes, and destroyed in
     * onDestroy.
     */
    private AdContainerView adView;
    private TextView summaryView;
    /**
     * Kept in a field so onDestroy can unregister the same instance from the adapter.
     */
    private RecyclerView.AdapterDataObserver observer;

    /**
     * Clickable only while selectedFiles is non-empty, as set by the adapter observer.
     */
    Button cleanButton;
    /**
     * One-shot flag: the first scroll event turns off forward-scroll animation, and later scroll
     * events change nothing.
     */
    boolean userScrolled;

    /**
     * A plain list, so adding the same file twice stores it twice. The delete step copies it into
     * a HashSet, which collapses such repeats.
     */
    List<File> selectedFiles = new ArrayList<>();
    FlexibleAdapter<AbstractFlexibleItem> adapter;
    /**
     * Image junk opens in PhotoPreviewActivity2 with the path passed as "PICTURE_PATH". Every
     * other type goes to a generic VIEW intent typed with FileUtils2's MIME type. Any exception
     * from building or starting that intent, for example when no app handles it, is printed and
     * ignored, so the tap has no visible effect.
     */
    private ImageRowItem.ImageClickListener imageItemListener = new ImageRowItem.ImageClickListener() {
        @Override
        public final void onFileSelected(File file, String notifName) {
            if (notifName.equals("WHATS_APP_JUNK_IMAGE")) {
                Intent intent = new Intent(WhatsAppJunkActivity.this, PhotoPreviewActivity2.class);
                intent.putExtra("PICTURE_PATH", file.getPath());
                startActivity(intent);
            } else {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    String mimeType = FileUtils2.getMimeType(file);
                    intent.setDataAndType(Uri.fromFile(file), mimeType);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * File rows always use the generic VIEW intent, with the same print-and-ignore handling of
     * failures as the non-image branch above.
     */
    private FileItem.FileClickListener fileItemListener = new FileItem.FileClickListener() {
        @Override
        public final void onFileClick(File file) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                String mimeType = FileUtils2.getMimeType(file);
                intent.setDataAndType(Uri.fromFile(file), mimeType);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // List header that hosts the ad view
    final class JunkHeaderItem extends AbstractFlexibleItem implements ISectionable {
        private AdContainerView adView;

        final class HeaderViewHolder extends FlexibleViewHolder {
            ViewGroup container;

            HeaderViewHolder(View view, FlexibleAdapter flexibleAdapter) {
                super(view, flexibleAdapter);
                this.container = (ViewGroup) view.findViewById(R.id.abs);
            }
        }

        JunkHeaderItem(AdContainerView adView) {
            this.adView = adView;
        }

        @Override
        public final void bindViewHolder(FlexibleAdapter flexibleAdapter, RecyclerView.ViewHolder viewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            // A view can have only one parent, and addView throws if it already has one. The ad
            // view is therefore attached only while it is detached, and a holder bound while the
            // ad sits in another container gets no ad.
            if (adView.getParent() == null) {
                // The -1 values are ViewGroup.LayoutParams.MATCH_PARENT, so the ad fills the
                // container in both directions.
                headerViewHolder.container.addView(adView, new ViewGroup.LayoutParams(-1, -1));
            }
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter flexibleAdapter, LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return new HeaderViewHolder(layoutInflater.inflate(R.layout.g5, viewGroup, false), flexibleAdapter);
        }

        @Override
        public final int getLayoutRes() {
            return R.layout.g5;
        }

        /**
         * The header belongs to no section: setHeader ignores its argument and getHeader always
         * returns null.
         */
        @Override
        public final void setHeader(IHeader header) {
        }

        @Override
        public final IHeader getHeader() {
            return null;
        }

        /**
         * Every comparison reports unequal, even with itself, so no two header items, old or new,
         * count as the same item.
         */
        @Override
        public final boolean equals(Object other) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.a1);
        setContentView(R.layout.bo);
        getWindow().setBackgroundDrawable(null);
        // Uses the same placement string as the ExpressAdView created next.
        EventLogger.reportChance("express_ad_clean_photo_top_content");
        adView = new ExpressAdView(this, "express_ad_clean_photo_top_content");
        adView.setAdListener(null);
        // The layout config tells the ad view which view ids in that layout receive the title,
        // action, body, icon, media and ad-choice parts.
        AdLayoutConfig layoutConfig = new AdLayoutConfig(R.layout.ea);
        layoutConfig.titleViewId = R.id.l;
        layoutConfig.actionViewId = R.id.a0l;
        layoutConfig.bodyViewId = R.id.a7l;
        layoutConfig.iconViewId = R.id.fk;
        layoutConfig.mediaViewId = R.id.oe;
        layoutConfig.adChoiceViewId = R.id.a90;
        adView.setCustomLayout(layoutConfig);
        // Loading is posted to the ad view's queue, so it runs later on the UI thread rather than
        // inside onCreate.
        adView.post(() -> loadAd());
        toolbar = (Toolbar) findViewById(R.id.a9f);
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black, null);
        toolbar.setNavigationIcon(upArrow);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        summaryView = (TextView) findViewById(R.id.i1);
        // updateSummary reads JunkManager directly, so it can run before the adapter exists.
        updateSummary();
        cleanButton = (Button) findViewById(R.id.fv);
        TouchableRecycleView recyclerView = (TouchableRecycleView) findViewById(R.id.fx);
        // buildItems depends on toolbar and adView being set above. expandItemsAtStartUp makes the
        // groups show their rows when the list first appears.
        adapter = new FlexibleAdapter<>(buildItems());
        AnimatorAdapter flexibleItemAnimator = adapter.expandItemsAtStartUp().setAnimationOnForwardScrolling(true);
        if (AnimatorAdapter.DEBUG) {
            Log.i(AnimatorAdapter.TAG, "Set animationDuration=375");
        }
        // Each item animation lasts 375 ms; the DEBUG checks only log the values being set.
        flexibleItemAnimator.setAnimationDuration(375L);
        AnimationInterpolator animationInterpolator = new AnimationInterpolator();
        if (AnimatorAdapter.DEBUG) {
            Log.i(AnimatorAdapter.TAG, "Set animationInterpolator=" + FlexibleUtils.getClassName(animationInterpolator));
        }
        flexibleItemAnimator.setAnimationInterpolator(animationInterpolator);
        // Only onChanged is overridden, so the summary and button refresh on whole-data change
        // notifications and not on item-range ones.
        observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public final void onChanged() {
                updateSummary();
                // Example: after the last selected file is removed, size 0 gives the disabled
                // background and a button that ignores taps.
                if (selectedFiles.size() == 0) {
                    cleanButton.setBackgroundResource(R.drawable.kh);
                    cleanButton.setClickable(false);
                } else {
                    cleanButton.setBackgroundResource(ThemeUtils.getThemeResourceId(WhatsAppJunkActivity.this, R.attr.dd));
                    cleanButton.setClickable(true);
                }
            }
        };
        adapter.registerAdapterDataObserver(observer);
        recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Item animations are turned off after the first scroll
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!userScrolled) {
                    userScrolled = true;
                    adapter.setAnimationOnForwardScrolling(false);
                }
            }
        });
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Nothing is deleted by the tap itself; deletion runs only when the countdown
                // dialog reports confirmation through this listener.
                CountdownDialog.ConfirmListener listener = new CountdownDialog.ConfirmListener() {
                    @Override
                    public final void onConfirm() {

                        // The size is summed before deleteFiles runs, while the selected files
                        // still exist on disk.
                        long selectedFilesSize = FileUtils2.getTotalSize(selectedFiles);
                        String selectedSizeStr = (new FileSizeFormatter(selectedFilesSize)).text;
                        String notifName = getIntent().getStringExtra("WHATS_APP_JUNK_TYPE");
                        // The selection is copied into a HashSet, passed through
                        // FileUtils2.filterFiles and handed to JunkManager with the current junk
                        // type; the last argument is null.
                        JunkManager.getInstance().deleteFiles(notifName, FileUtils2.filterFiles(new HashSet<File>(selectedFiles)), null);

                        View toastView = View.inflate(WhatsAppJunkActivity.this, R.layout.kv, null);
                        TextView sizeTextView = (TextView) toastView.findViewById(R.id.a9_);
                        TextView countTextView = (TextView) toastView.findViewById(R.id.a99);
                        // The count comes from the list before it is cleared below, so a file
                        // stored twice counts twice.
                        int fileCount = selectedFiles.size();
                        String justCleanedStr = getResources().getString(R.string.aqz, new Object[]{selectedSizeStr});
                        // The formatted size is looked up inside the localized message so that
                        // only that part gets the highlight color. If the message does not contain
                        // it, indexOf gives -1 and the text stays plain. Example: for a message
                        // such as "Just cleaned 12 MB" with size "12 MB", sizeIndex is 13 and the
                        // span covers 13 to 18.
                        int sizeIndex = justCleanedStr.indexOf(selectedSizeStr);
                        SpannableString spannableText = new SpannableString(justCleanedStr);
                        if (sizeIndex >= 0) {
                            spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.kg)), sizeIndex, sizeIndex + selectedSizeStr.length(), 33);
                        }

                        sizeTextView.setText(spannableText);
                        countTextView.setText(getResources().getString(R.string.ar0, new Object[]{fileCount}));
                        // Built on the application context and using the custom view inflated
                        // above.
                        Toast toast = new Toast(getApplicationContext());
                        toast.setView(toastView);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();

                        // Cleared only after size and count have been read, and before the list is
                        // rebuilt.
                        selectedFiles.clear();

                        FlexibleAdapter<AbstractFlexibleItem> currentAdapter = adapter;
                        List<AbstractFlexibleItem> newItems = buildItems();
                        if (newItems == null) {
                            newItems = new ArrayList<>();
                        }

                        // Replaces the items with animation. The rebuild also resets the toolbar
                        // title and makes a new header that receives the same adView.
                        currentAdapter.updateDataSet(newItems, true);
                    }
                };
                CountdownDialog dialog = new CountdownDialog(WhatsAppJunkActivity.this);
                dialog.listener = listener;
                DialogUtils.show(dialog);

            }
        });
        // The button starts non-clickable until the observer sees a selection.
        cleanButton.setClickable(false);
        selectedFiles.clear();
    }

    private void loadAd() {
        adView.load();
    }

    final void updateSummary() {
        long totalSize;
        // Switching on a null string throws a NullPointerException, so a missing type extra fails
        // here. A type that matches no case leaves the summary text unchanged.
        switch (this.getIntent().getStringExtra("WHATS_APP_JUNK_TYPE")) {
            case "WHATS_APP_JUNK_IMAGE":
                // Each case sums the sizes of the whole JunkManager list for that type, not just
                // the selected files.
                totalSize = FileUtils2.getTotalSize(Collections.unmodifiableList(JunkManager.getInstance().junkImages));
                this.summaryView.setText((new FileSizeFormatter(totalSize)).text);
                break;
            case "WHATS_APP_JUNK_VIDEO":
                totalSize = FileUtils2.getTotalSize(Collections.unmodifiableList(JunkManager.getInstance().junkVideos));
                this.summaryView.setText((new FileSizeFormatter(totalSize)).text);
                break;
            case "WHATS_APP_JUNK_GIF":
                totalSize = FileUtils2.getTotalSize(Collections.unmodifiableList(JunkManager.getInstance().junkGifs));
                this.summaryView.setText((new FileSizeFormatter(totalSize)).text);
                break;
            case "WHATS_APP_JUNK_AUDIO":
                totalSize = FileUtils2.getTotalSize(Collections.unmodifiableList(JunkManager.getInstance().audioFiles));
                this.summaryView.setText((new FileSizeFormatter(totalSize)).text);
                break;
            case "WHATS_APP_JUNK_VOICE":
                totalSize = FileUtils2.getTotalSize(Collections.unmodifiableList(JunkManager.getInstance().voiceFiles));
                this.summaryView.setText((new FileSizeFormatter(totalSize)).text);
                break;
            case "WHATS_APP_JUNK_DOCUMENT":
                totalSize = FileUtils2.getTotalSize(Collections.unmodifiableList(JunkManager.getInstance().documentFiles));
                this.summaryView.setText((new FileSizeFormatter(totalSize)).text);
        }

    }

    private void onNavigationClick(View view) {
        finish();
    }

    final List<AbstractFlexibleItem> buildItems() {
        List<AbstractFlexibleItem> items = new ArrayList<>();
        String notifName = getIntent().getStringExtra("WHATS_APP_JUNK_TYPE");
        List fileList = null;
        // An unmatched type leaves fileList null, so the method returns an empty list with no
        // header and an unchanged title.
        switch (notifName) {
            case "WHATS_APP_JUNK_IMAGE":
                this.toolbar.setTitle(getString(R.string.yd));
                fileList = Collections.unmodifiableList(JunkManager.getInstance().junkImages);
                break;
            case "WHATS_APP_JUNK_VIDEO":
                this.toolbar.setTitle(getString(R.string.ao0));
                fileList = Collections.unmodifiableList(JunkManager.getInstance().junkVideos);
                break;
            case "WHATS_APP_JUNK_GIF":
                this.toolbar.setTitle(getString(R.string.vd));
                fileList = Collections.unmodifiableList(JunkManager.getInstance().junkGifs);
                break;
            case "WHATS_APP_JUNK_AUDIO":
                this.toolbar.setTitle(getString(R.string.e9));
                fileList = Collections.unmodifiableList(JunkManager.getInstance().audioFiles);
                break;
            case "WHATS_APP_JUNK_VOICE":
                this.toolbar.setTitle(getString(R.string.ao5));
                fileList = Collections.unmodifiableList(JunkManager.getInstance().voiceFiles);
                break;
            case "WHATS_APP_JUNK_DOCUMENT":
                this.toolbar.setTitle(getString(R.string.r8));
                fileList = Collections.unmodifiableList(JunkManager.getInstance().documentFiles);
        }

        // Empty or missing data returns an empty list, so neither the header nor the ad appears.
        if (fileList != null && !fileList.isEmpty()) {
            items.add(new JunkHeaderItem(adView));
            List<File> cameraFiles = new ArrayList<>();
            List<File> countryFiles = new ArrayList<>();
            List<File> systemFiles = new ArrayList<>();
            List<File> othersFiles = new ArrayList<>();

            for (File file : (List<File>) fileList) {
                // A category outside 1 to 4 matches no case, so that file appears in no section.
                switch (FileUtils2.getFileCategory(file)) {
                    case 1:
                        cameraFiles.add(file);
                        break;
                    case 2:
                        countryFiles.add(file);
                        break;
                    case 3:
                        systemFiles.add(file);
                        break;
                    case 4:
                        othersFiles.add(file);
                        break;
                }
            }

            // Sections are added in category order 1, 2, 3, 4, and only when non-empty. Image,
            // video and GIF types go through buildImageSection; all other types go through
            // buildFileSection.
            if (!cameraFiles.isEmpty()) {
                if (!notifName.equals("WHATS_APP_JUNK_IMAGE") && !notifName.equals("WHATS_APP_JUNK_VIDEO") && !notifName.equals("WHATS_APP_JUNK_GIF")) {
                    items.add(buildFileSection(cameraFiles, 1, notifName));
                } else {
                    items.add(buildImageSection(cameraFiles, 1, notifName));
                }
            }

            if (!countryFiles.isEmpty()) {
                if (!notifName.equals("WHATS_APP_JUNK_IMAGE") && !notifName.equals("WHATS_APP_JUNK_VIDEO") && !notifName.equals("WHATS_APP_JUNK_GIF")) {
                    items.add(buildFileSection(countryFiles, 2, notifName));
                } else {
                    items.add(buildImageSection(countryFiles, 2, notifName));
                }
            }

            if (!systemFiles.isEmpty()) {
                if (!notifName.equals("WHATS_APP_JUNK_IMAGE") && !notifName.equals("WHATS_APP_JUNK_VIDEO") && !notifName.equals("WHATS_APP_JUNK_GIF")) {
                    items.add(buildFileSection(systemFiles, 3, notifName));
                } else {
                    items.add(buildImageSection(systemFiles, 3, notifName));
                }
            }

            if (!othersFiles.isEmpty()) {
                if (!notifName.equals("WHATS_APP_JUNK_IMAGE") && !notifName.equals("WHATS_APP_JUNK_VIDEO") && !notifName.equals("WHATS_APP_JUNK_GIF")) {
                    items.add(buildFileSection(othersFiles, 4, notifName));
                } else {
                    items.add(buildImageSection(othersFiles, 4, notifName));

                }
            }

            return items;
        } else {
            return items;
        }
    }

    private JunkGroupItem buildImageSection(List<File> files, int category, String notifName) {
        long totalSize = FileUtils2.getTotalSize(files);
        String sizeStr = (new FileSizeFormatter(totalSize)).text;
        JunkGroupItem groupItem = new JunkGroupItem(category, sizeStr);
        int filesCount = files.size();
        // Files are put into rows of up to three
        for (int index = 0; index < filesCount; index++) {
            // Each pass takes files[index], then files[index+1] and files[index+2] when they
            // exist, and leaves index on the last file used so the loop's index++ starts the next
            // row. Example with 5 files: the first pass takes 0, 1, 2 and ends with index 2. The
            // second takes 3 and 4, finds 5 out of range, resets index to 4, and the loop stops at
            // 5.
            List<File> imageFiles = new ArrayList<>();
            int nextIndex = index + 1;
            imageFiles.add(files.get(index));
            if (nextIndex < filesCount) {
                imageFiles.add(files.get(nextIndex));
                index = nextIndex + 1;
            } else {
                // With no second file, index moves one past the end so the third-file check below
                // fails, and nextIndex keeps the old index for the reset.
                int swapIndex = nextIndex;
                nextIndex = index;
                index = swapIndex;
            }

            if (index < filesCount) {
                imageFiles.add(files.get(index));
            } else {
                index = nextIndex;
            }

            // Every row shares imageItemListener and points back to its group, whose label is the
            // section's total formatted size.
            ImageRowItem rowItem = new ImageRowItem(this, imageFiles, notifName);
            groupItem.items.add(rowItem);
            rowItem.listener = imageItemListener;
            rowItem.group = groupItem;
        }

        return groupItem;
    }

    private FileGroupItem buildFileSection(List<File> files, int category, String notifName) {
        long totalSize = FileUtils2.getTotalSize(files);
        String sizeStr = (new FileSizeFormatter(totalSize)).text;
        FileGroupItem groupItem = new FileGroupItem(category, sizeStr);
        int filesCount = files.size();

        // One FileItem per file, in list order, each sharing fileItemListener and pointing back to
        // its group.
        for (int i = 0; i < filesCount; i++) {
            FileItem fileItem = new FileItem(this, files.get(i), notifName);
            groupItem.children.add(fileItem);
            fileItem.listener = fileItemListener;
            fileItem.group = groupItem;
        }

        return groupItem;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same observer instance that onCreate registered.
        this.adapter.unregisterAdapterDataObserver(this.observer);
        if (adView != null) {
            adView.destroy();
        }

        selectedFiles.clear();
    }

    /**
     * Adding does not check for duplicates. Removing drops the first entry equal by File.equals,
     * which compares paths, and does nothing if none is present.
     */
    public final void addSelectedFile(File file) {
        selectedFiles.add(file);
    }

    public final void removeSelectedFile(File file) {
        selectedFiles.remove(file);
    }
}
