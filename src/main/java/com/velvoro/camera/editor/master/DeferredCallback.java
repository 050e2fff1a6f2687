/*
 * Completion listener that, once notified, passes a stored Runnable to zzayh.zzd unless the
 * captured zzaxf has its zzehi flag set.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.internal.ads.zzaxf;
import com.google.android.gms.internal.ads.zzayh;

final class DeferredCallback implements CompletionListener {
   private final zzaxf ad;
   private final Runnable action;

   @Override
   public final void onComplete() {
      zzaxf currentAd = this.ad;
      Runnable pendingAction = this.action;
      // zzehi is checked at completion time, so a change made after construction still decides
      // whether the action is passed on.
      if (!currentAd.zzehi) {
         zzayh.zzd(pendingAction);
      }

   }

   DeferredCallback(zzaxf ad, Runnable action) {
      this.ad = ad;
      this.action = action;
   }
}
