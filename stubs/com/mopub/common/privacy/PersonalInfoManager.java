// Stand-in for the MoPub consent manager: GDPR applicability is unknown; consent is what the app
// last granted or revoked.
package com.mopub.common.privacy;

public final class PersonalInfoManager {
    private volatile boolean consentGranted;
    private final ConsentData consentData = new ConsentData();

    public Boolean gdprApplies() {
        return null;
    }

    public void grantConsent() {
        consentGranted = true;
    }

    public void revokeConsent() {
        consentGranted = false;
    }

    public boolean isConsentGranted() {
        return consentGranted;
    }

    public ConsentData getConsentData() {
        return consentData;
    }
}
