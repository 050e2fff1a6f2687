/*
 * Data holder for one reward group: its name, home image URL, fragments, and collectCount, the
 * number of fragments collected at least once. Each Fragment2 carries its position in the list,
 * its image URL and its piece count.
 */
package com.velvoro.camera.editor.master;

import java.util.List;

public final class RewardGroup {
  public String name;
  String homeUrl;
  public List<Fragment2> fragments;
  public int collectCount;

  public RewardGroup(String name, String homeUrl, List<Fragment2> list, int collectCount) {
    this.homeUrl = homeUrl;
    this.fragments = list;
    this.collectCount = collectCount;
    this.name = name;
  }

  public static final class Fragment2 {
    private String name;
    public int index;
    public String url;
    public int collectCount;

    public Fragment2(int index, String url, int collectCount, String name) {
      this.index = index;
      this.url = url;
      this.collectCount = collectCount;
      this.name = name;
    }
  }
}
