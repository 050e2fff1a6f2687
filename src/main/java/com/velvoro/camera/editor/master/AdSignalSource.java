/*
 * Abstract source that subclasses implement to supply a primary and a secondary AdSignal.
 */
package com.velvoro.camera.editor.master;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AdSignalSource {
    public abstract AdSignal getPrimary();

    public abstract AdSignal getSecondary();
}
