// Stand-in for the AdMob SDK's future completion listener.
package com.velvoro.camera.editor.master;

public interface CompletionListener {
    void onComplete();
}
