package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Photo grid of one album: the "album_id" argument (or what getSelectedId() gives), or the private
 * album that getAlbumTag() names. A tap hands the photo to the host; a long press starts select
 * mode, where taps toggle photos and onSelected hears the selection.
 */
public class PhotoPickerFragment extends PickerFragment implements GalleryManager.GalleryChangeListener {
    private static final int SELECTED_TINT = 0x802196F3;

    /** Paths of the photos shown, newest first. */
    protected final List<String> pendingItems = new ArrayList<>();
    protected RecyclerView recyclerView;
    protected PhotoAdapter adapter;
    /** The page shows no header (select-photos mode). */
    protected boolean hideHeader;
    protected boolean selectMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideHeader = isSelectPhotosMode;
        selectMode = isSelectPhotosMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setId(R.id.photo_list);
        initList(list);
        return list;
    }

    /** Finds the grid in the page and gives it the adapter. */
    protected void initList(View root) {
        recyclerView = root.findViewById(R.id.photo_list);
        recyclerView.setLayoutManager(new GridLayoutManager(root.getContext(), 3));
        adapter = new PhotoAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    protected void onViewCreated(View view) {
        GalleryManager.getInstance().addListener(this);
        GalleryManager.getInstance().load();
        reload();
    }

    @Override
    public void onDestroyView() {
        GalleryManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    /** Reads the album again; the host's selected media stay selected. */
    public void reload() {
        if (adapter == null) {
            return;
        }
        if (adapter.privateAlbum) {
            adapter.setPaths(PrivateAlbumHelper.getItems(getAlbumTag()));
        } else {
            adapter.setData(getSelectedId(), getActivity() instanceof AlbumActivity ? ((AlbumActivity) getActivity()).mediaIds : null);
        }
        adapter.reset();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGalleryChanged(List<String> albumIds) {
        if (getSelectedId() == null || albumIds.contains(getSelectedId())) {
            reload();
        }
    }

    @Override
    public void onMediaRefresh() {
        reload();
    }

    @Override
    public void clearSelection() {
        exitSelectMode();
    }

    /** The album shown. */
    protected String getSelectedId() {
        return getArguments().getString("album_id");
    }

    /** The private album's tag, or null for a gallery album. */
    protected String getAlbumTag() {
        return null;
    }

    /** The selection changed in select mode; in select-photos mode the host hears it. */
    public void onSelected(List<String> paths) {
        if (isSelectPhotosMode && mediaListener != null) {
            mediaListener.onMediaSelected(paths);
        }
    }

    public void exitSelectMode() {
        selectMode = false;
        if (adapter != null) {
            adapter.selection.selectedPaths.clear();
            adapter.notifyDataSetChanged();
            onSelected(adapter.selection.selectedPaths);
        }
    }

    @Override
    public boolean handleBackPressed() {
        if (selectMode && !isSelectPhotosMode) {
            exitSelectMode();
            return true;
        }
        return false;
    }

    /** Keeps the selected photos; pages that own photos override it. */
    public void persistItems() {
    }

    /** Deletes the selected photos; pages that own photos override it. */
    public void confirmDelete() {
    }

    private void onItemClick(String path) {
        if (selectMode) {
            toggle(path);
        } else if (mediaListener != null) {
            mediaListener.onMediaSelected(Collections.singletonList(path));
        }
    }

    private boolean onItemLongClick(String path) {
        selectMode = true;
        toggle(path);
        return true;
    }

    private void toggle(String path) {
        List<String> selected = adapter.selection.selectedPaths;
        if (!selected.remove(path)) {
            if (isSelectOneMode) {
                selected.clear();
            }
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        onSelected(selected);
    }

    public static final class Selection {
        public final List<String> selectedPaths = new ArrayList<>();
    }

    public final class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final Selection selection = new Selection();
        /** Photos come from the private album's folder rather than the gallery. */
        public boolean privateAlbum;
        /** Thumbnails are kept out of the disk cache. */
        public boolean secure;
        private List<String> mediaIds;

        /** Shows a gallery album; mediaIds are the host's selected paths (may be null). */
        public void setData(String albumId, List<String> mediaIds) {
            this.mediaIds = mediaIds;
            pendingItems.clear();
            for (GalleryManager.MediaItem item : GalleryManager.getInstance().getItems(albumId)) {
                pendingItems.add(item.getPath());
            }
        }

        void setPaths(List<String> paths) {
            mediaIds = null;
            pendingItems.clear();
            pendingItems.addAll(paths);
        }

        /** The selection goes back to the host's selected photos of this album. */
        public void reset() {
            selection.selectedPaths.clear();
            if (mediaIds != null) {
                for (String path : mediaIds) {
                    if (pendingItems.contains(path)) {
                        selection.selectedPaths.add(path);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
            view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setPadding(2, 2, 2, 2);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String path = pendingItems.get(position);
            ImageView view = (ImageView) holder.itemView;
            RequestOptions options = new RequestOptions().centerCrop();
            if (secure) {
                options = options.diskCacheStrategy(DiskCacheStrategy.NONE);
            }
            Glide.with(view).load(new File(path)).apply(options).into(view);
            if (selection.selectedPaths.contains(path)) {
                view.setColorFilter(SELECTED_TINT);
            } else {
                view.clearColorFilter();
            }
            view.setOnClickListener(v -> onItemClick(path));
            view.setOnLongClickListener(v -> onItemLongClick(path));
        }

        @Override
        public int getItemCount() {
            return pendingItems.size();
        }
    }
}
