// Stand-in for the Amazon Publisher Services bid: the slot it is for and the targeting keywords
// that carry it into the MoPub or Ad Manager request.
package com.amazon.device.ads;

public final class DTBAdResponse {
    private final String slotUUID;

    public DTBAdResponse(String slotUUID) {
        this.slotUUID = slotUUID;
    }

    public String getSlotUUID() {
        return slotUUID;
    }

    public String getMoPubKeywords() {
        return "amzn_b:test,amzn_h:aax-us-east.amazon-adsystem.com,amznslots:" + slotUUID;
    }
}
