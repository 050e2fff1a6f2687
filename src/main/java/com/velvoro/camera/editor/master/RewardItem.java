/*
 * Describes a granted reward as a type string and an integer amount.
 */
package com.velvoro.camera.editor.master;

public interface RewardItem {
   String getType();

   int getAmount();
}
