/*
 * Immutable pairing of an integer error code with an extras Bundle, both set only by the
 * constructor.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;

public final class ErrorInfo {
   private final int errorCode;
   private final Bundle extras;

   public ErrorInfo(int errorCode, Bundle extras) {
      this.errorCode = errorCode;
      this.extras = extras;
   }
}
