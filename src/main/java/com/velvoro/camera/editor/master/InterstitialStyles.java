/*
 * Maps style names, matched case-insensitively, to layout resources for the express interstitial
 * effects.
 */
package com.velvoro.camera.editor.master;

import java.util.HashMap;
import java.util.Locale;

public final class InterstitialStyles {

	public enum EffectStyle {
		EXPRESS_1(R.layout.acb_express_interstitial_effect_1),
		EXPRESS_2(R.layout.acb_express_interstitial_effect_2);

		public int styleRes;
		private static final HashMap<String, EffectStyle> nameLookup = new HashMap<>();
		static {
			for (EffectStyle effectStyle : values()) {
				// Keys are lower-cased with Locale.ENGLISH so lookups behave the same under any
				// device locale.
				nameLookup.put((effectStyle.toString()).toLowerCase(Locale.ENGLISH), effectStyle);
			}
		}

		EffectStyle(int i) {
			this.styleRes = i;
		}

		/**
		 * Unknown names fall back to EXPRESS_1: "Express_2" gives EXPRESS_2, "other" gives
		 * EXPRESS_1.
		 */
		public static EffectStyle fromName(String str) {
			EffectStyle effectStyle = nameLookup.get(str.toLowerCase(Locale.ENGLISH));
			return effectStyle == null ? EXPRESS_1 : effectStyle;
		}
	}
}
