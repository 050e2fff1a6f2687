package com.velvoro.camera.editor.master;

/**
 * Declares nothing of its own beyond what KeyWrapperSpec already has.
 */
public interface KeyWrapperBase extends KeyWrapperSpec {}
