package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import net.vallara.autopilot.core.AutopilotProvider;

public final class AutopilotBridge {

    static Context appContext = null;

    public static void initialize(final Application application, String str) {
        AutopilotLog.debug("SafeBox Log AutopilotConfig initialize  :" + System.currentTimeMillis());
        AutopilotLog.debug("AutoPilot initialize，configFileName=" + String.valueOf(str));
        // A second call is a no-op, even one with a different config file name.
        if (appContext != null) {
            AutopilotLog.debug("AutoPilot has inited.");
            return;
        }
        // Must be set before the lifecycle callbacks and the provider calls below, because they
        // all read appContext.
        appContext = application.getApplicationContext();
        AutopilotSettings.configFileName = str;
        if (AutopilotConfigUtils.isDebugLogEnabled(application.getApplicationContext())) {
            AutopilotDebugLog.enable();
            AutopilotDebugLog.init(application.getApplicationContext());
        }
        // Shares the context with the event logger, whose calls run with a null context until this
        // line.
        AutopilotEventLogger.appContext = appContext;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            public final void onActivityPaused(Activity activity) {
            }

            public final void onActivityCreated(Activity activity, Bundle bundle) {
            }

            public final void onActivityStarted(Activity activity) {
                // Every activity start and stop is forwarded, so the other side can count visible
                // activities.
                ProviderCaller.callWithContext(AutopilotBridge.appContext, AutopilotProvider.b(AutopilotBridge.appContext), "CALL_ON_ACTIVITY_START", null);
            }

            public final void onActivityStopped(Activity activity) {
                ProviderCaller.callWithContext(AutopilotBridge.appContext, AutopilotProvider.b(AutopilotBridge.appContext), "CALL_ON_ACTIVITY_STOP", null);
            }

            public final void onActivityResumed(Activity activity) {
            }

            public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            public final void onActivityDestroyed(Activity activity) {
            }
        });
        if (AutopilotConfigUtils.isRtotEnabled(appContext)) {
            ProviderCaller.callWithContext(appContext, AutopilotProvider.a(appContext), "CALL_RTOT_INIT", null);
        }
        // The flag is stored before the call, so the default-config request is made at most once,
        // even if that call fails.
        if (!AutopilotPrefs.isDefaultConfigRequested(appContext)) {
            AutopilotPrefs.setDefaultConfigRequested(appContext);
            ProviderCaller.callWithContext(appContext, AutopilotProvider.a(appContext), "CALL_REQUEST_REMOTE_CONFIG_DEFAULT", null);
        }
    }

    /**
     * Returns str3 when the value is missing or the lookup throws. A non-String value throws
     * ClassCastException, which is caught and also returns str3.
     */
    public static String getStringVariation(String str, String str2, String str3) {
        String str22;
        try {
            Object variationName = variationName(str, str2);
            if (variationName == null) {
                str22 = str3;
            } else {
                str22 = (String) variationName;
            }
        } catch (Exception e) {
            AutopilotLog.error(appContext, "getStringToTestNow err occur, topicID:" + str + " variationName:" + str2 + " msg:" + e.toString());
            str22 = str3;
        }
        return str22;
    }

    /**
     * Returns 0.0 for a missing value or an unsupported type. Strings are trimmed and parsed, so "
     * 2.5 " gives 2.5; "abc" is logged and gives 0.0.
     */
    public static double getDoubleVariation(String str, String str2) {
        double d = 0.0d;
        try {
            Object variationName = variationName(str, str2);
            if (variationName == null) {
                return d;
            }
            if (variationName instanceof Integer) {
                return (double) ((Integer) variationName).intValue();
            } else if (variationName instanceof Double) {
                return ((Double) variationName).doubleValue();
            } else {
                if (variationName instanceof Float) {
                    return (double) ((Float) variationName).floatValue();
                }
                if (variationName instanceof String) {
                    return Double.parseDouble(((String) variationName).trim());
                }
                return d;
            }
        } catch (Exception e) {
            AutopilotLog.error(appContext, "getDoubleToTestNow err occur, topicID:" + str + " variationName:" + str2 + " msg:" + e.toString());
        }
        return d;
    }

    /**
     * Only a String equal to "true" after trimming, ignoring case, is true; any other string is
     * false, not z. Missing values and other types return z.
     */
    public static boolean getBooleanVariation(String str, String str2, boolean z) {
        boolean z2;
        try {
            Object variationName = variationName(str, str2);
            if (variationName == null) {
                z2 = z;
            } else if (variationName instanceof Boolean) {
                z2 = ((Boolean) variationName).booleanValue();
            } else if (variationName instanceof String) {
                z2 = "true".equalsIgnoreCase(((String) variationName).trim());
            } else {
                z2 = z;
            }
        } catch (Exception e) {
            z2 = z;
            AutopilotLog.error(appContext, "getBooleanToTestNow err occur, topicID:" + str + " variationName:" + str2 + " msg:" + e.toString());
        }
        return z2;
    }

    /**
     * Any exception, including one from a null result bundle, is logged and the method returns
     * null, so the getters fall back to their defaults.
     */
    private static Object variationName(String str, String str2) {
        Object obj = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_KEY_TOPIC_ID", str);
            bundle.putString("EXTRA_KEY_VARIATION_NAME", str2);
            Bundle result = ProviderCaller.callWithContext(appContext, AutopilotProvider.a(appContext), "CALL_GET_VARIATION_TO_TEST_NOW", bundle);
            obj = result.getSerializable("CALL_GET_VARIATION_TO_TEST_NOW");
            // An assert error from the other side is only logged; the value read before it is
            // still returned.
            if (!TextUtils.isEmpty(result.getString("AUTOPILOT_ASSERT_ERROR"))) {
                AutopilotLog.error(appContext, result.getString("AUTOPILOT_ASSERT_ERROR"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AutopilotLog.error(appContext, " Autopilot-Variation  fail topicID=" + str + " variationName=" + str2 + " exception:" + e.getMessage());
        }
        // Logged even on failure, with value=null.
        AutopilotDebugLog.log("Autopilot-Variation", " topicID=" + str + " variationName=" + str2 + " value=" + obj);
        return obj;
    }
}
