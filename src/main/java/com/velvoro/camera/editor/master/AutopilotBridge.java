/*
 * Connects the app to the autopilot content provider. initialize stores the application context,
 * forwards activity start and stop events, and makes the one-time startup calls. After that, the
 * variation getters ask the provider for a topic's variation value and convert it to a String,
 * double or boolean. Every request goes through ProviderCaller with a method name and an optional
 * Bundle of EXTRA_KEY values. appContext is shared by the getters and AutopilotEventLogger for
 * every provider call, and it is null until initialize runs.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import net.vallara.autopilot.core.AutopilotProvider;

public final class AutopilotBridge {

    /**
     * Set once by initialize and never cleared. A non-null value is the only marker that
     * initialization already happened.
     */
    static Context appContext = null;

    /**
     * Runs at most once per process, guarded by appContext. A second call only logs and returns,
     * so a different configFileName passed later is ignored.
     */
    public static void initialize(final Application application, String configFileName) {
        AutopilotLog.debug("SafeBox Log AutopilotConfig initialize  :" + System.currentTimeMillis());
        AutopilotLog.debug("AutoPilot initialize，configFileName=" + String.valueOf(configFileName));
        if (appContext != null) {
            AutopilotLog.debug("AutoPilot has inited.");
            return;
        }
        appContext = application.getApplicationContext();
        AutopilotSettings.configFileName = configFileName;
        if (AutopilotConfigUtils.isDebugLogEnabled(application.getApplicationContext())) {
            AutopilotDebugLog.enable();
            AutopilotDebugLog.init(application.getApplicationContext());
        }
        // Hands the same context to the event logger, whose methods pass it to every provider
        // call. Before this line that field is null.
        AutopilotEventLogger.appContext = appContext;
        // Only start and stop are forwarded, to the provider's lifecycle URI, and the other
        // callbacks are empty. The callbacks read the static appContext rather than the activity,
        // so each event is sent with the application context.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            public final void onActivityPaused(Activity activity) {
            }

            public final void onActivityCreated(Activity activity, Bundle bundle) {
            }

            public final void onActivityStarted(Activity activity) {
                ProviderCaller.callWithContext(AutopilotBridge.appContext, AutopilotProvider.getLifecycleUri(AutopilotBridge.appContext), "CALL_ON_ACTIVITY_START", null);
            }

            public final void onActivityStopped(Activity activity) {
                ProviderCaller.callWithContext(AutopilotBridge.appContext, AutopilotProvider.getLifecycleUri(AutopilotBridge.appContext), "CALL_ON_ACTIVITY_STOP", null);
            }

            public final void onActivityResumed(Activity activity) {
            }

            public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            public final void onActivityDestroyed(Activity activity) {
            }
        });
        if (AutopilotConfigUtils.isRtotEnabled(appContext)) {
            ProviderCaller.callWithContext(appContext, AutopilotProvider.getContentUri(appContext), "CALL_RTOT_INIT", null);
        }
        // The flag is stored before the request is sent. The default remote config is therefore
        // requested at most once while the stored flag persists, even if the call itself fails.
        if (!AutopilotPrefs.isDefaultConfigRequested(appContext)) {
            AutopilotPrefs.setDefaultConfigRequested(appContext);
            ProviderCaller.callWithContext(appContext, AutopilotProvider.getContentUri(appContext), "CALL_REQUEST_REMOTE_CONFIG_DEFAULT", null);
        }
    }

    /**
     * Returns defaultValue when the value is missing or the lookup throws. A non-String value throws
     * ClassCastException, which is caught and also returns defaultValue.
     */
    public static String getStringVariation(String topicId, String name, String defaultValue) {
        String result;
        try {
            Object variationName = variationName(topicId, name);
            if (variationName == null) {
                result = defaultValue;
            } else {
                result = (String) variationName;
            }
        } catch (Exception e) {
            AutopilotLog.error(appContext, "getStringToTestNow err occur, topicID:" + topicId + " variationName:" + name + " msg:" + e.toString());
            result = defaultValue;
        }
        return result;
    }

    /**
     * Converts the raw value by type: Integer, Double and Float widen to double, and a String is
     * trimmed and parsed, so " 2.5 " gives 2.5. Null and other types such as Long return 0.0. Any
     * failure, including a NumberFormatException from "abc", also returns 0.0 and is logged.
     */
    public static double getDoubleVariation(String topicId, String name) {
        double defaultValue = 0.0d;
        try {
            Object variationName = variationName(topicId, name);
            if (variationName == null) {
                return defaultValue;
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
                return defaultValue;
            }
        } catch (Exception e) {
            AutopilotLog.error(appContext, "getDoubleToTestNow err occur, topicID:" + topicId + " variationName:" + name + " msg:" + e.toString());
        }
        return defaultValue;
    }

    /**
     * Only a String equal to "true" after trimming, ignoring case, is true; any other string is
     * false, not defaultValue. Missing values and other types return defaultValue.
     */
    public static boolean getBooleanVariation(String topicId, String name, boolean defaultValue) {
        boolean result;
        try {
            Object variationName = variationName(topicId, name);
            if (variationName == null) {
                result = defaultValue;
            } else if (variationName instanceof Boolean) {
                result = ((Boolean) variationName).booleanValue();
            } else if (variationName instanceof String) {
                result = "true".equalsIgnoreCase(((String) variationName).trim());
            } else {
                result = defaultValue;
            }
        } catch (Exception e) {
            result = defaultValue;
            AutopilotLog.error(appContext, "getBooleanToTestNow err occur, topicID:" + topicId + " variationName:" + name + " msg:" + e.toString());
        }
        return result;
    }

    /**
     * Sends the topic and variation name in a Bundle and reads the Serializable stored under the
     * method's own name. Any exception while calling or reading the reply is caught and logged,
     * leaving null, which each getter maps to its default. An AUTOPILOT_ASSERT_ERROR string in the
     * reply is only logged, and the value is still returned. Every lookup, found or not, is
     * written to the debug log.
     */
    private static Object variationName(String topicId, String name) {
        Object value = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_KEY_TOPIC_ID", topicId);
            bundle.putString("EXTRA_KEY_VARIATION_NAME", name);
            Bundle result = ProviderCaller.callWithContext(appContext, AutopilotProvider.getContentUri(appContext), "CALL_GET_VARIATION_TO_TEST_NOW", bundle);
            value = result.getSerializable("CALL_GET_VARIATION_TO_TEST_NOW");
            if (!TextUtils.isEmpty(result.getString("AUTOPILOT_ASSERT_ERROR"))) {
                AutopilotLog.error(appContext, result.getString("AUTOPILOT_ASSERT_ERROR"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AutopilotLog.error(appContext, " Autopilot-Variation  fail topicID=" + topicId + " variationName=" + name + " exception:" + e.getMessage());
        }
        AutopilotDebugLog.log("Autopilot-Variation", " topicID=" + topicId + " variationName=" + name + " value=" + value);
        return value;
    }
}
