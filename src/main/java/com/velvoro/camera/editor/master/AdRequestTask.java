/*
 * Base for ad request tasks that move through AdState values and stay registered with a TaskOwner
 * while alive. The constructor registers the task. start moves only an IDLE task to STARTED and
 * notifies the owner. cancelTask, complete and onError each set an end state and then call
 * release, which drops the callback, unregisters from the owner, leaves the pool if it joined one,
 * and cancels any timer.
 */
package com.velvoro.camera.editor.master;

public abstract class AdRequestTask {
    protected int state;
    TaskPool group;
    private DelayedTask timer;
    public Object tag;
    protected TaskOwner owner;
    private AdCallback callback;

    protected AdRequestTask(TaskOwner owner) {
        this.state = AdState.IDLE;
        this.owner = owner;
        this.owner.register(this);
    }

    private void release() {
        this.callback = null;
        this.owner.unregister(this);
        if (this.group != null) {
            this.group.remove(this);
        }
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    protected final TaskOwner getOwner() {
        return this.owner;
    }

    /**
     * Moving to a new owner also replaces this task's state with the new owner's state, so a task
     * can become startable or not depending on that owner.
     */
    final void setOwner(TaskOwner owner) {
        this.owner.unregister(this);
        this.owner = owner;
        this.state = this.owner.getState();
        this.owner.register(this);
    }

    /**
     * By default no other task is compatible; subclasses may override this.
     */
    public boolean isCompatibleWith(AdRequestTask other) {
        return false;
    }

    public final void start() {
        if (this.state == AdState.IDLE) {
            this.state = AdState.STARTED;
            this.owner.onTaskStarted();
        }
    }

    public void cancelTask() {
        this.state = AdState.CANCELLED;
        release();
    }

    protected void complete() {
        this.state = AdState.COMPLETED;
        release();
    }

    protected void onError(AdError err) {
        this.state = AdState.FAILED;
        release();
    }
}
