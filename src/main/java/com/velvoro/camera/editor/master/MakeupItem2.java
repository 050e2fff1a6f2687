package com.velvoro.camera.editor.master;

/** item shown in the lipstick and hair color lists */
public final class MakeupItem2 {
  public enum MakeupType {
    LipSTicker,
    HairDye,
  }

  /**
   * Only viewType is set here; callers fill in type, name, colorHex and the other fields.
   */
  public MakeupItem2(int type) {
    viewType = type;
  }

  /**
   * Also used as the unlock key by RewardVideoAlert. Any type other than HairDye, including null,
   * gets the lipstick prefix.
   */
  public final String getAnalyticsName() {
    String result;
    if (type == MakeupType.HairDye) {
      result = "Edit_HairColor_" + name;
    } else {
      result = "Edit_LipSticker_" + name;
    }
    return result;
  }

  public int viewType;

  /** controls whether the lock icon is shown */
  public boolean locked;

  public MakeupType type;

  public String name;
  public String colorHex;
  public String thumbnailUrl;

  public String link;
  public int sortIndex;
}
