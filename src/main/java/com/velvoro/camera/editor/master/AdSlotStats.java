/*
 * Holds five package-private int fields with no behaviour of their own.
 */
package com.velvoro.camera.editor.master;

public final class AdSlotStats {
	int adCount;
	int flags;
	int maxCount;
	int priority;
	int ttl;
}
