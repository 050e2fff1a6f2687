/*
 * Builds the lipstick color list from remote config, maps each entry's blend mode name, marks
 * reward-locked colors and keeps an optional ad entry at the front. loadItems appends the colors
 * after the base class's items, gives the first item's color and blend mode to the editor's page,
 * then inserts the ad. refreshItems runs the ad step again and tells the adapter to redraw.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public final class LipstickPage extends BaseMakeupPage {

  public LipstickPage(Activity context, Bundle arguments) {
    super(context, arguments);
  }

  @Override protected final void loadItems() {
    super.loadItems();

    List<Map> conf = RemoteConfig2.getList("Application", "Edit", "Lipstick");
    List<String> rewardList =
        RemoteConfig2.getList("Application", "RewardVideo", "rewardVideoConfig", "lipstick");
    for (int i = 0; i < conf.size(); i++) {
      // 103: regular color item
      MakeupItem2 makeupItem2 = new MakeupItem2(103);

      // The "overlie" string picks the blend mode; any name not listed below falls back to Normal.
      String blendString = (String) conf.get(i).get("overlie");

      switch (blendString) {
        case "Hair":
          makeupItem2.sortIndex = BlendMode.Hair;
          break;
        case "Color":
          makeupItem2.sortIndex = BlendMode.Color;
          break;
        case "Hue":
          makeupItem2.sortIndex = BlendMode.Hue;
          break;
        case "Lighten":
          makeupItem2.sortIndex = BlendMode.Lighten;
          break;
        case "Darken":
          makeupItem2.sortIndex = BlendMode.Darken;
          break;
        case "Multiply":
          makeupItem2.sortIndex = BlendMode.Multiply;
          break;
        case "ColorBurn":
          makeupItem2.sortIndex = BlendMode.ColorBurn;
          break;
        case "SoftLight":
          makeupItem2.sortIndex = BlendMode.SoftLight;
          break;
        case "Luminosity":
          makeupItem2.sortIndex = BlendMode.Luminosity;
          break;
        case "Overlay":
          makeupItem2.sortIndex = BlendMode.Overlay;
          break;
        default:
          makeupItem2.sortIndex = BlendMode.Normal;
          break;
      }

      makeupItem2.colorHex = (String) conf.get(i).get("color");
      makeupItem2.name = (String) conf.get(i).get("name");

      // A color is locked when its name appears in the lipstick reward video list.
      if (rewardList.contains(makeupItem2.name)) {
        makeupItem2.locked = true;
      } else {
        makeupItem2.locked = false;
      }

      makeupItem2.type = MakeupItem2.MakeupType.LipSTicker;
      items.add(makeupItem2);
    }

    if (items.size() > 0) {
      // Uses the first item's own blend mode, and runs before updateAdItem so a newly added ad is
      // not at index 0 yet.
      colorController.setColor(getEditor().getPage(),
          Color.parseColor(items.get(0).colorHex),
          items.get(0).sortIndex);
    }
    updateAdItem();
    // The ad show is logged only when an ad actually sits at the front.
    if (items.size() > 0 && items.get(0).viewType == 102) {
      EventLogger.logEvent("lipstick_ad_show", "name", String.valueOf(AdConfig2.getInstance().lipstickAdId));
      EventLogger.logEvent("total_ecommerce_ad_show");
    }
  }

  private void updateAdItem() {
    String thumbnail = AdConfig2.getInstance().getLipstickThumbnail();
    // An empty thumbnail leaves any existing ad in place; otherwise the old ad at index 0 is
    // replaced, and an ad is added even to an empty list.
    if (!TextUtils.isEmpty(thumbnail)) {
      // 102: ad item, always kept at the first position
      if (items.size() > 0 && items.get(0).viewType == 102) {
        items.remove(0);
      }
      MakeupItem2 item = new MakeupItem2(102);
      item.thumbnailUrl = thumbnail;
      item.link = AdConfig2.getInstance().getLipstickLink(thumbnail);
      item.type = MakeupItem2.MakeupType.LipSTicker;
      items.add(0, item);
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
    // The save event is logged before the base class saves.
    logSaveEvent("lips_color_saved");

    super.onSave();
  }

  @Override protected final int getTitleResId() {
    return R.string.a9z;
  }
}
