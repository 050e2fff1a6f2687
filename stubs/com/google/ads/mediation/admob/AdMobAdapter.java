// Stand-in for the Google mobile ads AdMob mediation adapter class: only its class is used, as the
// key of the network extras of a request.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
