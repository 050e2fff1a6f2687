/*
 * Times code sections with Firebase Performance traces, keyed by a string id. startTrace creates
 * and starts a trace, stores it in activeTraces under the string form of its identity hash, and
 * returns that id. endTrace takes that id, despite its parameter name, then removes and stops the
 * matching trace. Both run their work through AdUtils2.runSafely.
 */
package com.velvoro.camera.editor.master;

import android.text.TextUtils;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;
import java.util.Map;

public final class PerformanceTraceManager {
    /**
     * Traces that have started but not yet ended. Ending removes the entry, so ending the same id
     * twice does nothing the second time.
     */
    private static Map<String, Trace> activeTraces = new HashMap();
    private static String lastTraceId;

    public static String startTrace(String traceName){
        return startTrace(traceName, null, null);
    }

    public static String startTrace(final String traceName,
                                    final String attributeKey,
                                    final String attributeValue){
        // Reset first, so the call returns an empty id if the runnable has not stored one by the
        // time runSafely returns.
        lastTraceId = "";
        AdUtils2.runSafely(new Runnable() {
            public final void run() {
                AdLog2.debug("AcbFirebasePerformanceManager", "startTrace " + traceName);
                FirebasePerformance.getInstance();
                final Trace startTrace = FirebasePerformance.newTrace(traceName);
                if (!(TextUtils.isEmpty(attributeKey) || TextUtils.isEmpty(attributeValue))) {
                    startTrace.putAttribute(attributeKey, attributeValue);
                }
                int traceId = System.identityHashCode(startTrace);
                PerformanceTraceManager.activeTraces.put(String.valueOf(traceId), startTrace);
                startTrace.start();
                AdLog2.debug("AcbFirebasePerformanceManager", "startTrace done " + traceName);
                lastTraceId = String.valueOf(traceId);
            }
        }, "AcbFirebasePerformanceManager");
        return lastTraceId;

    }

    public static void endTrace(String traceName){
        endTrace(traceName,null, null);
    }

    public static void endTrace(final String traceName,
                                final String attributeKey,
                                final String attributeValue){
        AdLog2.debug("AcbFirebasePerformanceManager", "endTrace " + traceName);
        // An empty id, such as one returned by a start that did not complete, is ignored.
        if(activeTraces == null || TextUtils.isEmpty(traceName)){
            return;
        }

        AdUtils2.runSafely(new Runnable() {
            public final void run() {
                Trace trace = activeTraces.remove(traceName);
                if (trace != null) {
                    if (!(TextUtils.isEmpty(attributeKey) || TextUtils.isEmpty(attributeValue))) {
                        trace.putAttribute(attributeKey, attributeValue);
                    }
                    trace.stop();
                    AdLog2.debug("AcbFirebasePerformanceManager", "endTrace done " + traceName);
                }
            }
        }, "AcbFirebasePerformanceManager");
    }


}
