package com.velvoro.camera.editor.master;

/** Stand-in for the AdMob mediation NetworkExtras marker interface (extras handed to an ad network adapter). */
public interface AdNetworkExtras {
}
