package com.velvoro.camera.editor.master;

/**
 * The outcome of a successful purchase flow: the purchase and the store account details.
 */
public final class PurchaseResult {
    public final PurchaseInfo purchase;
    public final String account;
    public final long lastEventId;

    public PurchaseResult(PurchaseInfo purchase, String account, long lastEventId) {
        this.purchase = purchase;
        this.account = account;
        this.lastEventId = lastEventId;
    }
}
