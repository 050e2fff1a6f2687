// Stand-in for the AdMob SDK's IRewardedVideoAdListener binder interface.
package com.velvoro.camera.editor.master;

import android.os.IInterface;

public interface RewardedVideoAdListenerHolder extends IInterface {
}
