/*
 * Shows one live sticker group in a three-column grid and keeps each cell in step with download
 * and reward events. The group and initial position arrive through fragment arguments in onCreate;
 * onCreateView builds the adapter and layout manager the listeners use, subscribes to reward
 * events and registers the download listener once per sticker. Most handlers map an event to a row
 * by scanning the sticker list, then rebind that row or, for progress, update its button directly.
 * Clicking a sticker hands it to MainActivity to apply.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.livesticker.LiveSticker;
import com.keyboard.colorcam.livesticker.LiveStickerGroup;
import com.keyboard.colorcam.widget.ProgressButton;

public final class LiveStickerFragment2 extends BaseFilterPage implements LiveStickerAdapter3.OnLiveStickerClickListener {

    public LiveStickerGroup liveStickerGroup;
    /**
     * Adapter position to bring into view; -1 when the argument is missing.
     */
    public int selectPosition;
    LiveStickerAdapter3 adapter;
    private RecyclerView recyclerView;

    /**
     * Each handler finds the first entry of `stickers` whose `name` equals downloadItem.getName().
     * Events for items not in this group are ignored.
     */
    DownloadManager2.DownloadListener downloadListener = new DownloadManager2.DownloadListener() {
        @Override public void onDownloadStart(DownloadItem downloadItem) {
            // Payload -1 asks the adapter for a partial rebind of only the matching row.
            int length = liveStickerGroup.stickers.size();
            for (int i = 0; i < length; i++) {
                if (TextUtils.equals(liveStickerGroup.stickers.get(i).name, downloadItem.getName())) {
                    adapter.notifyItemChanged(i, Integer.valueOf(-1));
                    return;
                }
            }
        }
        @Override public void onDownloadProgress(DownloadItem downloadItem, float progress) {
            int length = liveStickerGroup.stickers.size();
            for (int i = 0; i < length; i++) {
                if (TextUtils.equals(liveStickerGroup.stickers.get(i).name, downloadItem.getName())) {
                    // Progress bypasses the adapter and sets the button on the laid-out view, so a
                    // row scrolled off screen gets no update; the scan still stops at the first
                    // name match.
                    View view = layoutManager.findViewByPosition(i);
                    if (view != null) {
                        ProgressButton button = (ProgressButton) view.findViewById(R.id.sr);
                        button.setProgress(progress);
                    }
                    return;
                }
            }
        }
        @Override public void onDownloadPaused(DownloadItem downloadItem) {
            int length = liveStickerGroup.stickers.size();
            for (int i = 0; i < length; i++) {
                if (TextUtils.equals(liveStickerGroup.stickers.get(i).name, downloadItem.getName())) {
                    // Paused rows get payload 101, distinct from the -1 used for start and cancel.
                    adapter.notifyItemChanged(i, Integer.valueOf(101));
                    return;
                }
            }
        }
        @Override public void onDownloadSuccess(DownloadItem downloadItem) {
            // Completion does not look up the row. It calls dispatchVisibility() for every finished
            // download.
            dispatchVisibility();
        }
        @Override public void onDownloadQueued(DownloadItem downloadItem) {
        }

        @Override public void onDownloadCancelled(DownloadItem downloadItem) {
            int length = liveStickerGroup.stickers.size();
            for (int i = 0; i < length; i++) {
                if (TextUtils.equals(liveStickerGroup.stickers.get(i).name, downloadItem.getName())) {
                    adapter.notifyItemChanged(i, Integer.valueOf(-1));
                    return;
                }
            }
        }
    };

    private EventListener rewardReceiver = new EventListener() {
        @Override public void onReceive(String event, EventData params) {
            if (TextUtils.equals(event, "storeLiveStickerRewardSuccessNotification")) {
                // Matches on getUniqueName() rather than name, and rebinds the row in full with no
                // payload.
                String name = params.getString("liveStickerUniqueName");
                int length = liveStickerGroup.stickers.size();
                for (int i = 0; i < length; i++) {
                    LiveSticker liveSticker = liveStickerGroup.stickers.get(i);
                    if (TextUtils.equals(liveSticker.getUniqueName(), name)) {
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    };

    private GridLayoutManager layoutManager;

    /**
     * Packs the group and position into arguments, which onCreate reads back under the same keys.
     */
    public static LiveStickerFragment2 newInstance(LiveStickerGroup liveStickerGroup, int selectPosition) {
        LiveStickerFragment2 fragment = new LiveStickerFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("live_sticker_group", liveStickerGroup);
        bundle.putInt("select_position", selectPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveStickerGroup = getArguments().getParcelable("live_sticker_group");
        selectPosition = getArguments().getInt("select_position", -1);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.ew, container, false);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter and layoutManager are assigned only here and the download and reward
        // handlers use them, so registration must stay after their creation.
        adapter = new LiveStickerAdapter3(getActivity(), this, liveStickerGroup.stickers, this);
        recyclerView.setAdapter(adapter);

        // Positions 0 to 5 fill the first two rows and need no scroll; from 6 on it scrolls three
        // items, one row, earlier, so position 10 scrolls to 7.
        if (selectPosition >= 6) {
            recyclerView.scrollToPosition(selectPosition - 3);
        }

        // This subscription is undone in onDestroy(), and the download registrations below are
        // undone in onDestroyView().
        EventBus.subscribe("storeLiveStickerRewardSuccessNotification", rewardReceiver);

        for (LiveSticker liveSticker : liveStickerGroup.stickers) {
            // Each registration uses a download item built from the sticker's name and group name,
            // and the handlers later match events by that name.
            DownloadManager2.getInstance().addListener(FeatureDownloadHelper.newDownloadItem(liveSticker.name, liveSticker.groupName), downloadListener);
        }
        return recyclerView;
    }

    @Override public void onDestroyView() {
        // Unregistered before super.onDestroyView(), so no download callback reaches this fragment
        // after that call.
        DownloadManager2.getInstance().removeListener(downloadListener);
        super.onDestroyView();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.unsubscribe(rewardReceiver);
    }

    @Override
    public void onLiveStickerClick(LiveSticker sticker) {
        // CLEAR_TOP removes any activities above an existing MainActivity in the task before it
        // receives the sticker.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("apply_store_item", sticker);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 closes the follow dialog only if more than 5000 ms passed since its
        // clickTime; at 3000 ms nothing happens and the dialog stays open.
        if (requestCode == 2) {
            com.velvoro.camera.editor.master.FollowUsDialog dialog = adapter.liveStickerDelegate.followUsDialog;
            if (dialog != null && System.currentTimeMillis() - dialog.clickTime > 5000) {
                dialog.closeAction = 2;
                dialog.dismiss();
                FollowAlertPrefs.hideFollowAlert();

            }
        }
    }
}
