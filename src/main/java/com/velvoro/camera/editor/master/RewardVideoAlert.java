/*
 * Shows a dialog that offers to unlock a kind of content (filter, live sticker, hair dye or
 * sticker) in exchange for watching a rewarded video ad, and keeps per-source counters in a
 * preferences store. showRewardDialog builds the view and picks the title from remote config,
 * falling back from the device language to English and then to a local formatted string. When a
 * preview url is given, it waits for that image to download before showing. Tapping the watch
 * button runs loadAd, which keeps the loader in static adLoader and, on a received ad, gives the
 * unlock through the first of onAdClicked or onRewarded. isLocked reads the unlock time stored
 * there.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.io.File;
import java.util.List;
import java.util.Locale;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.support.v7.app.AlertDialog;
public class RewardVideoAlert {

	private static final String       TAG      = "eny";
	/**
	 * Loader of the pending load, set by loadAd and cancelled and cleared by dismissDialog and
	 * cancelAdLoad; being static, only one load is tracked across all dialogs.
	 */
	private static       RewardAdLoader adLoader;
	/**
	 * Reset to false by each loadAd, so onAdClicked and onRewarded together grant at most one
	 * unlock per load.
	 */
	private static       boolean       rewarded;
	/**
	 * Keys are built as from+type plus a suffix, except the unlock time, which uses type alone.
	 */
	private static       SharedPrefs   prefs    = SharedPrefs.getInstance(AppContext.getContext(), "RewardVideoAdDialog");
	/**
	 * Set to true when a dialog is built and cleared only once a preview image is placed, so
	 * loadAd logs store_preview "no" while it is true and "yes" after.
	 */
	static  boolean adShown;

	public static void showRewardDialog(Context context, RewardCompletedListener listener, String type, String kind, String from) {
		showRewardDialog(context, listener, type, kind, from, null);
	}

	/**
	 * With a null url the dialog is shown at once; otherwise it is shown after the preview
	 * download finishes.
	 */
	public static void showRewardDialog(final Context context, final RewardCompletedListener listener, final String type, final String kind, final String from, final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.t);
		View view = LayoutInflater.from(context).inflate(R.layout.e3, null);
		builder.setView(view).create();
		final AlertDialog dialog = builder.create();

		final ImageView imageView = (ImageView) view.findViewById(R.id.ib);
		final PercentRelativeLayout imageLayout = (PercentRelativeLayout) view.findViewById(R.id.i6);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView reward_title = (TextView) view.findViewById(R.id.i_);
		reward_title.setText(context.getString(R.string.a16));
		View watchAdButton = view.findViewById(R.id.i5);
		final TextView watchVideoText = (TextView) view.findViewById(R.id.i8);
		final LinearLayout loadingLayout = (LinearLayout) view.findViewById(R.id.ia);
		final LottieAnimationView loadingAnim = (LottieAnimationView) view.findViewById(R.id.i9);
		ImageView closeButton = (ImageView) view.findViewById(R.id.i7);
		// Rounded background built from a color and 40dp converted to pixels.
		watchAdButton.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable((context.getResources().getColor(R.color.ea)), DensityUtils.dpToPx(40)));

		// Default locale language code, such as "fr", used as the last remote config key; an empty
		// code falls back to "en".
		String language = Locale.getDefault().getLanguage();
		if (TextUtils.isEmpty(language))
			language = "en";

		// A non-empty kind other than "sticker" goes here, and unknown kinds keep the default
		// title and image but still get the watch text; a null or empty kind goes to the else
		// branch.
		if(!TextUtils.isEmpty(kind) && !kind.equals("sticker")){
			if (kind.equals("filter")) {
				// Lookup order: the device-language entry with the sentinel default "empty"; if
				// the sentinel comes back, the English entry with the local formatted string as
				// its default; if that is empty, the local formatted string itself.
				String text = RemoteConfig2.getString("empty", new String[]{"Application", "RewardVideo", "rewardVideoAlertText", "filter", language});
				if (TextUtils.equals(text, "empty")) {
					text = RemoteConfig2.getString(AppContext.getContext().getString(R.string.af0,"filter"), new String[]{"Application", "RewardVideo", "rewardVideoAlertText", "filter", "en"});
				}
				if (TextUtils.isEmpty(text))
					text = AppContext.getContext().getString(R.string.af0,"filter");
				Drawable drawable = context.getResources().getDrawable(R.drawable.w8);
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				// Width is 82.1% of screen width and height keeps the drawable's aspect ratio: a
				// 1080px screen gives width (int)886.68 = 886, and a 600x300 drawable gives height
				// 0.5 * 886 = 443.
				params.height = (int) (((float) drawable.getIntrinsicHeight() / ((float) drawable.getIntrinsicWidth())) * ((int) (((double) DensityUtils.screenWidth) * 0.821d)));
				params.width = (int) (((double) DensityUtils.screenWidth) * 0.821d);
				imageView.setLayoutParams(params);
				imageView.setImageDrawable(drawable);
				imageLayout.setBackgroundResource(R.drawable.w7);
				reward_title.setText(text);
				reward_title.setTextColor(AppContext.getContext().getResources().getColor(R.color.bj));
			} else if (kind.equals("livesticker")) {
				String text = RemoteConfig2.getString("empty", new String[]{"Application", "RewardVideo", "rewardVideoAlertText", "livesticker", language});
				if (TextUtils.equals(text, "empty")) {
					text = RemoteConfig2.getString(AppContext.getContext().getString(R.string.af0,"live sticker"), new String[]{"Application", "RewardVideo", "rewardVideoAlertText", "livesticker", "en"});
				}
				if (TextUtils.isEmpty(text))
					text = AppContext.getContext().getString(R.string.af0,"live sticker");
				Drawable drawable = context.getResources().getDrawable(R.drawable.w_);
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				params.height = (int) (((float) drawable.getIntrinsicHeight() / ((float) drawable.getIntrinsicWidth())) * ((int) (((double) DensityUtils.screenWidth) * 0.821d)));
				params.width = (int) (((double) DensityUtils.screenWidth) * 0.821d);
				imageView.setLayoutParams(params);
				imageView.setImageDrawable(drawable);
				imageLayout.setBackgroundResource(R.drawable.w7);
				reward_title.setText(text);
				reward_title.setTextColor(AppContext.getContext().getResources().getColor(R.color.bj));
			} else if (kind.equals("hairdye")) {
				String text = RemoteConfig2.getString("empty", new String[]{"Application", "RewardVideo", "rewardVideoAlertText", "hairdye", language});
				if (TextUtils.equals(text, "empty")) {
					text = RemoteConfig2.getString(AppContext.getContext().getString(R.string.af0,"hair color"), new String[]{"Application", "RewardVideo", "rewardVideoAlertText", "hairdye", "en"});
				}
				if (TextUtils.isEmpty(text))
					text = AppContext.getContext().getString(R.string.af0,"hair color");
				// Unlike the filter and live sticker branches, the image size is left as the
				// layout sets it.
				imageView.setImageResource(R.drawable.w9);
				imageLayout.setBackgroundResource(R.drawable.w7);
				reward_title.setText(text);
				reward_title.setTextColor(AppContext.getContext().getResources().getColor(R.color.bj));
			}
			watchVideoText.setText(AppContext.getContext().getString(R.string.pa));
		} else {
			if ("sticker".equals(kind)) {
				String text = RemoteConfig2.getString("empty", new String[]{"Application", "RewardVideo", "rewardVideoAlertText", "sticker", language});
				if (TextUtils.equals(text, "empty")) {
					text = RemoteConfig2.getString(AppContext.getContext().getString(R.string.af0,"sticker"), new String[]{"Application", "RewardVideo", "rewardVideoAlertText", "sticker", "en"});
				}
				if (TextUtils.isEmpty(text))
					text = AppContext.getContext().getString(R.string.af0,"sticker");
				imageView.setImageResource(R.drawable.ic_live_sticker_model_girl);
				imageLayout.setBackgroundResource(R.drawable.w7);
				reward_title.setText(text);
				reward_title.setTextColor(AppContext.getContext().getResources().getColor(R.color.bj));
			}else {
				// Null or empty kind: only the image changes and the title keeps the default
				// string set above.
				imageView.setImageResource(R.drawable.ic_live_sticker_model_girl);
			}
		}

		// Closing also cancels any load started by the watch button.
		closeButton.setOnClickListener(v -> dismissDialog(dialog, v));

		// Each tap starts a new load; loadAd makes the button unclickable until a load fails.
		watchAdButton.setOnClickListener(v -> loadAd(watchVideoText,loadingLayout,loadingAnim,watchAdButton,listener,type,from,kind,dialog,v));

		adShown = true;

		if (url != null) {
			// Warms Glide's cache; the background task below fetches the file itself.
			Glide.with(context).load(url).preload();

			// Fetch the preview image first; the dialog is shown once the download has finished
			new AsyncTask<String, Void, File>() {
				@Override
				protected final File doInBackground(String[] args) {
					return downloadFile(args);
				}

				@Override
				protected final void onPostExecute(File file) {
					// Shows only if the context is not an Activity or the Activity is still alive;
					// otherwise nothing is shown or logged, though the show count below is still
					// incremented.
					if (!(context instanceof Activity) || (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())) {
						// A failed download still shows the dialog, without the preview.
						if (file == null || !file.exists()) {
							DialogUtils.show(dialog);
							EventLogger.logEvent("reward_video_alert_show", "from", from + "_" + kind, "type", type, "count", String.valueOf(getShowCount(from + type)), "store_preview", "no");
						} else {
							// The dialog appears only from onResourceReady, after the preview is
							// placed in the image view.
							Glide.with(context).load(url).into(new SimpleTarget<Drawable>() {
								@Override
								public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
									imageView.setImageDrawable(resource);
									adShown = false;
									DialogUtils.show(dialog);
									EventLogger.logEvent("reward_video_alert_show", "from", from + "_" + kind, "type", type, "count", String.valueOf(getShowCount(from + type)), "store_preview", "yes");
								}
							});
						}
					}
				}

				private File downloadFile(String... urls) {
					try {
						// Blocks the background thread until Glide delivers the file; DATA caching
						// keeps the downloaded source data on disk, and any exception yields null.
						return Glide.with(context).asFile().load(urls[0]).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).submit().get();
					} catch (Exception unused) {
						return null;
					}
				}
			}.execute(new String[]{url});

		} else {
			DialogUtils.show(dialog);
			EventLogger.logEvent("reward_video_alert_show", "from", from + "_" + kind, "type", type, "count", String.valueOf(getShowCount(from + type)), "store_preview", "no");
		}
		// Runs before the asynchronous show, so the url branch logs the count after this
		// increment: a first show logs 0 without a url and 1 with one.
		incrementShowCount(from + type);
	}

	/**
	 * Cancels the pending load, if any, and clears the static reference.
	 */
	private static void dismissDialog(AlertDialog dialog, View view) {
		DialogUtils.dismiss(dialog);
		if (adLoader != null) {
			adLoader.cancel();
		}
		adLoader = null;
	}

	private static void loadAd(TextView watchVideoText, LinearLayout loadingLayout, LottieAnimationView loadingAnim, View watchBtn, RewardCompletedListener listener, String type,String from,String kind, AlertDialog dialog,View v) {
		Logger2.debug(TAG, "start load ad!");
		rewarded = false;
		watchVideoText.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnim.setAnimation("lottie/daily_recommend/rotate_anim.json");
		// Replays the spinner up to 100 times, restarting from the start each time.
		loadingAnim.setRepeatCount(100);
		loadingAnim.setRepeatMode(LottieDrawable.RESTART);
		loadingAnim.playAnimation();
		watchBtn.setClickable(false);

		// The new loader replaces any earlier reference without cancelling it; the load times out
		// after 10 seconds.
		adLoader = RewardAdManager.createLoader(AdConfigStore.getPlacement("reward_video"));
		adLoader.timeoutMs = 10 * 1000;
		EventLogger.reportRequest("reward_video");
		adLoader.load(new RewardAdLoader.RewardLoadCallback() {
			@Override
			public final void onAdReceived(List<NativeAd2> nativeAd2List) {
				Logger2.debug(TAG, "onAdReceived list size: " + nativeAd2List.size());
				// An empty list cancels the load and shows the failure toast.
				if (nativeAd2List.isEmpty()) {
					cancelAdLoad();
					return;
				}
				// Only the first ad is used.
				NativeAd2 nativeAd2 = nativeAd2List.get(0);

				if (nativeAd2 != null) {
					nativeAd2.adListener = new NativeAd2.Listener() {
						@Override
						public final void onAdDisplay() {
							Logger2.debug(TAG, "onAdDisplay");
							EventLogger.reportShow("reward_video");

							DailyRecommendTracker.setFlag("dailyRecommend", "need_watch_video", false);
							DailyRecommendTracker.increment("dailyRecommend", "reward_video_show");
							// Logs the total plus one and then stores it, so the logged count is
							// the new total: a stored 4 logs 5 and stores 5.
							EventLogger.logEvent("reward_video_show_most_count", "count", String.valueOf(getRewardSumCount() + 1));
							incrementRewardSumCount();
						}

						@Override
						public final void onAdDisplayFailed(AdError acbError) {
							cancelAdLoad();
							EventLogger.logEvent("reward_video_request_failed");
							Logger2.debug(TAG, "onAdDisplayFailed acbError: " + acbError.message);
						}

						@Override
						public final void onAdClicked() {
							Logger2.debug(TAG, "onAdClicked");
							// Stores the unlock time for type and then the success count, and logs
							// the count after the put, so the logged value is the new one.
							if (listener != null && !rewarded) {
								rewarded = true;
								prefs.putLong(type + "_unlock_time", System.currentTimeMillis());
								prefs.putInt(from + type + "_unlock_success_count", getUnlockSuccessCount(from + type) + 1);
								ToastUtils2.show(R.string.af1);
								listener.onRewardCompleted();
								EventLogger.logEvent("reward_video_unlock_succeed", "from",from + "_" + kind, "type", type, "count", String.valueOf(getUnlockSuccessCount(from + type)));
							}
						}

						@Override
						public final void onAdClosed() {
							Logger2.debug(TAG, "onAdClosed");
							// Releases the ad and asks the preloader for 3 more on this placement.
							nativeAd2.release();
							AdPreloader.getInstance().preload(AdConfigStore.getPlacement("reward_video"), 3);
						}

						@Override
						public final void onRewarded(int i) {
							Logger2.debug(TAG, "onRewarded i: " + String.valueOf(i));
							if (listener != null && !rewarded) {
								rewarded = true;
								prefs.putLong(type + "_unlock_time", System.currentTimeMillis());
								prefs.putInt(from + type + "_unlock_success_count", getUnlockSuccessCount(from + type) + 1);
								ToastUtils2.show(R.string.af1);
								listener.onRewardCompleted();
								EventLogger.logEvent("reward_video_unlock_succeed", "from", from + "_" + kind, "type", type, "count", String.valueOf(getUnlockSuccessCount(from + type)));
							}
							nativeAd2.release();
							AdPreloader.getInstance().preload(AdConfigStore.getPlacement("reward_video"), 3);
						}
					};
					// When BeautyStickerConfig reports unlocked, the ad is released unshown and
					// the dialog closes without calling the listener.
					if (BeautyStickerConfig.isUnlocked(AppContext.getContext())) {
						nativeAd2.release();
						AdPreloader.getInstance().preload(AdConfigStore.getPlacement("reward_video"), 3);
						DialogUtils.dismiss(dialog);
					} else {
						nativeAd2.show();
						AdPreloader.getInstance().preload(AdConfigStore.getPlacement("reward_video"), 3);
					}
				} else {
					cancelAdLoad();
					EventLogger.logEvent("reward_video_request_failed");
				}
			}

			@Override
			public final void onAdFinished(AdError acbError) {
				// A null error means the load finished normally, which closes the dialog; an error
				// restores the button text and clickability.
				boolean failed = false;
				if (acbError != null) {
					failed = true;
				}
				Logger2.debug(TAG, failed ? "onAdFinished acbError: " + acbError.message : "onAdFinished no Error");
				if (failed) {
					watchVideoText.setVisibility(View.VISIBLE);
					loadingAnim.cancelAnimation();
					loadingLayout.setVisibility(View.INVISIBLE);
					watchBtn.setClickable(true);
					cancelAdLoad();
					EventLogger.logEvent("reward_video_request_failed");
					return;
				}
				DialogUtils.dismiss(dialog);
			}
		});

		// Counted on every tap, whatever the load outcome, and logged after the put, so the logged
		// value includes this tap.
		prefs.putInt(from + type + "_unlock_click_count", getUnlockClickCount(from + type) + 1);

		DailyRecommendManager instance = DailyRecommendManager.getInstance();
		DailyRecommendManager.saveDailyVideoUnlockClick(true);
		instance.enabledFlag = false;

		// "yes" only after a preview image was placed in this or a later dialog.
		EventLogger.logEvent("reward_video_alert_unlock_click", "from",from + "_" + kind, "type", type, "count", String.valueOf(getUnlockClickCount(from + type)), "store_preview", adShown ? "no" : "yes");
	}

	private static void incrementShowCount(String type) {
		// The argument is the from+type key prefix, matching the key read by getShowCount.
		prefs.putInt(type + "_show_count", getShowCount(type) + 1);
	}

	static int getShowCount(String type) {
		return prefs.getInt(type + "_show_count", 0);
	}

	private static int getUnlockClickCount(String type) {
		return prefs.getInt(type + "_unlock_click_count", 0);
	}

	private static int getUnlockSuccessCount(String type) {
		return prefs.getInt(type + "_unlock_success_count", 0);
	}

	private static int getRewardSumCount() {
		return prefs.getInt("reward_sum_count", 0);
	}

	public static void incrementRewardSumCount() {
		prefs.putInt("reward_sum_count", getRewardSumCount() + 1);
	}

	public static boolean isLocked(String type) {
		// Stays locked until an unlock time is stored for type; any stored nonzero time unlocks it
		// with no expiry check.
		return prefs.getLong(type + "_unlock_time", 0) == 0;
	}

	static void cancelAdLoad() {
		if (adLoader != null) {
			adLoader.cancel();
		}
		adLoader = null;
		// Shows the failure toast on every call, even with no pending loader.
		ToastUtils2.show(R.string.pf);
	}

	/**
	 * Called at most once per load, from onAdClicked or onRewarded, whichever comes first.
	 */
	public interface RewardCompletedListener {
		void onRewardCompleted();
	}
}
