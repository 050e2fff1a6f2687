package com.velvoro.camera.editor.master;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it (INAPP_PURCHASE_DATA) with its signature.
 */
public final class PurchaseInfo {
    public final String itemType;
    public final String originalJson;
    public final String signature;
    public String orderId;
    public String productId;
    public String purchaseToken;
    public int purchaseState;
    public String developerPayload;

    public PurchaseInfo(String itemType, String purchaseData, String signature) {
        this.itemType = itemType;
        this.originalJson = purchaseData;
        this.signature = signature;
        try {
            JSONObject json = new JSONObject(purchaseData);
            orderId = json.optString("orderId");
            productId = json.optString("productId");
            purchaseToken = json.optString("token", json.optString("purchaseToken"));
            purchaseState = json.optInt("purchaseState");
            developerPayload = json.optString("developerPayload");
        } catch (JSONException e) {
            Logger2.log("LibIAP", "Unreadable purchase data: " + e.getMessage());
        }
    }
}
