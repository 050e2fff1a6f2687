/*
 * Lets the user pick a sticker from a group list fragment on top and a ViewPager with one page per
 * loaded group; the two are kept in step, so choosing in either moves the other. The starting
 * group and scroll offset come from the launching intent, and the same keys go into the result on
 * pick, close or back. Groups are reloaded when the event bus reports "sticker_update_finish" or a
 * store item arrives through onNewIntent. Sticker downloads are logged for one launch source, and
 * immersive mode is pinned so that regaining focus reapplies it at once.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.keyboard.colorcam.sticker.Sticker;
import com.keyboard.colorcam.sticker.StickerGroup;
import android.support.v4.view.ViewPager;

import java.util.List;

public class StickerGroupActivity extends ImmersiveActivity implements StickerGroupFragment.OnStickerSelectedListener {
  StickerPagerAdapter pagerAdapter;
  private ViewPager viewPager;
  private List<StickerGroup> stickerGroups;
  private String fromSource;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.aw);
    // Makes the inherited focus handling reapply full screen at once instead of after 1.5 s.
    visibilityPinned = true;
    fromSource = getIntent().getStringExtra("from");
    ImageView closeBtn = (ImageView) findViewById(R.id.nd);
    closeBtn.setOnClickListener(this::onCloseClicked);
    StickerGroup selectedGroup = getIntent().getParcelableExtra("EXTRA_SELECTED_GROUP");
    if (selectedGroup == null) {
      // Falls back to the first loaded group when the caller passed none.
      selectedGroup = StickerManager.getInstance().waitForLoadedGroups().get(0);
    }
    int offset = getIntent().getIntExtra("EXTRA_OFFSET", 0);
    StickerGroupListFragment fragment = StickerGroupListFragment.newInstance(selectedGroup, false, offset);
    // commitNow attaches the fragment synchronously, so lookups by this tag succeed for the rest
    // of onCreate, including selectGroup below.
    getSupportFragmentManager().beginTransaction().add(R.id.jh, fragment, "FRAGMENT_STICKERGROUP_2").commitNow();
    fragment.listener = new StickerController.Listener() {
      @Override
      public final void onGroupSelected(StickerGroup group) {
        selectGroup(group);
      }

      @Override
      public final void openStore() {
        Intent intent = new Intent(StickerGroupActivity.this, StorePageActivity.class);
        intent.putExtra("intent_key_default_tab", "tab_sticker");
        intent.putExtra("show_default_tab_only", true);
        intent.putExtra("entry_from", 3);
        startActivity(intent);
      }
    };
    viewPager = (ViewPager) findViewById(R.id.abd);
    stickerGroups = StickerManager.getInstance().waitForLoadedGroups();
    viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // Swiping the pager scrolls the group list to that page and marks its group as selected.
        StickerGroupListFragment fragment = getStickerFragment();
        if (fragment != null) {
          fragment.scrollToIndex(position);
          fragment.selectGroup(stickerGroups.get(position));
        }
      }

      @Override
      public void onPageScrollStateChanged(int value) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }
    });
    pagerAdapter = new StickerPagerAdapter(getSupportFragmentManager(), stickerGroups);
    pagerAdapter.listener = this;
    viewPager.setAdapter(pagerAdapter);

    // Runs last because it needs both viewPager and stickerGroups to be set.
    selectGroup(selectedGroup);
    // Both listeners are fields set during construction, before onCreate runs, so they are
    // non-null here.
    EventBus.subscribe("sticker_update_finish", notificationReceiver);
    DownloadManager2.getInstance().addListener(stickerListener);
  }

  private EventListener notificationReceiver = (eventName, data) -> onStickerUpdated(eventName, data);

  private void onStickerUpdated(String eventName, EventData data) {
    // Ignored when there is no event data or before the pager exists.
    if (TextUtils.equals(eventName, "sticker_update_finish") && data != null) {
      if (viewPager == null) {
        return;
      }
      int pageIndex = viewPager.getCurrentItem();
      // The group on screen is captured before reloading, then found again by indexOf in the new
      // list so the pager stays on it; indexOf gives -1 if that group is gone.
      StickerGroup lastChosenGroup = stickerGroups.get(pageIndex);
      stickerGroups = StickerManager.getInstance().waitForLoadedGroups();
      if (pagerAdapter != null) {
        pagerAdapter.setGroups(stickerGroups);
        int index = stickerGroups.indexOf(lastChosenGroup);
        viewPager.setCurrentItem(index);
      }
    }
  }

  private DownloadManager2.DownloadListener stickerListener = new DownloadManager2.DownloadListener() {
    @Override
    public final void onDownloadStart(DownloadItem item) {
      if (item instanceof Sticker || item instanceof StickerGroup) {
        // Skips groups that are already downloaded, so the log counts only new downloads started
        // while the activity was opened with the "EXTRA_FREEZING_STEICKER" source.
        if (StickerManager.getInstance().findGroup(item.getGroupName()).isDownloaded()) {
          return;
        }
        if (TextUtils.equals(fromSource, "EXTRA_FREEZING_STEICKER")) {
          EventLogger.logEvent("temp_freeze_page_sticker_download");
        }
      }
    }

    @Override
    public final void onDownloadProgress(DownloadItem item, float progress) {}

    @Override
    public final void onDownloadSuccess(DownloadItem item) {}

    @Override
    public final void onDownloadFailed(DownloadItem item) {}

    @Override
    public final void onDownloadPaused(DownloadItem item) {}

    @Override
    public final void onDownloadCancelled(DownloadItem item) {}
  };

  private void onCloseClicked(View view) {
    setCancelResult();
    finish();
  }

  private StickerGroupListFragment getStickerFragment() {
    return (StickerGroupListFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_STICKERGROUP_2");
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    StickerGroup storeStickerGroup = intent.getParcelableExtra("apply_store_item");
    // Only an intent carrying a store group triggers the reload. The pager and the fragment's list
    // both get the fresh groups, the list scrolls to the store group, and the pager moves to it.
    if (storeStickerGroup != null) {
      stickerGroups = StickerManager.getInstance().waitForLoadedGroups();
      pagerAdapter.setGroups(stickerGroups);
      StickerGroupListFragment fragment = getStickerFragment();
      if (fragment != null) {
        fragment.groups = stickerGroups;
        fragment.adapter.setGroups(stickerGroups);
        fragment.adapter.notifyDataSetChanged();
        fragment.scrollToIndex(stickerGroups.indexOf(storeStickerGroup));
      }
      selectGroup(storeStickerGroup);
    }
  }

  private void selectGroup(StickerGroup group) {
    // Null or unknown groups are ignored, so indexOf never returns -1 here.
    if (group != null && stickerGroups.contains(group)) {
      viewPager.setCurrentItem(stickerGroups.indexOf(group));
      StickerGroupListFragment stickerGroupListFragment = getStickerFragment();
      if (stickerGroupListFragment != null) {
        stickerGroupListFragment.selectGroup(group);
      }
    }
  }

  @Override
  public void onBackPressed() {
    setCancelResult();
    super.onBackPressed();
  }

  /**
   * while resumed, losing window focus leaves the immersive flags in place
   */
  @Override
  public void onResume() {
    super.onResume();
    // Set after super.onResume, which clears it, so the flag holds for the rest of the resumed
    // period.
    resumed = true;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Applies this pair of animations to the transition that follows the pause.
    overridePendingTransition(R.anim.a6, R.anim.ag);
  }

  @Override
  public void onDestroy() {
    StickerGroupListFragment fragment = getStickerFragment();
    if (fragment != null) {
      // Uses commitAllowingStateLoss because the state may already be saved by the time onDestroy
      // runs. The listener is dropped so the fragment no longer calls back into this activity.
      getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
      fragment.listener = null;
    }
    EventBus.unsubscribe(notificationReceiver);
    DownloadManager2.getInstance().removeListener(stickerListener);
    super.onDestroy();
  }

  @Override
  public final void onStickerSelected(Sticker sticker) {
    Intent data = new Intent();
    // These use the same keys onCreate reads, so passing them back restores the same group and
    // scroll position.
    data.putExtra("EXTRA_SELECTED_GROUP", getStickerFragment().getSelectedGroup());
    data.putExtra("EXTRA_OFFSET", getStickerFragment().getScrollOffset());
    data.putExtra("EXTRA_STICKER_TO_SHOW", sticker);
    setResult(RESULT_OK, data);
    EventLogger.logEvent("sticker_apply", "groupname", sticker.groupName);
    finish();
  }

  /**
   * Called on close and on back, so those exits return the current position with RESULT_CANCELED.
   * The fragment must still be attached, because its lookup result is used without a null check.
   */
  private void setCancelResult() {
    Intent data = new Intent();
    data.putExtra("EXTRA_SELECTED_GROUP", getStickerFragment().getSelectedGroup());
    data.putExtra("EXTRA_OFFSET", getStickerFragment().getScrollOffset());
    setResult(RESULT_CANCELED, data);
  }
}
