/*
 * Builds the hair dye color list from remote config, marks reward-locked colors, and keeps an
 * optional ad entry at the front. loadItems appends the "tone" entries after the base class's
 * items, gives the first item's color to the editor's page, then inserts the ad. refreshItems runs
 * the ad step again and tells the adapter to redraw.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public final class HairDyePage extends BaseMakeupPage {

  public HairDyePage(Activity activity, Bundle arguments) {
    super(activity, arguments);
  }

  @Override protected final void loadItems() {
    super.loadItems();

    List<Map> conf = RemoteConfig2.getList("Application", "Edit", "HairDye");
    List<String> rewardVideoConfig =
        RemoteConfig2.getList("Application", "RewardVideo", "rewardVideoConfig", "hairdye");
    for (Map item : conf) {
      // Entries with any other type are skipped.
      if ("tone".equals(item.get("type"))) {
        // 103: regular color item
        MakeupItem2 makeupItem2 = new MakeupItem2(103);
        makeupItem2.colorHex = (String) item.get("color");
        makeupItem2.name = (String) item.get("name");

        // A color is locked when its name appears in the hair dye reward video list.
        if (rewardVideoConfig.contains(makeupItem2.name)) {
          makeupItem2.locked = true;
        } else {
          makeupItem2.locked = false;
        }

        makeupItem2.type = MakeupItem2.MakeupType.HairDye;
        makeupItem2.sortIndex = BlendMode.Hair;
        items.add(makeupItem2);
      }
    }
    if (items.size() > 0) {
      // Runs before updateAdItem, so a newly added ad does not occupy index 0 yet; the blend mode
      // is always Hair.
      colorController.setColor(getEditor().getPage(),
          Color.parseColor(items.get(0).colorHex),
          BlendMode.Hair);
    }
    updateAdItem();
    // The ad show is logged only when an ad actually sits at the front.
    if (items.size() > 0 && items.get(0).viewType == 102) {
      EventLogger.logEvent("hairdye_ad_show", "name", String.valueOf(AdConfig2.getInstance().hairDyeAdId));
      EventLogger.logEvent("total_ecommerce_ad_show");
    }
  }

  private void updateAdItem() {
    // With an empty list no ad entry is added.
    if (items.size() > 0) {
      // 102: ad item, always kept at the first position
      if (items.get(0).viewType == 102) {
        // An existing ad is removed first, so repeated calls never stack ads.
        items.remove(0);
      }

      String thumbnail = AdConfig2.getInstance().getHairDyeThumbnail();
      if (!TextUtils.isEmpty(thumbnail)) {
        MakeupItem2 item = new MakeupItem2(102);
        item.thumbnailUrl = thumbnail;
        item.link = AdConfig2.getInstance().getHairDyeLink(thumbnail);
        item.type = MakeupItem2.MakeupType.HairDye;
        items.add(0, item);
      }
    }
  }

  @Override public final void refreshItems() {
    super.refreshItems();
    updateAdItem();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override protected final void onSave() {
    logSaveEvent("hair_color_saved");

    super.onSave();
  }

  @Override protected final int getTitleResId() {
    return R.string.a9y;
  }
}
