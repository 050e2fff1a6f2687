/*
 * Turns remote config lists into static maps of reward groups and coupons, both keyed by name.
 * Each group is merged with its per-fragment piece counts, saved in the "lucky_game_data" prefs as
 * a comma-separated string under the group's name. reload runs when the class loads and again on
 * every config change. It clears and refills the same map objects, so references returned by the
 * getters stay valid and see the new contents. recordCollect increments a count in memory and
 * writes the group's string back.
 */
package com.velvoro.camera.editor.master;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LuckyGameManager {
  private static LuckyGameManager instance;
  /**
   * A later entry with the same name replaces an earlier one.
   */
  private static HashMap<String, RewardGroup> rewardGroups = new HashMap<>();
  private static HashMap<String, Coupon> coupons = new HashMap<>();
  private static SharedPrefs storage = SharedPrefs.getInstance(AppContext.getContext(), "lucky_game_data");
  public NameProvider nameProvider;

  // The lucky screens read the maps without loading them: the config fills them on first use and on each change.
  static {
    reload();
    RemoteConfig2.addListener(LuckyGameManager::reload);
  }

  public static HashMap<String, RewardGroup> getRewardGroups() {
    return rewardGroups;
  }

  public static HashMap<String, Coupon> getCoupons() {
    return coupons;
  }

  /**
   * Created lazily on the first call.
   */
  public static LuckyGameManager getInstance() {
    if (instance == null) {
      instance = new LuckyGameManager();
    }
    return instance;
  }

  public static void reload() {
    // Cleared in place rather than replaced, so holders of the map see the reload.
    rewardGroups.clear();

    List<HashMap<String, Object>> groupConfigs = (List<HashMap<String, Object>>) RemoteConfig2
        .getList("Application", "Game", "LuckyGame", "RewardGroupConfig");
    for (HashMap<String, Object> groupConfig : groupConfigs) {
      String name = (String) groupConfig.get("name");
      String homeUrl = (String) groupConfig.get("homeurl");

      List<RewardGroup.Fragment2> fragments = new ArrayList<>();
      List<HashMap<String, Object>> fragmentList = (List<HashMap<String, Object>>) groupConfig.get("fraglist");
      // Fragments beyond the stored counts start at zero; a new group gets nine.
      List<Integer> collectedCountList = loadCollectCounts(name);
      for (int i = 0; i < fragmentList.size(); i++) {
        HashMap<String, Object> fragment = fragmentList.get(i);
        String fragName = (String) fragment.get("name");
        String fragUrl = (String) fragment.get("Url");
        fragments.add(new RewardGroup.Fragment2(i, fragUrl,
            i < collectedCountList.size() ? collectedCountList.get(i) : 0, fragName));
      }

      // This counts fragments with a nonzero stored count, not the total of pieces: a stored
      // "3,0,1,0" gives 2.
      int collectCount = 0;
      for (int i : collectedCountList) {
        if (i > 0) {
          collectCount++;
        }
      }

      RewardGroup rewardGroup = new RewardGroup(name, homeUrl, fragments, collectCount);
      rewardGroups.put(name, rewardGroup);
    }

    coupons.clear();
    List<HashMap<String, Object>> couponConfigs = (List<HashMap<String, Object>>) RemoteConfig2
        .getList("Application", "Game", "LuckyGame", "Coupon");
    for (HashMap<String, Object> couponConfig : couponConfigs) {
      Coupon coupon = new Coupon((String) couponConfig.get("name"), (String) couponConfig.get("cponname"),
          (String) couponConfig.get("description"), (String) couponConfig.get("promocode"),
          (String) couponConfig.get("imageUrl"), (String) couponConfig.get("url"));
      // Coupon turns a missing name into "", so all such coupons share the key "" and the last one
      // wins.
      coupons.put(coupon.name, coupon);
    }
  }

  /**
   * The group's count rises only on a fragment's first piece. For example, fragment 0 at count 0
   * with the group at 1 leaves the group at 2 and the fragment at 1.
   */
  public static void recordCollect(RewardGroup group, int fragmentIndex) {
    RewardGroup.Fragment2 fragment = group.fragments.get(fragmentIndex);
    if (fragment.collectCount <= 0) {
      group.collectCount++;
    }
    fragment.collectCount++;

    String token = group.name;
    StringBuilder value = new StringBuilder();
    // The string is built from the map's group of this name, so a name missing from rewardGroups
    // throws here. Counts 1,0,2 are saved as "1,0,2,".
    for (RewardGroup.Fragment2 fragment2 : rewardGroups.get(token).fragments) {
      value.append(fragment2.collectCount);
      value.append(",");
    }
    LuckyGameManager.storage.putString(token, value.toString());
  }

  // Counts are stored as a comma separated list, nine zeros by default.
  private static List<Integer> loadCollectCounts(String name) {
    List<Integer> counts = new ArrayList<>();

    // When nothing is stored yet, the nine-zero default is written back so later reads find it.
    String fragCountStr = LuckyGameManager.storage.getString(name, "");
    if (TextUtils.isEmpty(fragCountStr)) {
      StringBuilder value = new StringBuilder();
      for (int i = 0; i < 9; i++) {
        value.append("0,");
      }
      fragCountStr = value.toString();
      LuckyGameManager.storage.putString(name, fragCountStr);
    }

    // split drops trailing empty strings, so the trailing comma adds no entry and the default
    // yields nine zeros.
    String[] fragCountArr = fragCountStr.split(",");
    for (String i : fragCountArr) {
      // An entry that is not an integer makes Integer.valueOf throw NumberFormatException.
      counts.add(Integer.valueOf(i));
    }

    return counts;
  }

  public interface NameProvider {
    String getName();
  }
}
