/*
 * Lists the groups returned by the sticker manager in a two-column grid and routes taps to a
 * detail screen or to an apply flow. onCreate takes the group list; onCreateView builds the
 * adapter over it, subscribes to reward events and registers one download listener per group.
 * Download and reward handlers find a row by scanning that list and rebind it. The apply flow
 * depends on the entry_from argument: some values open a screen directly, others first request a
 * permission and then open the album.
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

import com.keyboard.colorcam.sticker.StickerGroup;

import java.util.ArrayList;
import java.util.List;

public final class StickerStoreFragment extends BaseFilterPage implements StickerGroupAdapter.OnStickerGroupClickListener {

    private RecyclerView recyclerView;
    /**
     * Starts empty and is replaced in onCreate; the handlers index it by adapter position, so it
     * must match the list the adapter was built with.
     */
    private List<StickerGroup> stickerGroups = new ArrayList<>();
    private StickerGroupAdapter adapter;
    DownloadManager2.DownloadListener stickerListener = new DownloadManager2.DownloadListener() {
        // Payload -1 rebinds only the matching row; the first zipName match wins.
        @Override public void onDownloadStart(DownloadItem downloadItem) {
            int length = stickerGroups.size();
            for (int i = 0; i < length; i++) {
                if (TextUtils.equals(stickerGroups.get(i).zipName, downloadItem.getName())) {
                    adapter.notifyItemChanged(i, Integer.valueOf(-1));
                    return;
                }
            }
        }
        @Override public void onDownloadProgress(DownloadItem downloadItem, float progress) {
            int length = stickerGroups.size();
            for (int i = 0; i < length; i++) {
                if (TextUtils.equals(stickerGroups.get(i).zipName, downloadItem.getName())) {
                    // Unlike the start, pause and cancel payloads, progress passes its float value
                    // straight to the adapter as the payload.
                    adapter.notifyItemChanged(i, progress);
                    return;
                }
            }
        }
        @Override public void onDownloadPaused(DownloadItem downloadItem) {
            int length = stickerGroups.size();
            for (int i = 0; i < length; i++) {
                if (TextUtils.equals(stickerGroups.get(i).zipName, downloadItem.getName())) {
                    adapter.notifyItemChanged(i, Integer.valueOf(101));
                    return;
                }
            }
        }
        @Override public void onDownloadSuccess(DownloadItem downloadItem) {
            // Completion calls dispatchVisibility() without locating the row.
            dispatchVisibility();
        }
        @Override public void onDownloadQueued(DownloadItem downloadItem) {
        }

        @Override public void onDownloadCancelled(DownloadItem downloadItem) {
            int length = stickerGroups.size();
            for (int i = 0; i < length; i++) {
                if (TextUtils.equals(stickerGroups.get(i).zipName, downloadItem.getName())) {
                    adapter.notifyItemChanged(i, Integer.valueOf(-1));
                    return;
                }
            }
        }
    };

    private EventListener stickerRewardReceiver = new EventListener() {
        @Override public void onReceive(String event, EventData params) {
            // Only sticker reward notifications are handled. The first group whose getUniqueName()
            // matches is fully rebound.
            if (TextUtils.equals(event, "storeStickerRewardSuccessNotification")) {
                // A name that matches no group leaves every row untouched.
                String name = params.getString("groupUniqueName");
                int length = stickerGroups.size();
                for (int i = 0; i < length; i++) {
                    StickerGroup filterGroup = stickerGroups.get(i);
                    if (TextUtils.equals(filterGroup.getUniqueName(), name)) {
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    };

    @Override public void onStickerGroupClick(StickerGroup stickerGroup) {

        int entryFrom = getArguments().getInt("entry_from");
        Intent intent = new Intent(getActivity(), StickerDetailActivity.class);
        intent.putExtra("from", "store");
        // The group itself is the extra, sent with a fixed source tag and the entry value for the
        // detail screen.
        intent.putExtra("sticker_group_bundle", stickerGroup);
        intent.putExtra("entry_from", entryFrom);
        startActivity(intent);
    }

    @Override public void onStickerGroupAction(final StickerGroup stickerGroup) {
        // A missing entry_from reads as 0 and so takes the permission path below.
        int entryFrom = getArguments().getInt("entry_from");
        // Entries 1 and 3 apply directly: 1 opens EditPhotoActivity and 3 opens
        // StickerGroupActivity through the switch below.
        if (entryFrom == 1 || entryFrom == 3) {
            Class cls;
            switch (entryFrom) {
                case 0:
                    cls = MainActivity.class;
                    break;
                case 1:
                    cls = EditPhotoActivity.class;
                    break;
                case 3:
                    cls = StickerGroupActivity.class;
                    break;
                default:
                    cls = MainActivity.class;
            }
            Intent intent = new Intent(getActivity(), cls);
            // Logged before the activity starts, whereas the permission path logs only after the
            // grant.
            EventLogger.logEvent("sticker_store_apply", "groupname", stickerGroup.zipName);
            intent.putExtra("apply_store_item", stickerGroup);
            // A MainActivity target gets the open-camera action; other targets instead get the
            // sticker menu controller name and the apply entry type.
            if (cls == MainActivity.class) {
                intent.setAction("com.action.keyboard.colorcam.open.camera");
            } else {
                intent.putExtra("controller_name", "MENU_STICKER");
                intent.putExtra("intent_extra_entry_type", EditEntryType.EffectSource.EffectsApply);
            }
            // With SINGLE_TOP and CLEAR_TOP together an existing instance of the target is kept
            // and receives the intent instead of being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else if (entryFrom == 2
                || entryFrom == 0) {

            // Entries 0 and 2 need a permission before the album opens; any other entry value
            // makes the action do nothing.
            PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
                @Override public void onGranted() {
                    EventLogger.logEvent("sticker_store_apply", "groupname", stickerGroup.zipName);
                    Intent intent = new Intent(getActivity(), AlbumActivity.class);
                    intent.putExtra("apply_store_item", stickerGroup);
                    // The album opens to pick a single photo with the return-data flag false, and
                    // the chosen sticker group travels with the intent.
                    intent.putExtra("intent_extra_album_select_a_photo", true);
                    intent.putExtra("intent_extra_album_select_a_photo_should_return_data", false);
                    intent.putExtra("intent_extra_album_from_key", "intent_extra_album_from_home");
                    intent.putExtra("intent_extra_entry_type", EditEntryType.EffectSource.EffectsApply);
                    startActivity(intent);
                }
                // Denial is silent: nothing is logged and no screen opens.
                @Override public void onDenied() {
                }
            };

            PermissionHelper.request(this, callback, 3, "storeApply");

        }

    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stickerGroups = StickerManager.getInstance().getGroups();

    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.ex, container, false);
        adapter = new StickerGroupAdapter(getActivity(), this, stickerGroups);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Subscribed here but undone only in onDestroy, while download listeners are removed in
        // onDestroyView.
        EventBus.subscribe("storeStickerRewardSuccessNotification", stickerRewardReceiver);

        for (StickerGroup stickerGroup : stickerGroups) {
            // The group itself is registered as the download item, so its `zipName` is what the
            // handlers compare against.
            DownloadManager2.getInstance().addListener(stickerGroup, stickerListener);
        }
        return recyclerView;
    }

    @Override public void onStart() {
        super.onStart();
        // Logs once per onStart() call, not once per fragment creation.
        EventLogger.logEvent("stickerStorePageShowed");
    }

    @Override public void onDestroyView() {
        // Unregistered before super.onDestroyView(), mirroring the registrations in onCreateView.
        DownloadManager2.getInstance().removeListener(stickerListener);
        super.onDestroyView();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.unsubscribe(stickerRewardReceiver);
    }
}
