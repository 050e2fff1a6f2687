// Stand-in for the Google mobile ads mediation interface of native adapters: a parameter type only.
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdapter {
}
