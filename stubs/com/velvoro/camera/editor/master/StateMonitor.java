// Stand-in for play-services-basement's BackgroundDetector: who is told when the connection state changes.
package com.velvoro.camera.editor.master;

public interface StateMonitor {
    interface Listener {
        void onConnectionChanged(boolean connectedOrConnecting);
    }
}
