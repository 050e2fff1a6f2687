/*
 * Represents a rewarded ad that is shown through the shared AdmobRewardManager under its fixed key
 * rewardAdKey. show3 applies the show options and asks the manager to show, and the manager
 * reports back through the Listener methods below. Each of those methods forwards to this ad's own
 * notifiers. release() unregisters this ad from the manager after the base release.
 */
package com.velvoro.camera.editor.master;

public final class AdmobRewardAd extends NativeAd2 implements BaseRewardManager.Listener {
    @Override
    public final void show3() {

        AdLog2.info("AcbAdmobRewardAd",
                "show(), " + "AcbAdmobRewardedVideoAd" + " show ");
        AdmobSdkInitializer.applyShowOptions(showOptions);
        AdmobRewardManager.getInstance().show(AdmobRewardManager.rewardAdKey, this);
    }

    @Override
    public final void onDisplayed() {
        notifyDisplayed();
    }

    /**
     * A display failure goes to adListener when one is set, and is reported with this ad's
     * placement in every case.
     */
    @Override
    public final void onError(AdError er) {
        if (adListener != null) {
            adListener.onAdDisplayFailed(er);
        }
        AdShowFailedReporter.reportAdShowFailed(getPlacement());
    }

    public AdmobRewardAd(AdConfig3 data) {
        super(data);
    }

    @Override
    public final void release() {
        super.release();
        AdLog2.debug("AcbAdmobRewardAd", "on Ad released");
        AdmobRewardManager.getInstance().release(AdmobRewardManager.rewardAdKey, this);
    }

    @Override
    public final void onLoaded() {
        super.onLoaded();
    }

    @Override
    public final void onImpression() {
        notifyImpression();
    }

    @Override
    public final void onClosed() {
        notifyClosed();
    }

    @Override
    public final void onRewarded() {
        notifyRewarded();
    }

}
