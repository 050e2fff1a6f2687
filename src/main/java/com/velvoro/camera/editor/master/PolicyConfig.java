/*
 * Reads two ad display modes from a config map: policybreaking_mode into PolicyMode and
 * adcorner_mode into AdCornerMode. Each enum builds an upper-case name lookup in its static block
 * and resolves strings case-insensitively. Null or unknown values fall back to a default: NONE for
 * the policy mode and POLICY for the corner mode.
 */
package com.velvoro.camera.editor.master;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class PolicyConfig {
    public static enum PolicyMode {
        TOAST,
        MIDDLEPAGE,
        NONE;
        private static final HashMap<String, PolicyMode> LOOKUP = new HashMap<>();

        static {
            PolicyMode[] values = PolicyMode.values();
            for (PolicyMode policyMode : values) {
                // Keys are stored upper-cased so lookups ignore case. For example, toast becomes
                // TOAST and finds TOAST.
                LOOKUP.put(policyMode.toString().toUpperCase(Locale.ENGLISH), policyMode);
            }
        }

        public static PolicyMode fromString(String policyMode) {
            PolicyMode result = null;
            if (policyMode == null) {
                result = NONE;
            } else {
                // Locale.ENGLISH keeps upper-casing independent of the device locale, where rules
                // such as Turkish dotted and dotless i would change the key.
                result = LOOKUP.get(policyMode.toUpperCase(Locale.ENGLISH));
            }
            // An unknown name, for example popup, is not in LOOKUP and lands here as NONE.
            if (result == null) {
                return NONE;
            }
            return result;
        }
    }

    public static enum AdCornerMode {
        POLICY,
        ALLSHOW,
        ALLHIDE;
        private static final HashMap<String, AdCornerMode> LOOKUP = new HashMap<>();

        static {
            AdCornerMode[] values = AdCornerMode.values();
            for (AdCornerMode adCornerShow : values) {
                LOOKUP.put(adCornerShow.toString().toUpperCase(Locale.ENGLISH), adCornerShow);
            }
        }

        /**
         * Same lookup scheme as PolicyMode, but null and unknown names give POLICY.
         */
        public static AdCornerMode fromString(String adCornerShow) {
            AdCornerMode result = null;
            if (adCornerShow == null) {
                result = POLICY;
            } else {
                result = LOOKUP.get(adCornerShow.toUpperCase(Locale.ENGLISH));
            }
            if (result == null) {
                return POLICY;
            }
            return result;
        }
    }

    PolicyMode policyMode;
    public AdCornerMode adCornerMode;

    public PolicyConfig(Map<String, ?> config) {
        // These defaults are overwritten right below, because fromString never returns null and
        // maps unreadable values to these same defaults.
        this.policyMode = PolicyMode.NONE;
        this.adCornerMode = AdCornerMode.POLICY;
        this.policyMode = PolicyMode.fromString(AdConfigReader.getString(config, "", new String[]{"policybreaking_mode"}));
        this.adCornerMode = AdCornerMode.fromString(AdConfigReader.getString(config, "", new String[]{"adcorner_mode"}));
    }

    @Override
    public final String toString() {
        // Multi-line form with one mode per line, for logging.
        return super.toString() + ": { \n\tpolicyMode=" + this.policyMode.toString() + "\n\tadCornerShow=" + this.adCornerMode.toString() + "\n}";
    }
}
