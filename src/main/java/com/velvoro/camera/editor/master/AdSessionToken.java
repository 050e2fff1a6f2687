/*
 * Empty final class with no members; its instances carry only their identity.
 */
package com.velvoro.camera.editor.master;

public final class AdSessionToken {
}
