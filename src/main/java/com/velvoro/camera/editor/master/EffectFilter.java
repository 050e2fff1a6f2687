/*
 * Group filter base that adds an intensity setter and reports itself disabled unless a subclass
 * overrides isEnabled.
 */
package com.velvoro.camera.editor.master;

public abstract class EffectFilter extends GroupFilter {
    public boolean isEnabled() {
        return false;
    }

    public abstract void setIntensity(float intensity);
}
