package com.velvoro.camera.editor.master;

import java.util.ArrayList;
import java.util.List;

/** A group of ad request tasks, at most maxRunning at once; a finished task leaves it. */
public class TaskPool {
    private final int maxRunning;
    private final List<Object> tasks = new ArrayList<>();

    protected TaskPool() {
        this(1);
    }

    public TaskPool(int maxRunning) {
        this.maxRunning = maxRunning;
    }

    public synchronized void remove(Object task) {
        tasks.remove(task);
    }
}
