// Stand-in for play-services-basement's BaseGmsClient: the callback a client calls once it is ready.
package com.velvoro.camera.editor.master;

public interface BaseClient {
    interface ReadyCallback {
        void onReady();
    }
}
