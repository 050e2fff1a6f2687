// Stand-in for play-services-base's result owner (zacn) that a finished pending result is removed from.
package com.velvoro.camera.editor.master;

public interface PendingResultOwner {
}
