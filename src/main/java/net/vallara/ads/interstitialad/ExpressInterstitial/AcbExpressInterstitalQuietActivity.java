package net.vallara.ads.interstitialad.ExpressInterstitial;

/**
 * The quiet form of the express interstitial: the same ad screen, started for showQuiet().
 */
public class AcbExpressInterstitalQuietActivity extends AcbExpressInterstitialActivity {
}
