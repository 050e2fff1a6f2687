/*
 * Queries the ecommerce flag but discards it; isEcommerceEnabled always returns false.
 */
package com.velvoro.camera.editor.master;

public final class EcommerceConfig {
    public static boolean isEcommerceEnabled() {
        AutopilotBridge.getBooleanVariation("topic-6zc1bll6n", "is_ecommerce_enable", false);
        return false;
    }
}
