package com.velvoro.camera.editor.master;

/**
 * A purchase as the store reports it (INAPP_PURCHASE_DATA) with its signature.
 */
public final class PurchaseInfo {
    public final String itemType;
    public final String originalJson;
    public final String signature;

    public PurchaseInfo(String itemType, String purchaseData, String signature) {
        this.itemType = itemType;
        this.originalJson = purchaseData;
        this.signature = signature;
    }
}
