/*
 * Tracks whether an ad container view is really visible to the user and calls VisibilityListener
 * whenever that answer flips. Pre-draw passes, screen changes from ScreenNetworkMonitor, a
 * broadcast receiver and resume or pause of the owning Activity all lead to updateVisibility. That
 * method runs checkVisible2 only while started is set. visibleState holds the last answer, and
 * delayTask with pendingRedraw limits redraw-driven checks to one per 500 ms window. detach
 * cancels the window, unregisters every source and resets the state to unknown.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;

public final class PlacementVisibilityMonitor implements ScreenNetworkMonitor.ScreenListener {
	/**
	 * Found once from the view's context chain; after clearActivity it is null and every check
	 * reports not visible.
	 */
	Activity activity;
	AdContainerView adView;
	VisibilityListener listener;
	boolean pendingRedraw;

	@Override
	public final void onScreenChanged() {
		// Posted to AppGlobals2's mainHandler so the check runs there, whatever thread delivered
		// the change.
		AppGlobals2.getInstance().mainHandler.post(new Runnable() {
			@Override
			public final void run() {
				updateVisibility(PlacementVisibilityMonitor.this);
			}
		});
	}

	PlacementVisibilityMonitor(AdContainerView view, VisibilityListener listener) {
		adView = view;
		activity = findActivity(adView);
		this.listener = listener;
	}

	/**
	 * Does nothing unless started; otherwise every call rechecks and restarts the throttle window.
	 */
	static void updateVisibility(PlacementVisibilityMonitor monitor) {
		if (monitor.started) {
			boolean visible = checkVisible2(monitor.adView, monitor.activity);
			// Notifies on the first answer after a reset (-1) or on a change: with state 0 and now
			// visible it sets 1 and notifies, while state 1 and still visible stays silent.
			if (monitor.visibleState == -1 || visible != (monitor.visibleState == 1)) {
				AdLog2.debug("ExpressVisibleChange", "Visible Change! Visible = " + visible);
				monitor.visibleState = visible ? 1 : 0;
				monitor.listener.onVisibilityChanged();
			}
			if (monitor.delayTask != null) {
				monitor.delayTask.cancel();
			}
			// Throttle checks: redraws during the next 500 ms trigger a single re-check afterwards.
			monitor.delayTask = new DelayedTask();
			monitor.delayTask.postDelayed(new Runnable() {
				@Override
				public final void run() {
					// Clearing the task first lets the re-check open a fresh window, so steady
					// redraws give about one check per 500 ms; with no pending redraw, the next
					// pre-draw checks at once.
					monitor.delayTask = null;
					if (monitor.pendingRedraw) {
						updateVisibility(monitor);
						monitor.pendingRedraw = false;
					}
				}
			}, 500L);
		}
	}

	/**
	 * For each view from the given one upward, unwraps ContextWrapper base contexts looking for an
	 * Activity, moving to the parent only when none is found; returns null at the top, where the
	 * parent is null or not a View.
	 */
	static Activity findActivity(View view) {
		View child = view;
		while (true) {
			for (Context context = child.getContext(); context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
				if (context instanceof Activity) {
					return (Activity) context;
				}
			}
			if (child.getParent() == null || !(child.getParent() instanceof View)) {
				return null;
			}
			child = (View) child.getParent();
		}
	}

	/**
	 * Checks in order and returns false, logging the reason and elapsed time, at the first
	 * failure: no activity, no root view, view not VISIBLE, screen off, not attached, an ancestor
	 * not VISIBLE, no global visible rect. When every check passes, the Activity's resumed flag is
	 * the answer.
	 */
	static boolean checkVisible2(View adView, Activity activity) {
		long startTime = System.currentTimeMillis();
		if (activity == null) {
			AdLog2.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = mActivity, time = " + (System.currentTimeMillis() - startTime));
			return false;
		} else if (adView.getRootView() == null) {
			AdLog2.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = getRootView, time = " + (System.currentTimeMillis() - startTime));
			return false;
		} else if (adView.getVisibility() != View.VISIBLE) {
			AdLog2.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = getVisibility, time = " + (System.currentTimeMillis() - startTime));
			return false;
		} else {
			// Starts false, so a failed PowerManager lookup counts as screen off.
			boolean isScreenOn = false;
			try {
				isScreenOn = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).isScreenOn();
			} catch (Exception e) {
				e.printStackTrace();
				try {
					CrashReporter.getInstance().logException(e);
				} catch (Throwable ignored) {
				}
			}
			if (!isScreenOn) {
				AdLog2.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = isScreenOn, time = " + (System.currentTimeMillis() - startTime));
				return false;
			}
			// The view is attached to a window while its hidden mAttachInfo field is set.
			boolean isAttachedToWindow = false;
			// Every declared field is scanned; if reading fails the flag stays false and the view
			// counts as detached.
			Field[] fields = View.class.getDeclaredFields();
			int i = 0;
			while (i < fields.length) {
				if (fields[i].getName().endsWith("mAttachInfo")) {
					fields[i].setAccessible(true);
					try {
						if (fields[i].get(adView) != null) {
							isAttachedToWindow = true;
						}
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						try {
							CrashReporter.getInstance().logException(e);
						} catch (Throwable ignored) {
						}
					}
				}
				i++;
			}
			if (isAttachedToWindow) {
				View parent = adView;
				while (true) {
					// The top of the hierarchy has been reached; only clipping and the Activity's
					// resumed state remain to check.
					if (parent.getParent() == null || !(parent.getParent() instanceof View)) {
						if (!adView.getGlobalVisibleRect(new Rect())) {
							AdLog2.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = getGlobalVisibleRect, time = " + (System.currentTimeMillis() - startTime));
							return false;
						}
						// The first readable mResumed match decides; if none can be read, the
						// result is false.
						Field[] activityFields = Activity.class.getDeclaredFields();
						int j = 0;
						while (j < activityFields.length) {
							if (activityFields[j].getName().endsWith("mResumed")) {
								activityFields[j].setAccessible(true);
								try {
									boolean resumed = ((Boolean) activityFields[j].get(activity)).booleanValue();
									AdLog2.debug("ExpressVisibleCheck", "checkVisible() Visible = " + resumed + ", reason = mResumed, time = " + (System.currentTimeMillis() - startTime));
									return resumed;
								} catch (IllegalAccessException e) {
									e.printStackTrace();
									try {
										CrashReporter.getInstance().logException(e);
									} catch (Throwable ignored) {
									}
								}
							}
							j++;
						}
						AdLog2.debug("ExpressVisibleCheck", "checkVisible() Visible = false time = " + (System.currentTimeMillis() - startTime));
						return false;
					}
					parent = (View) parent.getParent();
					if (parent.getVisibility() != View.VISIBLE) {
						AdLog2.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = " + parent + "not visible, time = " + (System.currentTimeMillis() - startTime));
						return false;
					}
				}
			}
			AdLog2.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = isAttachedToWindow, time = " + (System.currentTimeMillis() - startTime));
			return false;
		}
	}

	interface VisibilityListener {
		void onVisibilityChanged();
	}

	/**
	 * False both before any check (-1) and after a hidden answer (0).
	 */
	final boolean isShowing() {
		return visibleState == 1;
	}

	final void detach() {
		// Resetting to -1 means a later start reports its first answer to the listener.
		started = false;
		visibleState = -1;
		if (delayTask != null) {
			delayTask.cancel();
			delayTask = null;
		}
		ScreenNetworkMonitor.getInstance().removeScreenListener(this);
		adView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		((android.app.Application) adView.getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
		// that case is caught and printed.
		try {
			adView.getContext().unregisterReceiver(screenReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	DelayedTask delayTask;
	/**
	 * Defers the check through a Handler on the drawing thread so it runs after the draw pass, and
	 * returns true so drawing always proceeds.
	 */
	ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public final boolean onPreDraw() {
			new Handler().post(new Runnable() {
				@Override
				public final void run() {
					if (delayTask == null) {
						updateVisibility(PlacementVisibilityMonitor.this);
					} else {
						pendingRedraw = true;
					}
				}
			});
			return true;
		}
	};
	BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			updateVisibility(PlacementVisibilityMonitor.this);
		}
	};
	/**
	 * -1 unknown, 0 hidden, 1 shown.
	 */
	int visibleState = -1;
	/**
	 * Volatile; checks run only while it is set, and detach clears it.
	 */
	volatile boolean started = false;
	android.app.Application.ActivityLifecycleCallbacks lifecycleCallbacks = new android.app.Application.ActivityLifecycleCallbacks() {

		@Override
		public final void onActivityStopped(Activity activity) {
		}

		@Override
		public final void onActivityStarted(Activity activity) {
		}

		@Override
		public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		}

		@Override
		public final void onActivityResumed(Activity activity) {
			// Only the owning Activity's resume and pause trigger a check; other activities are
			// ignored.
			if (activity == PlacementVisibilityMonitor.this.activity) {
				updateVisibility(PlacementVisibilityMonitor.this);
			}
		}

		@Override
		public final void onActivityPaused(Activity activity) {
			if (activity == PlacementVisibilityMonitor.this.activity) {
				updateVisibility(PlacementVisibilityMonitor.this);
			}
		}

		@Override
		public final void onActivityDestroyed(Activity activity) {
		}

		@Override
		public final void onActivityCreated(Activity activity, Bundle bundle) {
		}
	};

	/**
	 * After this, the first check in checkVisible2 fails, so a shown state turns hidden on the
	 * next update.
	 */
	final void clearActivity() {
		if (activity != null) {
			activity = null;
		}
	}
}
