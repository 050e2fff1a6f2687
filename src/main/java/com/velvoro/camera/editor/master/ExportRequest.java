package com.velvoro.camera.editor.master;

public final class ExportRequest {

  /**
   * True if the request is enabled.
   */
  public boolean enabled;
  /**
   * Output path.
   */
  public String path;
  /**
   * Output quality.
   */
  public int quality = 95;

  /**
   * New requests start enabled, with output quality 95.
   */
  public ExportRequest(String path) {
    this.path = path;
    this.enabled = true;
  }
}
