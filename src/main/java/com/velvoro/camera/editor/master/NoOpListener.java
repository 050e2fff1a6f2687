/*
 * StateHolder.Listener with empty bodies for all four callbacks, for places that need a listener
 * but no reaction.
 */
package com.velvoro.camera.editor.master;

public class NoOpListener implements StateHolder.Listener {
    @Override
    public void onChanged(StateHolder holder) {

    }

    @Override
    public void onActivated() {

    }

    @Override
    public void onDeactivated() {

    }

    @Override
    public void onCleared() {

    }

}
