package com.velvoro.camera.editor.master;

/** A holder of state that tells its listeners when the state changes and when it becomes active, inactive or cleared. */
public class StateHolder {
    public interface Listener {
        void onChanged(StateHolder holder);

        void onActivated();

        void onDeactivated();

        void onCleared();
    }
}
