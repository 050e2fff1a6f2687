/*
 * Feature item that reports the folder "Cello_home" and the suffix "_cello.webp", passing its type
 * id on to the superclass.
 */
package com.velvoro.camera.editor.master;

public final class CelloHomeItem extends HotFeatureItem {
  @Override
  public final String getExtension() {
    return "_cello.webp";
  }

  @Override
  public final String getFolder() {
    return "Cello_home";
  }

  CelloHomeItem(int typeId) {
    super(typeId);
  }
}
