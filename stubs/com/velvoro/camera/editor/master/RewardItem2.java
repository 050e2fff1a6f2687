// Stand-in for the AdMob SDK's IRewardItem binder interface: a reward item passed across processes.
package com.velvoro.camera.editor.master;

import android.os.IInterface;

public interface RewardItem2 extends RewardItem, IInterface {
}
