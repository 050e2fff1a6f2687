/*
 * Callback that is invoked with the info of a chosen album.
 */
package com.velvoro.camera.editor.master;

public interface PrivateAlbumCallback {

  void onItemSelected(AlbumData.AlbumInfo album);
}
