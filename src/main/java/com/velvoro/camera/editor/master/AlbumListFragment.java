package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album list of the "all albums" tab: each album's cover, name and photo count. A tap hands the
 * album to the parent picker (a PrivateAlbumCallback).
 */
public class AlbumListFragment extends PickerFragment implements GalleryManager.GalleryChangeListener {
    private final List<AlbumData.AlbumInfo> albums = new ArrayList<>();
    private final AlbumAdapter adapter = new AlbumAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GalleryManager.getInstance().addListener(this);
        GalleryManager.getInstance().load();
        onMediaRefresh();
    }

    @Override
    public void onDestroyView() {
        GalleryManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onGalleryChanged(List<String> albumIds) {
        onMediaRefresh();
    }

    @Override
    public void onMediaRefresh() {
        albums.clear();
        albums.addAll(GalleryManager.getInstance().getAlbums());
        adapter.notifyDataSetChanged();
    }

    private void onAlbumClick(AlbumData.AlbumInfo album) {
        if (getParentFragment() instanceof PrivateAlbumCallback) {
            ((PrivateAlbumCallback) getParentFragment()).onItemSelected(album);
        }
    }

    private final class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            int size = (int) (72 * parent.getResources().getDisplayMetrics().density);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView cover = new ImageView(parent.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(parent.getContext());
            name.setPadding(size / 4, 0, 0, 0);
            row.addView(name);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AlbumData.AlbumInfo album = albums.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            Glide.with(row).load(new File(album.coverPath)).apply(new RequestOptions().centerCrop())
                    .into((ImageView) row.getChildAt(0));
            ((TextView) row.getChildAt(1)).setText(album.name + " (" + album.count + ")");
            row.setOnClickListener(v -> onAlbumClick(album));
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }
}
