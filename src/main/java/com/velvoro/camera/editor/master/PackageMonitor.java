/*
 * Keeps an in-memory set of installed package names for quick isInstalled lookups. The singleton's
 * constructor takes a snapshot of the installed packages and registers a receiver for package add
 * and remove broadcasts. The receiver then keeps the name set and the PackageInfo list in step
 * with installs and uninstalls, ignoring the replace steps of an update.
 */
package com.velvoro.camera.editor.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PackageMonitor {
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PackageMonitor instance;
    private List<PackageInfo> packageInfos;
    private PackageManager packageManager;
    private List<Object> pending;
    /**
     * Filled in the constructor and changed only by the receiver; isInstalled reads it.
     */
    private Set<String> packageNames = new HashSet();

    private PackageMonitor() {
        // AppContext.getContext() must already return a context when the first getInstance call
        // runs.
        packageManager = AppContext.getContext().getPackageManager();
        try {
            // Flag 0 asks for basic info only. If the query throws, the name set starts empty and
            // only later broadcasts fill it.
            packageInfos = packageManager.getInstalledPackages(0);
            if ((packageInfos != null) && (packageInfos.size() > 0)) {
                Iterator localIterator = packageInfos.iterator();
                while (localIterator.hasNext()) {
                    PackageInfo localPackageInfo = (PackageInfo) localIterator.next();
                    packageNames.add(localPackageInfo.packageName);
                }
            }
        } catch (Exception localException1) {
        }
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        localIntentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a package: data URI, so the filter needs this scheme to match
        // them.
        localIntentFilter.addDataScheme("package");
        AppContext.getContext().registerReceiver(new PackageChangeReceiver(), localIntentFilter);
    }

    /**
     * Only the first call builds the instance and registers the receiver; later calls return it
     * without locking.
     */
    public static PackageMonitor getInstance() {
        if (instance == null) {
            synchronized (PackageMonitor.class) {
                if (instance == null) {
                    instance = new PackageMonitor();
                }
            }
        }
        return instance;
    }

    public final boolean isInstalled(String packageName) {
        return packageNames.contains(packageName);
    }

    final class PackageChangeReceiver
            extends BroadcastReceiver {
        private PackageChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // For a data URI such as package:com.example.app, the scheme-specific part is the
            // package name.
            String packageName = intent.getData().getEncodedSchemeSpecificPart();
            if (packageName == null) {
                return;
            }
            // REPLACING is true for the remove and add broadcasts sent during an app update.
            boolean replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
            if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
                // An update re-adds a package that is still listed, so the set and list are left
                // unchanged.
                if (replacing) {
                    if (pending != null) {
                        for (Object listener : pending) {
                        }
                    }
                    return;
                }
                // The name is added before the try, so isInstalled reflects the install even if
                // the PackageInfo lookup below fails.
                packageNames.add(packageName);
                try {
                    boolean missing = true;
                    // The duplicate check keeps one PackageInfo per package when the name was
                    // already listed.
                    for (PackageInfo localPackageInfo : packageInfos) {
                        if (packageName.equals(localPackageInfo.packageName)) {
                            missing = false;
                            break;
                        }
                    }
                    if (missing) {
                        PackageInfo addedInfo = packageManager.getPackageInfo(packageName, 0);
                        packageInfos.add(addedInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pending != null) {
                    for (Object listener : pending) {
                    }
                }
                return;
            }
            // An update sends a replacing removal before its replacing add, and the app stays
            // installed.
            if ("android.intent.action.PACKAGE_REMOVED".equals(action) && !replacing) {
                packageNames.remove(packageName);
                try {
                    PackageInfo removedInfo = null;
                    for (PackageInfo localPackageInfo : packageInfos) {
                        if (packageName.equals(localPackageInfo.packageName)) {
                            removedInfo = localPackageInfo;
                            break;
                        }
                    }
                    if (removedInfo != null) {
                        packageInfos.remove(removedInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pending != null) {
                    for (Object listener : pending) {
                    }
                }
            }
        }
    }
}
