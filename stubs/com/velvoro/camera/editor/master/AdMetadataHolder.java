// Stand-in for the AdMob SDK's IAdMetadataListener binder interface.
package com.velvoro.camera.editor.master;

import android.os.IInterface;

public interface AdMetadataHolder extends IInterface {
}
