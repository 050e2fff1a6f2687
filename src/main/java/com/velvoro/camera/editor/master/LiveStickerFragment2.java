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
    public int selectPosition;
    private LiveStickerAdapter3 adapter;
    private RecyclerView recyclerView;

    /**
     * Each handler finds the first entry of `c` whose `a` equals downloadItem.a(). Events for
     * items not in this group are ignored.
     */
    StickerDownloadManager.StickerDownloadListener downloadListener = new StickerDownloadManager.StickerDownloadListener() {
        @Override public void onDownloadStarted(DownloadEvent downloadItem) {
            int length = liveStickerGroup.c.size();
            for (int i = 0; i < length; i++) {
                if (TextUtils.equals(liveStickerGroup.c.get(i).a, downloadItem.a())) {
                    // Payload -1 asks the adapter for a partial rebind. Started and cancelled both
                    // send -1, and paused sends 101.
                    adapter.notifyItemChanged(i, Integer.valueOf(-1));
                    return;
                }
            }
        }
        @Override public void onDownloadProgress(DownloadEvent downloadItem, float progress) {
            int length = liveStickerGroup.c.size();
            for (int i = 0; i < length; i++) {
                if (TextUtils.equals(liveStickerGroup.c.get(i).a, downloadItem.a())) {
                    // Progress updates the visible ProgressButton directly instead of notifying
                    // the adapter. Rows that are off screen return a null view and are skipped.
                    View view = layoutManager.findViewByPosition(i);
                    if (view != null) {
                        ProgressButton button = (ProgressButton) view.findViewById(R.id.sr);
                        button.setProgress(progress);
                    }
                    return;
                }
            }
        }
        @Override public void onDownloadPaused(DownloadEvent downloadItem) {
            int length = liveStickerGroup.c.size();
            for (int i = 0; i < length; i++) {
                if (TextUtils.equals(liveStickerGroup.c.get(i).a, downloadItem.a())) {
                    adapter.notifyItemChanged(i, Integer.valueOf(101));
                    return;
                }
            }
        }
        @Override public void onDownloadComplete(DownloadEvent downloadItem) {
            // Completion does not look up the row. It calls Z() for every finished download.
            Z();
        }
        // Queued events are ignored, so the row keeps its previous state.
        @Override public void onDownloadQueued(DownloadEvent downloadItem) {
        }

        @Override public void onDownloadCancelled(DownloadEvent downloadItem) {
            int length = liveStickerGroup.c.size();
            for (int i = 0; i < length; i++) {
                if (TextUtils.equals(liveStickerGroup.c.get(i).a, downloadItem.a())) {
                    adapter.notifyItemChanged(i, Integer.valueOf(-1));
                    return;
                }
            }
        }
    };

    private EventListener rewardReceiver = new EventListener() {
        @Override public void onReceive(String event, EventParams params) {
            // Only reward notifications are handled. The matching row is rebound without a
            // payload, which gives it a full refresh.
            if (TextUtils.equals(event, "storeLiveStickerRewardSuccessNotification")) {
                String name = params.getString("liveStickerUniqueName");
                int length = liveStickerGroup.c.size();
                for (int i = 0; i < length; i++) {
                    LiveSticker liveSticker = liveStickerGroup.c.get(i);
                    if (TextUtils.equals(liveSticker.I_(), name)) {
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    };

    private GridLayoutManager layoutManager;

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
        // This defaults to -1 when the argument is absent, and that value never triggers the
        // initial scroll.
        selectPosition = getArguments().getInt("select_position", -1);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.ew, container, false);
        layoutManager = new GridLayoutManager(l(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveStickerAdapter3(l(), this, liveStickerGroup.c, this);
        recyclerView.setAdapter(adapter);

        // With 3 columns, scrolling to selectPosition - 3 brings the row above the selection into
        // view. For example, 7 scrolls to 4. Positions in the first two rows (0–5) stay at the
        // top.
        if (selectPosition >= 6) {
            recyclerView.scrollToPosition(selectPosition - 3);
        }

        // This subscription is undone in t(), and the download registrations below are undone in
        // g().
        EventBus.subscribe("storeLiveStickerRewardSuccessNotification", rewardReceiver);

        for (LiveSticker liveSticker : liveStickerGroup.c) {
            StickerDownloadManager.getInstance().registerListener(StickerUtils.newDownloadItem(liveSticker.a, liveSticker.c), downloadListener);
        }
        return recyclerView;
    }

    @Override public void g() {
        // Unregistered before super.g(), so no download callback reaches this fragment after that
        // call.
        StickerDownloadManager.getInstance().unregisterListener(downloadListener);
        super.g();
    }

    @Override public void t() {
        super.t();
        EventBus.unsubscribe(rewardReceiver);
    }

    @Override
    public void onLiveStickerClick(LiveSticker sticker) {
        Intent intent = new Intent(l(), MainActivity.class);
        intent.putExtra("apply_store_item", sticker);
        // CLEAR_TOP brings an existing MainActivity forward and finishes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            com.velvoro.camera.editor.master.FollowUsDialog dialog = adapter.liveStickerDelegate.followDialog;
            // The dialog is closed only if more than 5000 ms have passed since its clickTime. A
            // quicker return leaves it open.
            if (dialog != null && System.currentTimeMillis() - dialog.clickTime > 5000) {
                dialog.closeAction = 2;
                dialog.dismiss();
                FollowAlertPrefs.hideFollowAlert();

            }
        }
    }
}
