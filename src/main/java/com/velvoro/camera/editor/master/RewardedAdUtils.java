package com.velvoro.camera.editor.master;

/**
 * A final class that declares no fields, constructors or methods.
 */
public final class RewardedAdUtils {
}
