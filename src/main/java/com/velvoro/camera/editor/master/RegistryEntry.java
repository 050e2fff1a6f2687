package com.velvoro.camera.editor.master;

/**
 * One receiver of published JSON state: its owner's id, the threshold above which it wants the
 * state, the callback that receives the payload, and how far publishing has gone for it.
 */
public final class RegistryEntry {
    public enum State {
        REGISTERED, FETCHED, BROADCAST
    }

    public interface PublishCallback {
        void publish(String payload);
    }

    public static final class Source {
        public final String id;

        public Source(String id) {
            this.id = id;
        }
    }

    public final Source owner;
    public final double minThreshold;
    public final PublishCallback callback;
    public State state = State.REGISTERED;

    public RegistryEntry(Source owner, double minThreshold, PublishCallback callback) {
        this.owner = owner;
        this.minThreshold = minThreshold;
        this.callback = callback;
    }
}
