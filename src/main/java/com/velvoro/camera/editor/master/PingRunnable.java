/*
 * Runnable that logs a fixed message through DebugLogGate each time it runs, so the line appears
 * only when the debug gates allow it.
 */
package com.velvoro.camera.editor.master;

public final class PingRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        DebugLogGate.logIfEnabled("Pinged SB successfully.");
    }
}
