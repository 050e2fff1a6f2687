/*
 * Runs a camera screen: it wires up the on-screen controls, builds a PhotoCameraSettings over the
 * CameraPreview, and reads the launching intent to pick photo or video mode and any
 * capture-for-caller or lock-screen behaviour. Shutter input from taps, volume keys or touch-shot
 * goes through an optional countdown to takePhoto, which either starts a recording or captures a
 * bitmap. The bitmap is routed to the challenge page, the half-screen PhotoFreezeView, the calling
 * app or the gallery save task. Filter, beauty and live-sticker panels are child fragments added
 * to R.id.cu; opening one expands the shutter and hides the other controls, and closing it
 * collapses the shutter and restores them. Most methods share cameraMode (0 photo, 1 video),
 * countingDown, the lock-screen flags and cameraModule. onCreateView depends on bindViews having
 * found the preview views, and cameraModule must exist before rotateUi or applyItem do anything.
 */
package com.velvoro.camera.editor.master;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.keyboard.colorcam.engine.camera.CameraPreview;
import com.keyboard.colorcam.engine.camera.CameraPreviewHolder;
import com.keyboard.colorcam.engine.filter.FilterInfo;
import com.keyboard.colorcam.filter.BaseFilterFragment;
import com.keyboard.colorcam.livesticker.LiveSticker;
import com.keyboard.colorcam.widget.BlurCoverView;
import com.keyboard.colorcam.widget.CameraImageButton;
import com.keyboard.colorcam.widget.CameraMenuBtnBaseView;
import com.keyboard.colorcam.widget.GridPreview;
import com.keyboard.colorcam.widget.InoperableView;
import com.keyboard.colorcam.widget.ShutterButton;
import com.keyboard.colorcam.widget.VerticalSeekBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.support.v4.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
/**
 * Abstract base for the camera screen; a subclass supplies setControlsVisible and, through
 * bindViews, the root view, and may override onPreviewLayoutChanged and getFilterPanelHeight. The
 * many listener interfaces let the preview holder, the camera settings, the gallery manager and
 * the panel fragments all call back into this one object.
 */
public abstract class CameraFragment extends BackKeyFragment implements CameraPreviewHolder.EventListener,
		BlurCoverView.ApplyBlurEffectListener, GalleryManager.GalleryChangeListener, OnLevelSelectedListener,
		StickerSelectListener, PanelListener, CameraController.FaceListener, CameraSettingsController.FocusCallback,
		CameraSettingsController.SettingsListener, FilterAdapter.FilterSelectListener,
		LiveStickerFragment.OnLevelChangeListener, LiveStickerAdapter2.StickerActionListener {
	/**
	 * Read once, when the class is loaded, from the fraction resource; it is the shutter's
	 * outer-circle scale while a panel is open and scales the panel height and the shutter travel
	 * distance.
	 */
	public static final float ratioFraction = AppContext.getContext().getResources().getFraction(R.fraction.aj, 1, 1);

	/**
	 * Created with no explicit looper, so it posts to the thread that builds the fragment; it
	 * drives the countdown, the recording clock, focus hiding and delayed sticker-list clearing.
	 */
	private Handler handler = new Handler();

	/**
	 * Kept as one instance so removeCallbacks can cancel a pending hide before a new one is
	 * scheduled.
	 */
	private Runnable hideFocusRunnable = () -> this.hideFocusView();

	protected boolean permissionDenied = false;
	protected ViewGroup rootView;
	protected CameraImageButton homeButton;
	protected CameraImageButton dismissButton;
	protected CameraImageButton flashButton;
	protected CameraImageButton ratioButton;
	protected TextView hintText;
	protected FocusIndicatorView focusView;
	protected TextView timerLabel;
	protected ShutterButton shutterButton;
	private FrameLayout similarContainer;
	private LinearLayout similarBottomBar;
	private TextView similarTitle;
	private RecyclerView similarStickerList;
	protected ImageView thumbnailView;
	protected ViewGroup albumButtonLayout;
	protected RelativeLayout bottomBar;
	protected TextView photoLabel;
	protected TextView videoLabel;
	protected CameraImageButton switchCameraButton;
	protected CameraImageButton moreButton;
	protected CameraImageButton stickerButton;
	protected CameraImageButton beautyButton;
	protected CameraImageButton filterButton;
	protected TextView tipText;
	protected TextView countdownText;
	protected PhotoFreezeView halfScreenAd;
	protected BlurCoverView blurCover;
	protected GridPreview gridPreview;
	protected LinearLayout moreMenuLayout;
	protected CameraMenuBtnBaseView timerMenuButton;
	protected CameraMenuBtnBaseView vignetteMenuButton;
	protected CameraMenuBtnBaseView touchMenuButton;
	protected CameraMenuBtnBaseView gridMenuButton;
	protected CameraMenuBtnBaseView blurMenuButton;
	protected CameraMenuBtnBaseView ratioMenuButton;
	protected CameraMenuBtnBaseView flashMenuButton;
	protected View shutterFlashView;
	/**
	 * 0 is photo mode and 1 is video mode; takePhoto records when it is 1, and updateShutterMode
	 * maps it to shutter modes 1 and 2.
	 */
	protected int cameraMode = 0;
	/**
	 * Cycled by onTimerClick; a non-zero duration makes onShutterPressed start a countdown instead
	 * of shooting at once.
	 */
	protected TimerMode timerMode = TimerMode.OFF;
	/**
	 * True while countdownRunnable is scheduled; hideIfNeeded clears it, and a shutter press or
	 * back press during a countdown cancels it.
	 */
	protected boolean countingDown = false;
	/**
	 * Wall-clock start of the current recording; tickTimer shows the time elapsed since it.
	 */
	private long recordStartTime;
	protected PhotoCameraSettings cameraModule;

	protected CameraPreview cameraPreview;
	protected CameraPreviewHolder previewHolder;

	/**
	 * True while showHalfScreenAd has a picture up; volume keys do not shoot and back asks the
	 * view to confirm a cancel.
	 */
	protected boolean halfScreenAdShown = false;
	/**
	 * Set for secure and locker launches; while true, the window shows over the keyguard and
	 * unlockReceiver is registered.
	 */
	private boolean fromLockScreen;
	/**
	 * True when launched from the lock screen on a secure, locked keyguard; the album then shows a
	 * lock thumbnail and asks for confirmation before opening.
	 */
	private boolean galleryLock;
	/**
	 * True for the 3 seconds a sticker face hint is showing, so face-lost updates do not replace
	 * it.
	 */
	private boolean hintShowing;
	protected Fragment activeFragment;
	protected AnimationSet countdownAnimSet;
	private List<LiveSticker> similarStickers = new ArrayList<>();
	private Animation similarEnterAnim;
	private Animation similarExitAnim;
	private Runnable hideSimilarRunnable;
	private boolean imageCaptureIntent;
	private boolean videoCaptureIntent;
	protected boolean filterChanged;
	/**
	 * True while a live sticker or a non-zero face-lift or enlarge level needs face callbacks;
	 * onStart re-attaches the face listener when it is set.
	 */
	private boolean stickerApplied;
	/**
	 * Set once a sticker hint has been shown, or after the sticker is cleared, so the hint appears
	 * only once per applied sticker.
	 */
	private boolean stickerDimmed;
	private Bitmap lastPhoto;
	private LiveStickerAdapter2 similarAdapter;
	private OrientationDetector orientationSensor;
	private Window window;
	/**
	 * Full-screen white cover used as a front-facing flash; it is built with the application
	 * context when the fragment is constructed and reused for every shot.
	 */
	private ImageView brightnessOverlay = new ImageView(AppContext.getContext());
	/**
	 * -2 means no brightness has been saved; window brightness values are -1 for the default or 0
	 * to 1, so the front-flash path always stores a value above -2.
	 */
	private float originalBrightness = -2.0F;
	/**
	 * Where a capture-intent caller wants the result; taken from EXTRA_OUTPUT or from the clip
	 * data.
	 */
	private Uri outputUri;
	/** The file of the last recording, which a video-capture caller gets once it is saved. */
	private String videoPath;
	/**
	 * Set when a beauty level is picked and saved to CameraPreferences in onDestroy.
	 */
	private boolean beautyChanged;

	private HomeCallbacks cameraListener;

	/**
	 * Forwards every orientation change to rotateUi, which turns the controls and tells the camera
	 * the device angle.
	 */
	private OrientationDetector.OrientationListener orientationCallback = orientation -> rotateUi(orientation);

	/**
	 * The running control-rotation animation, cancelled before a new one starts so two rotations
	 * never fight.
	 */
	private ValueAnimator rotationAnimator;

	/**
	 * Set when the activity was not opened from a notification item; onStart then runs the
	 * default-camera prompt once and clears it.
	 */
	private boolean notificationPending = false;

	/**
	 * Set in onStart and read in onStop to log how long the camera page was visible.
	 */
	private long sessionStartTime;

	/**
	 * True when the last intercepted touch closed neither a panel nor the more menu; only then
	 * does a touch-shot release fire the shutter.
	 */
	private boolean touchIntercepted;

	/**
	 * Y of the last ACTION_DOWN, used to tell a vertical exposure drag from a tap.
	 */
	private float touchDownY;

	/**
	 * The latest shutter expand or collapse animation; isAnimating reads it to block panels and
	 * back presses mid-animation.
	 */
	private AnimatorSet shutterAnimator;

	/**
	 * Tracks whether the more menu is showing; hideMoreMenu only clears it when the fade-out ends.
	 */
	private boolean moreMenuVisible;

	/**
	 * Platform touch slop in pixels; a vertical move larger than this counts as an exposure drag.
	 */
	private int touchSlop;

	/**
	 * Optional; set only when the host context implements it, and told when the half-screen view
	 * hides or shows.
	 */
	private AdVisibilityListener adListener;

	public CameraFragment() {

	}

	/**
	 * Posted through hideFocusRunnable 2 seconds after the last focus or exposure change.
	 */
	private void hideFocusView() {
		focusView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Throws unless the host activity implements HomeCallbacks, so cameraListener is never null
	 * once the fragment is created.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (! (getActivity() instanceof HomeCallbacks)) {
			throw new RuntimeException("No instance of listener.");
		}
		cameraListener = (HomeCallbacks) getActivity();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// bindViews must fill previewHolder, the shutter and the other required views before the
		// listeners below are attached.
		bindViews(inflater, container, savedInstanceState);
		// Stays disabled until onSettingsUpdated reports that the camera is configured.
		switchCameraButton.setEnabled(false);
		previewHolder.setEventListener(this);
		//按钮列表
		if(homeButton != null) {
			homeButton.setOnClickListener((view)->this.onHomeClick(view));
			homeButton.setShowNewMark(false);
		}
		if(dismissButton != null) {
			dismissButton.setOnClickListener((view)->this.onDismissClick(view));
		}
		if (flashButton != null) {
			flashButton.setOnClickListener((view)->this.onFlashClick(view));
		}
		if (ratioButton != null) {
			// Disabled until onSettingsUpdated, so the ratio cannot change while the camera is
			// still opening.
			ratioButton.setEnabled(false);
			ratioButton.setOnClickListener((view)->this.onRatioClick(view));
		}
		if (beautyButton != null) {
			beautyButton.setOnClickListener((view)->this.onBeautyClick(view));
		}
		if (stickerButton != null) {
			// Shows the badge if the feature manager still has a new mark for live stickers;
			// opening the panel later clears it.
			setStickerNewMark(FeatureNewMarkManager.getInstance().hasNewMark(FeatureNewMarkManager.cameraLivesticker));
			stickerButton.setOnClickListener((view)->this.onStickerClick(view));
		}
		if (filterButton != null) {
			setFilterNewMark(FeatureNewMarkManager.getInstance().hasNewMark(FeatureNewMarkManager.cameraFilter));
			filterButton.setOnClickListener((view)->this.onFilterClick(view));
		}
		if (switchCameraButton != null) {
			switchCameraButton.setOnClickListener((view)->this.onSwitchCameraClick(view));
		}
		timerLabel = rootView.findViewById(R.id.ab8);
		shutterButton.setOnClickListener((view)->this.onShutterClick(view));
		albumButtonLayout.setOnClickListener((view)->this.onAlbumClick(view));
		moreButton.setOnClickListener((view)->this.onMoreClick(view));
		photoLabel.setOnClickListener((view)->this.onPhotoModeClick(view));
		videoLabel.setOnClickListener((view)->this.onVideoModeClick(view));
		// Read here because the intercept logic needs a device-specific threshold, not a fixed
		// pixel count.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		// The settings object owns the CameraController built over the preview; every later camera
		// action goes through it.
		cameraModule=new PhotoCameraSettings(new CameraController(cameraPreview),cameraPreview);
		int fitMode = PhotoCameraSettings.PreviewFitMode.FIT_SCREEN;
		// The fit mode is set before any settings callback arrives, because onSettingsUpdated
		// reads it to size the preview.
		cameraModule.fitMode = fitMode;
		if (fitMode == PhotoCameraSettings.PreviewFitMode.FIT_4_3) {
			updateRatioIcon();
		}
		cameraModule.settingsListener=this;
		cameraModule.focusListener=this;
		// The settings object calls this when a recording stops, which restores the controls
		// hidden by takePhoto.
		cameraModule.stopRecordingListener=()->this.finishVideoRecording();

		//intent
		cameraMode = 0;
		// The launching intent decides the mode: video actions select mode 1 and request
		// permission, capture actions mark the caller as waiting for a result, and secure or
		// locker actions mark a lock-screen launch.
		Intent intent = getActivity().getIntent();
		String action = intent.getAction();
		EventLogger.logEvent("CameraActivityOnCreate", "Action", action != null ? action : "None");
		orientationSensor = new OrientationDetector(getActivity());
		orientationSensor.listener = orientationCallback ;
		// Applies the current orientation at once; this needs cameraModule, so it must come after
		// the settings object is built.
		rotateUi(orientationSensor.orientation);
		boolean isInternal = intent.getBooleanExtra("intent_extra_choose_default_camera", false);
		KeyguardManager keyguardManager = (KeyguardManager)getContext().getSystemService("keyguard");
		// The gallery is locked only when the keyguard is both showing and secure; a swipe-only
		// lock leaves the album open.
		boolean locked = keyguardManager != null && keyguardManager.isKeyguardLocked() && keyguardManager.isKeyguardSecure();
		if (TextUtils.equals(action, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)) {
			cameraMode = 0;
		}
		else if (TextUtils.equals(action, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE)) {
			cameraMode = 0;
			// A secure still-image action counts as a lock-screen launch unless the intent carries
			// the internal extra.
			if (!isInternal) {
				fromLockScreen = true;
				galleryLock = locked;
			}
		}
		else if (TextUtils.equals(action, MediaStore.INTENT_ACTION_VIDEO_CAMERA)) {
			cameraMode = 1;
			PermissionHelper.request(this, null);
		}
		else if (TextUtils.equals(action, MediaStore.ACTION_IMAGE_CAPTURE)) {
			cameraMode = 0;
			imageCaptureIntent = true;
		}
		else if (TextUtils.equals(action, MediaStore.ACTION_IMAGE_CAPTURE_SECURE)) {
			cameraMode = 0;
			fromLockScreen = true;
			imageCaptureIntent = true;
		}
		else if (TextUtils.equals(action, MediaStore.ACTION_VIDEO_CAPTURE)) {
			cameraMode = 1;
			PermissionHelper.request(this, null);
			videoCaptureIntent = true;
		}
		else if (TextUtils.equals(action, "com.action.keyboard.colorcam.locker")) {
			cameraMode = 0;
			EventLogger.logEvent("camera_opened", "entry", "locker_camera_entry");
			fromLockScreen = true;
			galleryLock = locked;
		}

		Logger2.info("onCreateView action: " + action + " isFromLockScreen: " + fromLockScreen + " isGalleryLock: " + galleryLock);

		// A caller waiting for one result gets no gallery or home controls, and only the label of
		// the mode it asked for stays visible.
		if (imageCaptureIntent || videoCaptureIntent) {
			if (thumbnailView != null)
				thumbnailView.setVisibility(View.GONE);
			if (albumButtonLayout != null)
				albumButtonLayout.setVisibility(View.INVISIBLE);
			if (homeButton != null)
				homeButton.setVisibility(View.GONE);
			if (imageCaptureIntent) {
				if (videoLabel != null)
					videoLabel.setVisibility(View.GONE);
			}
			else if (photoLabel != null)
				photoLabel.setVisibility(View.GONE);
		}
		else {
			if (thumbnailView != null)
				thumbnailView.setVisibility(View.VISIBLE);
			if (homeButton != null)
				homeButton.setVisibility(View.VISIBLE);
			if (videoLabel != null)
				videoLabel.setVisibility(View.VISIBLE);
			if (photoLabel != null)
				photoLabel.setVisibility(View.VISIBLE);
			if (albumButtonLayout != null)
				albumButtonLayout.setVisibility(View.VISIBLE);

		}
		//output file
		if (imageCaptureIntent || videoCaptureIntent) {
			// Falls back to the last non-null URI in the clip data; for items uriA, null, uriB the
			// output is uriB.
			outputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (outputUri == null) {
				ClipData clipData = intent.getClipData();
				if (clipData != null) {
					int itemCount = clipData.getItemCount();
					Uri newUri = null;
					for (int i = 0; i < itemCount; i++) {
						Uri uri = clipData.getItemAt(i).getUri();
						if (uri != null) {
							newUri = uri;
						}
					}
					if (newUri != null) {
						outputUri = newUri;
					}
				}
			}
		}
		// The receiver is unregistered either by itself on unlock or in onDestroy() while
		// fromLockScreen is still true. The receiver clears that flag, so only one of the two runs.
		if (fromLockScreen) {
			// Lets the camera window appear over the keyguard while the device stays locked.
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
			getActivity().registerReceiver(unlockReceiver, filter);
		}

		// Logged on every view creation, including recreation after a configuration change.
		AutopilotEventLogger.logAppEvent("camera_app_open");
		return rootView;
	}

	/**
	 * Logs the finished video and puts the screen back to its idle video state; a filter counts as
	 * an effect only when its type is not "origin".
	 */
	private void finishVideoRecording() {
		String filterName="none";
		String liveStickerName="none";
		if(cameraModule.filterInfo!=null&&!TextUtils.equals(cameraModule.filterInfo.type,"origin"))
			filterName=cameraModule.filterInfo.name;
		if(cameraModule.liveSticker!=null)
			liveStickerName=cameraModule.liveSticker.name;
		String effect;
		// Example: a filter of type "origin" with a sticker gives "liveSticker"; a real filter
		// with no sticker gives "filter".
		if((cameraModule.filterInfo!=null&&!TextUtils.equals(cameraModule.filterInfo.type,"origin"))||cameraModule.liveSticker!=null){
			if(cameraModule.filterInfo!=null&&!TextUtils.equals(cameraModule.filterInfo.type,"origin")&&cameraModule.liveSticker!=null)
				effect="both";
			else if(cameraModule.filterInfo!=null&&!TextUtils.equals(cameraModule.filterInfo.type,"origin")&&cameraModule.liveSticker==null)
				effect="filter";
			else
				effect="liveSticker";
		}
		else
			effect="none";
		// The elapsed time is read from the label before updateTimerText(0) resets it, so this
		// order keeps the logged length.
		EventLogger.logEvent("video_finish","type",
				effect,
				"filter_name",filterName,"liveSticker_name",liveStickerName,
				"time",timerLabel.getText().toString()
		);
		recordStartTime=System.currentTimeMillis();
		updateTimerText(0);
		// Stops the once-a-second clock that tickTimer keeps rescheduling.
		handler.removeCallbacks(clockRunnable);
		// Mode 2 is the idle video shutter, the same one updateShutterMode sets for video mode.
		shutterButton.setShutterButtonMode(2);
		beautyButton.setVisibility(View.VISIBLE);
		if (stickerButton != null)
			stickerButton.setVisibility(View.VISIBLE);
		filterButton.setVisibility(View.VISIBLE);
		albumButtonLayout.setVisibility(View.VISIBLE);
		switchCameraButton.setVisibility(View.VISIBLE);
		if(homeButton!= null) {
			homeButton.setVisibility(View.VISIBLE);
		}
		if(dismissButton!= null) {
			dismissButton.setVisibility(View.VISIBLE);
		}
		bottomBar.setVisibility(View.VISIBLE);
		if (flashButton != null)
			flashButton.setVisibility(View.VISIBLE);
		if (ratioButton != null)
			ratioButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.VISIBLE);
		timerLabel.setVisibility(View.INVISIBLE);
		// A video-capture caller is finished once the video is saved (onGalleryChanged).
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so cameraModule exists when applyItem uses it.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			// The notification item is applied once and its extra removed, so a later resume
			// doesn't apply it again. Without an item, onStart() may show the default-camera prompt
			// once.
			Parcelable item = activity.getIntent().getParcelableExtra("intent_extra_notification_item");
			if (item != null) {
				applyItem(item);
				activity.getIntent().removeExtra("intent_extra_notification_item");
			} else {
				notificationPending = true;
			}
		}
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// The listener is optional; without it half-screen visibility changes are simply not
		// reported.
		if (context instanceof  AdVisibilityListener) {
			adListener = (AdVisibilityListener) context;
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registers for gallery changes, which drive both the thumbnail and the video-capture
		// result; onDestroyView removes the listener.
		loadThumbnail();
		//监听相册的刷新
		GalleryManager.getInstance().addListener(this);
	}

	/**
	 * True only while the intent carries the challenge extra set to true.
	 */
	private boolean isChallengeTakePic() {
		return getActivity() !=null && getActivity().getIntent().getBooleanExtra("intent_extra_challenge_take_pic", false);
	}

	@Override
	public final void onStart() {
		super.onStart();
		if (getActivity() == null) {
			return;
		}
		// Cached for the front-flash brightness changes in takePhoto and doTakePicture.
		window = getActivity().getWindow();
		// Only intents that carry the challenge extra change the layout here; false restores the
		// normal controls, and true hides the gallery, home and mode labels and shows a back
		// button.
		if (getActivity() != null && getActivity().getIntent().hasExtra("intent_extra_challenge_take_pic")) {
			boolean challengeTakePic=getActivity().getIntent().getBooleanExtra("intent_extra_challenge_take_pic", false);
			if(!challengeTakePic) {
				if (homeButton != null)
					homeButton.setVisibility(View.VISIBLE);
				if(albumButtonLayout != null) {
					albumButtonLayout.setVisibility(View.VISIBLE);
				}
				View backBtn = rootView.findViewById(R.id.bh);
				if (backBtn != null) {
					backBtn.setVisibility(View.GONE);
				}
				if (videoLabel != null)
					videoLabel.setVisibility(View.VISIBLE);
				getActivity().getIntent().putExtra("intent_extra_challenge_take_pic", false);
				if (photoLabel != null) {
					photoLabel.setVisibility(View.VISIBLE);
				}
			}else{
				if(homeButton != null) {
					homeButton.setVisibility(View.GONE);
				}
				if(albumButtonLayout != null) {
					albumButtonLayout.setVisibility(View.GONE);
				}
				View backBtn = rootView.findViewById(R.id.bh);
				if (backBtn != null) {
					backBtn.setVisibility(View.VISIBLE);
					backBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onBackPressed();
						}
					});
				}
				if (videoLabel != null)
					videoLabel.setVisibility(View.GONE);
				if (photoLabel != null) {
					photoLabel.setVisibility(View.GONE);
				}
				// Challenge shots are photos, so video mode is switched back to photo, which needs
				// no permission request.
				if (cameraMode != 0) {
					switchMode();
				}
			}
		}
		// With camera permission the recommendation popup is posted to run after this start
		// completes; without it, a dialog may explain or send the user to settings.
		if (PermissionHelper.hasPermission(Manifest.permission.CAMERA)) {
			handler.post(()->showAdPopup());
		}
		else {
			if (cameraListener.shouldShowPermissionDialog()) {
				FragmentActivity activity = getActivity();
				if (activity != null) {
					boolean neverAsk = SharedPrefs.getInstance().getBoolean("sp_camera_never_ask_selected", false);
					int titleRes = R.string.a8e;
					int msgRes = R.string.a8d;
					int okRes = R.string.c5;
					// After a never-ask-again choice, stored in onRequestPermissionsResult, the
					// dialog uses the alternate title, message and button.
					if (neverAsk) {
						titleRes = R.string.a8g;
						msgRes = R.string.a8f;
						okRes = R.string.a0m;
					}
					new AlertDialog.Builder(activity)
							.setTitle(titleRes)
							.setMessage(msgRes)
							.setPositiveButton(okRes, new SettingsDialogListener(this, neverAsk, activity))
							.setOnCancelListener(new CameraBackListener(this, activity))
							.create().show();
					StatsReporter.reportRequest(1, true);
				}
				permissionDenied = false;
			}
			// The host is told about the missing permission whether or not the dialog was shown.
			cameraListener.onCameraPermissionMissing();
		}
		cameraModule.startFocus();
		updateShutterMode();
		// The face listener is removed in onStop, so it is attached again here while a sticker or
		// face level is active.
		if (stickerApplied) {
			cameraModule.setFaceListener(this);
		}
		// Skipped for internal launches and the locker action, and cleared afterwards so the
		// prompt runs at most once per notificationPending set.
		if (notificationPending) {
			if (!getActivity().getIntent().hasExtra("intent_extra_camera_activity_from_internal")
					&& !TextUtils.equals("com.action.keyboard.colorcam.locker", getActivity().getIntent().getAction())) {
				SetDefaultHelper.promptIfNeeded();
			}
			notificationPending = false;
		}
		// Paired with stopListening in onStop so the sensor runs only while the screen is visible.
		orientationSensor.startListening();
		sessionStartTime = System.currentTimeMillis();
		AutopilotEventLogger.logAppEvent("camera_page_show");
	}

	@Override
	public final void onStop() {
		super.onStop();
		hideMoreMenu();
		cameraModule.setFaceListener((CameraController.FaceListener) null);
		// Cancels any countdown so a shot is not taken while the screen is hidden.
		hideIfNeeded();
		cameraModule.cancelFocus();
		orientationSensor.stopListening();
		long endTime = System.currentTimeMillis();
		// Seconds are truncated: a start at 10,000 ms and a stop at 75,500 ms log "65".
		EventLogger.logEvent("time_length_camera", "length", String.valueOf((endTime - sessionStartTime) / 1000),
				"length_section", LengthSectionHelper.getSection(sessionStartTime, endTime));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (fromLockScreen) {
			getActivity().unregisterReceiver(unlockReceiver);
		}
		// Persists whether the user adjusted a beauty level during this fragment's life.
		CameraPreferences.setUserHasAdjustBeautyLevel(beautyChanged);
	}


	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Clears the first-time flag once any camera view has been destroyed.
		if (SharedPrefs.getInstance().getBoolean("enter_camera_first_time", true)) {
			SharedPrefs.getInstance().putBoolean("enter_camera_first_time", false);
		}
		GalleryManager.getInstance().removeListener(this);
		// Drops the fragment's callbacks so cameraModule no longer calls into views that are going
		// away.
		cameraModule.settingsListener = null;
		cameraModule.focusListener = null;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 returning OK closes the half-screen view; request 101 forwards the returned
		// extras to it, or an empty bundle when none came back.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				showHalfScreenAd((Drawable)null);
			}
		}
		else if (requestCode == 101) {
			if (resultCode == Activity.RESULT_OK && halfScreenAd != null) {
				Bundle bundle = new Bundle();
				if (data != null && data.getExtras() != null) {
					bundle = data.getExtras();
				}
				halfScreenAd.setResultData(bundle);
			}
		}
	}


	@Override
	public final boolean handleKey(int keyCode, KeyEvent event) {
		// Only key-down events are handled; up events return false and go to the default handling.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
			return false;
		}
		// Volume keys are consumed in both modes but shoot only in photo mode, with no half-screen
		// view up and no countdown running.
		if (cameraMode == 0) {
			if (!halfScreenAdShown && !countingDown) {
				onShutterPressed();
			}
		}
		return true;
	}

	@Override
	public final void onBackPressed() {
		// The challenge page is launched before the other checks, so it opens even when back then
		// closes a panel.
		if (isChallengeTakePic()) {
			ChallengeActivity.launch(getActivity(),"camera_back");
		}
		// A capture caller gets RESULT_CANCELED and the activity ends at once.
		if (imageCaptureIntent || videoCaptureIntent) {
			getActivity().setResult(Activity.RESULT_CANCELED);
			getActivity().finish();
			return;
		}
		if (countingDown) {
			hideIfNeeded();
			return;
		}
		if (isAnimating()) {
			return;
		}
		// The order is half-screen view, then panels, then the more menu; only when none of them
		// closes does back navigate home.
		if (halfScreenAdShown && halfScreenAd != null) {
			halfScreenAd.confirmCancel();
		}
		else if (!closePanels()) {
			if (!hideMoreMenu()) {
				if (cameraListener != null) {
					cameraListener.navigateTo(0,"camera_back",null);
				}
			}
		}
	}

	@Override
	public final void onGalleryChanged(List<String> folderIds) {
		// The thumbnail is refreshed on every gallery change, whatever triggered it.
		loadThumbnail();
		// Once the recording is saved, a video-capture caller gets it: copied to its output URI,
		// or as the video's gallery URI.
		GalleryManager.MediaItem video = videoCaptureIntent && videoPath != null ? GalleryManager.getInstance().findItem(new File(videoPath).getParent()) : null;
		// findItem gets the recording's folder, and the caller is finished only once the item it
		// returns has exactly the recording's path, so unrelated gallery changes are ignored.
		if (video != null && videoPath.equals(video.path)) {
			if (outputUri != null) {
				try (InputStream ins = new FileInputStream(videoPath);
					 OutputStream out = getActivity().getContentResolver().openOutputStream(outputUri)) {
					// Copies in 8 KB chunks; an IOException is only printed and the activity still
					// returns RESULT_OK.
					byte[] buffer = new byte[8192];
					int length;
					while ((length = ins.read(buffer)) != -1) {
						out.write(buffer, 0, length);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			getActivity().setResult(Activity.RESULT_OK, new Intent().setData(outputUri != null ? outputUri : video.uri));
			getActivity().finish();
		}
	}

	@Override
	public final void onStickerChanged(LiveSticker sticker) {
		// Applying a sticker turns on face callbacks, dims the beauty button to half alpha and
		// reloads the similar-sticker list for this sticker.
		EventLogger.logEvent("livesticker_apply", "name", sticker.name, "from", "camera", "livestickerGroup", sticker.groupName);
		cameraModule.setLiveSticker(sticker);
		showTip((String) null);
		cameraModule.setFaceListener(this);
		stickerApplied = true;
		stickerDimmed = false;
		beautyButton.setAlpha(0.5F);
		showSimilarStickers(sticker);
	}

	@Override
	public final void onStickerSelected(LiveSticker sticker) {
		// Only stickers picked from the current similar list are applied here, and the list itself
		// is left unchanged.
		if (similarStickers != null && similarStickers.contains(sticker)) {
			EventLogger.logEvent("livesticker_similar_apply", "from", "camera");
			EventLogger.logEvent("livesticker_apply", "name", sticker.name, "from", "camera", "livestickerGroup", sticker.groupName);
			cameraModule.setLiveSticker(sticker);
			showTip((String) null);
			cameraModule.setFaceListener(this);
			stickerApplied = true;
			stickerDimmed = false;
			beautyButton.setAlpha(0.5F);
		}
	}

	@Override
	public final void onBeforeStickerClick() {
		// Marks the recommendation guide as shown the first time it would be shown.
		if (LiveStickerRecommendUtils.shouldShowRecommendGuide()) {
			LiveStickerRecommendUtils.markRecommendGuideShown();
		}
	}

	private void showSimilarStickers(LiveSticker sticker) {
		// Nothing happens when the similar-sticker list view is absent from the layout.
		if (similarStickerList == null) {
			return;
		}
		List<LiveSticker> recommended = LiveStickerRecommendUtils.getRecommendStickers(sticker.name);
		// With recommendations the adapter is reset and layout is posted, so view heights are
		// measured first; with none the list animates out and is emptied.
		if (recommended.size() > 0) {
			similarStickers.clear();
			similarStickers.addAll(recommended);
			similarAdapter.reset();
			similarAdapter.notifyDataSetChanged();
			similarContainer.post(() -> this.layoutSimilarStickers());
		} else {
			similarStickerList.startAnimation(similarExitAnim);
			hideSimilarStickers();
		}
	}

	private void layoutSimilarStickers() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centres the column in the height left after the bottom bar and 238 dp: with a 2340 px
		// screen, a 300 px bar, 238 dp at 3x as 714 px and four 150 px items, the margin is
		// (2340-300-714-600)/2 = 363.
		lp.topMargin = (DensityUtils.screenHeight - similarBottomBar.getHeight()
				- DensityUtils.dpToPx(238.0F) - similarAdapter.itemWidth * similarStickers.size()) / 2;
		lp.rightMargin = DensityUtils.dpToPx(7.0F);
		lp.addRule(RelativeLayout.BELOW, R.id.a06);
		lp.addRule(RelativeLayout.ALIGN_PARENT_END);
		similarStickerList.setLayoutParams(lp);
		RelativeLayout.LayoutParams tlp = (RelativeLayout.LayoutParams) similarTitle.getLayoutParams();
		// Puts the title beside the second item: 363 + 150*1.5 - 60/2 = 558 for a 60 px title.
		tlp.topMargin = (int)((double)lp.topMargin + (double)similarAdapter.itemWidth * 1.5D - (double)(similarTitle.getHeight() / 2));
		tlp.rightMargin = DensityUtils.dpToPx(76.0F);
		tlp.addRule(RelativeLayout.BELOW, R.id.a06);
		tlp.addRule(RelativeLayout.ALIGN_PARENT_END);
		similarTitle.setLayoutParams(tlp);

		// Plays the enter animation only when the list is still hidden, so a refresh of a visible
		// list does not replay it.
		if (similarStickerList.getVisibility() == View.INVISIBLE) {
			similarStickerList.post(() -> this.animateSimilarIn());
		}
	}

	private void animateSimilarIn() {
		similarStickerList.startAnimation(similarEnterAnim);
	}

	@Override
	public final void onStickerCleared() {
		cameraModule.setLiveSticker((LiveSticker) null);
		// These are read after the sticker is cleared, so face callbacks stay on only for a
		// non-zero face-lift or enlarge level; for example, levels 0 and 20 keep the listener.
		int liftLevel = cameraModule.savedSkinLevel;
		int enlargeLevel = cameraModule.savedStickerLevel;
		LiveSticker sticker = cameraModule.liveSticker;
		if (liftLevel == 0 && enlargeLevel == 0 && sticker == null) {
			cameraModule.setFaceListener((CameraController.FaceListener) null);
			stickerApplied = false;
			showTip((String) null);
		} else {
			cameraModule.setFaceListener(this);
			stickerApplied = true;
		}
		// Marks the sticker hint as done and restores the beauty button to full opacity now that
		// no sticker is applied.
		stickerDimmed = true;
		beautyButton.setAlpha(1.0F);
		hideSimilarStickers();
	}

	private void hideSimilarStickers() {
		if (similarStickerList != null) {
			similarStickerList.startAnimation(similarExitAnim);
			// Cancels a pending hide so it cannot clear a list that has since been refilled.
			if (hideSimilarRunnable != null) {
				handler.removeCallbacks(hideSimilarRunnable);
				hideSimilarRunnable = null;
			}
			// The 200 ms delay lets the exit animation finish before the list data is emptied.
			handler.postDelayed(() -> this.clearSimilarStickers(), 200L);
		}
	}

	private void clearSimilarStickers() {
		similarStickers.clear();
		similarAdapter.reset();
		similarAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onLevelSelected(int level) {
		// The one selected level is stored in both the makeup and the filter level slots.
		cameraModule.savedMakeupLevel = level;
		cameraModule.savedFilterLevel = level;
		cameraModule.hideFocusIndicator();
		beautyChanged = true;
	}

	@Override
	public final void onLevelChanged(int level) {
		// Stored straight to preferences; nothing else changes here apart from hiding the focus
		// ring.
		CameraPreferences.setLiveStickerLevelWhite(level);
		cameraModule.hideFocusIndicator();
	}

	/**
	 * Called with true when a panel opens and false after the shutter collapse finishes.
	 */
	protected abstract void setControlsVisible(boolean controlsVisible);

	@Override
	public final void onFilterSelected(FilterInfo filter, boolean unlock) {
		// The flag is set even when the filter is locked and the store page opens instead of
		// applying it.
		filterChanged = true;
		if (unlock) {
			Intent intent = new Intent(getActivity(), StorePageActivity.class);
			intent.putExtra("intent_key_default_tab", "tab_filter");
			intent.putExtra("show_default_tab_only", true);
			intent.putExtra("entry_from", 0);
			startActivity(intent);
		}
		else {
			cameraModule.setFilterInfo(filter);
		}
	}

	@Override
	public final void onFaceChanged(boolean detected) {
		if (!detected) {
			// With no face and a sticker on, the front-camera tip is shown when isVisible() holds;
			// otherwise the tip is cleared. A face hint already showing is never overwritten.
			if (!hintShowing && stickerApplied) {
				if (isVisible() && cameraModule.camera.frontFacing) {
					showTip(getString(R.string.anf));
					return;
				}
				showTip((String) null);
			}
		} else {
			// A face with a sticker effect shows one hint, picked in order landmarks, mask, then
			// effect, and clears it after 3 seconds; stickerDimmed keeps it from showing again for
			// the same sticker.
			if ((cameraModule.hasStickerEffect || cameraModule.hasStickerLandmarks || cameraModule.hasStickerMask)
					&& !stickerDimmed && !hintShowing) {
				hintShowing = true;
				stickerDimmed = true;
				if (isVisible()) {
					showTip(cameraModule.hasStickerLandmarks ? getString(R.string.a13) : (cameraModule.hasStickerMask ? getString(R.string.a14) : (cameraModule.hasStickerEffect ? getString(R.string.a0y) : getString(R.string.a0z))));
				}
				handler.postDelayed(() -> this.resetHint(), 3000L);
				return;
			}
			// A face without a pending hint clears any leftover no-face tip.
			if (!hintShowing) {
				showTip((String) null);
			}
		}
	}

	private void resetHint() {
		showTip((String) null);
		hintShowing = false;
	}

	@Override
	public final void onSettingsUpdated() {
		// Runs after each camera configuration, so every control disabled while it was busy is
		// enabled here and the preview is re-laid-out for the fit mode.
		cameraPreview.setCameraModule(cameraModule);
		showIfNeeded();
		switchCameraButton.setEnabled(true);
		if (ratioButton != null) {
			ratioButton.setEnabled(true);
		}
		if (ratioMenuButton != null) {
			ratioMenuButton.setEnabled(true);
		}
		int fitMode = cameraModule.fitMode;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cameraPreview.getLayoutParams();
		int realWidth = ScreenUtils.getRealWidth();
		int realHeight = ScreenUtils.getRealHeight();
		int topMargin;
		if (fitMode == PhotoCameraSettings.PreviewFitMode.FIT_SQUARE) {
			// Only the square mode starts below the status bar; full-screen and 4:3 start at the
			// top edge.
			topMargin = DensityUtils.getStatusBarHeight(getActivity());
		} else {
			topMargin = 0;
		}
		int previewWidth;
		int previewHeight;
		if (fitMode == PhotoCameraSettings.PreviewFitMode.FIT_SCREEN) {
			previewWidth = Math.max(realWidth, realHeight);
			previewHeight = Math.min(realWidth, realHeight);
		} else if (fitMode == PhotoCameraSettings.PreviewFitMode.FIT_4_3) {
			// The short screen side is the preview width and the long side is 4:3 of it: on a
			// 1080x2340 screen this gives 1080 and (int)(1080*1.3333334) = 1440.
			previewHeight = Math.min(realWidth, realHeight);
			previewWidth = (int) (previewHeight * 1.3333334F);
		} else if (fitMode == PhotoCameraSettings.PreviewFitMode.FIT_SQUARE) {
			previewWidth = Math.min(realWidth, realHeight);
			previewHeight = previewWidth;
		} else {
			previewWidth = 0;
			previewHeight = 0;
		}
		layoutParams.topMargin = topMargin;

		// A preview pushed below the status bar leaves the top buttons on the background, so they
		// switch to their background look and the timer text turns black.
		if (layoutParams.topMargin != 0) {
			if (homeButton != null)
				homeButton.setOverBackground();
			if (dismissButton != null)
				dismissButton.setOverBackground();
			if (flashButton != null)
				flashButton.setOverBackground();
			moreButton.setOverBackground();
			if (ratioButton != null)
				ratioButton.setOverBackground();
			timerLabel.setTextColor(Color.BLACK);
		}
		else {
			if (homeButton != null)
				homeButton.setOverPreview();
			if (dismissButton != null)
				dismissButton.setOverPreview();
			if (flashButton != null)
				flashButton.setOverPreview();
			moreButton.setOverPreview();
			if (ratioButton != null)
				ratioButton.setOverPreview();
			timerLabel.setTextColor(Color.WHITE);
		}
		// previewWidth holds the long side and becomes the height, previewHeight becomes the
		// width; full-screen then fills the parent height instead.
		layoutParams.height = previewWidth;
		layoutParams.width = previewHeight;
		if (fitMode == PhotoCameraSettings.PreviewFitMode.FIT_SCREEN) {
			layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		cameraPreview.setLayoutParams(layoutParams);
		if (gridPreview != null) {
			// The grid and blur cover get the same layout object, so they line up with the preview
			// exactly.
			gridPreview.setLayoutParams(layoutParams);
		}
		if (blurCover != null) {
			blurCover.setLayoutParams(layoutParams);
		}
		// The preview's lower edge on screen, for example 1440 + 0 = 1440 for 4:3; the controls
		// below compare their own position with it.
		int previewBottomBorder = (previewWidth + layoutParams.topMargin);
		Logger2.info("ratioUITest","updateBottomButtonColorByPreviewHeight height: "+previewBottomBorder);
		updateButtonDisplay(previewBottomBorder, beautyButton);
		if (stickerButton != null)
			updateButtonDisplay(previewBottomBorder, stickerButton);
		updateButtonDisplay(previewBottomBorder, filterButton);

		// The translation is subtracted so an expanded shutter is measured at its resting place.
		int shutterButtonBottomBorderMarginScreenTop = (int)(DensityUtils.getViewY(shutterButton) + shutterButton.getHeight() - shutterButton.getTranslationY());
		Logger2.info("ratioUITest","shutterButtonBottomBorderMarginScreenTop: "+shutterButtonBottomBorderMarginScreenTop);
		if(previewBottomBorder>=shutterButtonBottomBorderMarginScreenTop){
			shutterButton.setOverPreview(true,true);
		}else {
			shutterButton.setOverPreview(false,false);
		}

		int switchCameraTop = DensityUtils.getViewY(switchCameraButton);
		int switchCameraBottom = DensityUtils.getViewY(switchCameraButton) + switchCameraButton.getHeight();
		// The switch button uses its preview look only when it lies fully within the preview's top
		// and bottom edges.
		if ((layoutParams.topMargin < switchCameraTop) && (previewBottomBorder >= switchCameraBottom)) {
			switchCameraButton.setOverPreview();
		}else{
			switchCameraButton.setOverBackground();
		}

		// When the preview ends above the bottom bar's lower edge the labels sit on the background
		// and use dark text; otherwise they use white.
		if (previewBottomBorder < DensityUtils.getViewY(bottomBar) + bottomBar.getHeight()) {
			if (cameraMode == 0) {
				photoLabel.setTextColor(Color.BLACK);
				videoLabel.setTextColor(getContext().getResources().getColor(R.color.d7));
			} else {
				photoLabel.setTextColor(getContext().getResources().getColor(R.color.d7));
				videoLabel.setTextColor(Color.BLACK);
			}
		} else if (cameraMode == 0) {
			photoLabel.setTextColor(Color.WHITE);
			videoLabel.setTextColor(getContext().getResources().getColor(R.color.d6));
		} else {
			photoLabel.setTextColor(getContext().getResources().getColor(R.color.d6));
			videoLabel.setTextColor(Color.WHITE);
		}
		// Gives subclasses the preview's top and bottom edges after each re-layout.
		onPreviewLayoutChanged(layoutParams.topMargin, previewBottomBorder);
	}


	/**
	 * Empty by default; subclasses override it to move their own views.
	 */
	protected void onPreviewLayoutChanged(int topBorder, int bottomBoder) {
	}

	@Override
	public final void onFocusPointSet(float xPercent, float yPercent) {
		int width = cameraPreview.getWidth();
		int height = cameraPreview.getHeight();
		// Converts the tap fractions to pixels: width 1080 and x 0.25 give 270; height 1440, y 0.5
		// and preview Y 0 give 720.
		int tapX = (int) (width * xPercent);
		int tapY = (int) (height * yPercent + cameraPreview.getY());
		// Created lazily on the first focus tap and reused afterwards.
		if (focusView == null) {
			focusView = new FocusIndicatorView(getContext());
			focusView.setProgressListener((progress)->this.onExposureProgress(progress));
			rootView.addView(focusView);
		}
		focusView.removeSeekBar();
		// A tap on the right half moves the exposure bar to the other side of the ring.
		focusView.setBarPos(xPercent > 0.5);
		handler.removeCallbacks(hideFocusRunnable);
		// The ring size plus a margin on each side; the view is centred on the tap by subtracting
		// half of it.
		int focusRectWidth = requireContext().getResources().getDimensionPixelSize(R.dimen.ds) + requireContext().getResources().getDimensionPixelSize(R.dimen.dr) * 2;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(focusRectWidth, focusRectWidth);
		layoutParams.setMargins(tapX - focusRectWidth / 2, tapY - focusRectWidth / 2,
				-focusRectWidth / 2, -focusRectWidth / 2);
		focusView.setLayoutParams(layoutParams);
		focusView.setVisibility(View.VISIBLE);
		AnimationSet scaleAnim = new AnimationSet(true);
		ScaleAnimation sa = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(200);
		sa.setInterpolator(new DecelerateInterpolator());
		scaleAnim.addAnimation(sa);
		AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
		alphaAnim.setDuration(200);
		scaleAnim.addAnimation(alphaAnim);
		// After the 200 ms scale-in, the ring blinks between 0.8 and 0.2 alpha every 50 ms until
		// onFocusVisible clears the animation.
		AlphaAnimation flashAnim = new AlphaAnimation(0.8F, 0.2F);
		flashAnim.setDuration(50);
		flashAnim.setRepeatCount(Animation.INFINITE);
		flashAnim.setRepeatMode(Animation.REVERSE);
		flashAnim.setStartOffset(200);
		scaleAnim.addAnimation(flashAnim);
		focusView.startAnimation(scaleAnim);
	}

	private void onExposureProgress(int progress) {
		// Drags pass the progress with true; the rebuild in onFocusVisible passes false.
		cameraModule.setZoomLevel(progress, true);
		focusView.keepSeekBarVisible();
		handler.removeCallbacks(hideFocusRunnable);
		// Each drag restarts the 2 second hide timer, so the ring stays up while the user keeps
		// adjusting.
		handler.postDelayed(hideFocusRunnable, 2000);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public final void onFocusVisible(boolean shouldHide) {
		if (focusView == null)
			return;
		// Stops the endless blink started by onFocusPointSet.
		if (focusView.getAnimation() != null)
			focusView.getAnimation().cancel();
		focusView.clearAnimation();
		handler.removeCallbacks(hideFocusRunnable);
		// Focus results either leave the ring for 2 seconds or hide it now, depending on
		// shouldHide.
		if (!shouldHide) {
			handler.postDelayed(hideFocusRunnable, 2000);
		}
		else {
			focusView.setVisibility(View.INVISIBLE);
		}
		// rebuild the exposure seek bar at its middle position
		focusView.lastProgress = 50;
		focusView.removeSeekBar();
		focusView.seekBar = new VerticalSeekBar(focusView.context);
		// The bar runs from 0 to 100 and always restarts at 50, the neutral point used by the drag
		// maths in onTouchEvent.
		focusView.seekBar.setMax(100);
		Bitmap thumbBitmap = ((BitmapDrawable) focusView.getResources().getDrawable(R.drawable.hy)).getBitmap();
		// The thumb bitmap is scaled to 23 dp before it becomes a drawable.
		int thumbSize = DensityUtils.dpToPx(23.0F);
		Drawable thumbSmall = new BitmapDrawable(focusView.getResources(),
				Bitmap.createScaledBitmap(thumbBitmap, thumbSize, thumbSize, true));
		focusView.seekBar.setThumb(thumbSmall);
		focusView.seekBar.setProgressDrawable(focusView.getResources().getDrawable(R.drawable.hx));
		focusView.scheduleSeekBarHide();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		int sideMargin = DensityUtils.dpToPx(8.0F);
		layoutParams.setMargins(sideMargin, 0, sideMargin, 0);
		// barOnLeft comes from setBarPos in onFocusPointSet.
		if (focusView.barOnLeft) {
			layoutParams.addRule(RelativeLayout.LEFT_OF, focusView.focusRing.getId());
		} else {
			layoutParams.addRule(RelativeLayout.RIGHT_OF, focusView.focusRing.getId());
		}
		focusView.seekBar.setLayoutParams(layoutParams);
		// Disabled so only the drag handling in onTouchEvent changes the progress.
		focusView.seekBar.setEnabled(false);
		focusView.setProgress(50);
		focusView.addView(focusView.seekBar);
		focusView.seekBar.setOnSeekBarChangeListener(new FocusIndicatorView.SeekBarChangeListener(focusView));
		// Sends the reset value of 50 to the camera so the exposure matches the new bar.
		cameraModule.setZoomLevel(focusView.getProgress(), false);
	}

	protected void bindViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reads from rootView, which this class never assigns, so a subclass must inflate it
		// first, typically in its own override before calling this one.
		cameraPreview = rootView.findViewById(R.id.e1);
		previewHolder = rootView.findViewById(R.id.e3);
		beautyButton = rootView.findViewById(R.id.by);
		stickerButton = rootView.findViewById(R.id.a6j);
		filterButton = rootView.findViewById(R.id.k7);
		timerLabel = rootView.findViewById(R.id.ab8);
		shutterButton = rootView.findViewById(R.id.a52);
		flashButton = rootView.findViewById(R.id.le);
		ratioButton = rootView.findViewById(R.id.a0k);
		switchCameraButton = rootView.findViewById(R.id.a7w);
		moreButton = rootView.findViewById(R.id.xd);
		thumbnailView = rootView.findViewById(R.id.m2);
		albumButtonLayout = rootView.findViewById(R.id.m3);
		photoLabel = rootView.findViewById(R.id.aa5);
		videoLabel = rootView.findViewById(R.id.aan);
		bottomBar = rootView.findViewById(R.id.a34);
	}

	// home button click.
	private void onHomeClick(View view) {
		// Goes home and also closes any open panel.
		if (cameraListener != null) {
			cameraListener.navigateTo(0,"camera_home_icon_clicked",null);
			closePanels();
		}
	}

	// dismiss button click.
	private void onDismissClick(View view) {
		if (cameraListener != null) {
			cameraListener.navigateTo(0,"camera_dismiss_icon_clicked",null);
		}
	}

	// flash button click.
	private void onFlashClick(View view) {
		// The top-bar flash button and the menu flash entry share toggleFlash.
		toggleFlash();
	}

	// ratio button click.
	private void onRatioClick(View view) {
		// Disabled until onSettingsUpdated finishes the new layout; the icon reflects the fit mode
		// held when the click arrives.
		hideIfNeeded();
		ratioButton.setEnabled(false);
		cameraModule.restoreFocusMode();
		updateRatioIcon();
		EventLogger.logEvent("camera_ratio_clicked");
	}

	// sticker button click.
	private void onStickerClick(View view) {
		// Opens the panel with the current sticker preselected.
		showLiveStickerPanel(cameraModule.liveSticker);
	}

	// filter button click.
	private void onFilterClick(View view) {
		openFilterPanel();
	}

	// switch camera click.
	private void onSwitchCameraClick(View view) {
		// Disabled until onSettingsUpdated; flash is turned off first because the flash state
		// carries over to the next camera.
		switchCameraButton.setEnabled(false);
		hideIfNeeded();
		CameraSettingsController module = this.cameraModule;
		if (CameraSettingsController.CameraState.isFlashOn(module.state)) {
			module.toggleFlash();
		}
		module.cancelFocus();
		// Cycles camera ids: with two cameras, id 1 becomes (1 + 1) % 2 = 0.
		CameraSettingsController.CameraState.setCameraId(module.state,
				(CameraSettingsController.CameraState.getCameraId(module.state) + 1) % Camera.getNumberOfCameras());
		module.requestFocus();
		EventLogger.logEvent("camera_front_switch", "camera_facing", cameraModule.camera.frontFacing ? "front" : "back");
	}

	// shutter button click
	private void onShutterClick(View view) {
		onShutterPressed();
	}

	// album button click
	private void onAlbumClick(View view) {
		// A locked gallery asks first; the negative button is the one that opens the album, and
		// the click is logged either way.
		if (galleryLock) {
			new AlertDialog.Builder(getActivity(), R.style.l2)
					.setMessage(getString(R.string.c9))
					.setPositiveButton(getString(R.string.c2), (dialog, which)->dismissDialog(dialog, which))
					.setNegativeButton(getString(R.string.a7f), (dialog, which)->this.onConfirmAlbum(dialog, which))
					.create()
					.show();
		} else {
			openAlbum();
		}
		EventLogger.logEvent("camera_photo_clicked");
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private void onConfirmAlbum(DialogInterface dialog, int which) {
		openAlbum();
	}

	// photo mode click
	private void onPhotoModeClick(View view) {
		// Only a change of mode calls switchMode, which toggles between the two.
		if (cameraMode != 0) {
			switchMode();
		}
	}

	// video mode click
	private void onVideoModeClick(View view) {
		if (cameraMode != 1) {
			switchMode();
		}
	}

	private void toggleFlash() {
		cameraModule.toggleFlash();
		// The hint and the log read the state after the toggle, so they describe the new setting.
		showHint(CameraSettingsController.CameraState.isFlashOn(cameraModule.state) ? R.string.tm : R.string.tl);
		String onOff = CameraSettingsController.CameraState.isFlashOn(cameraModule.state) ? "on" : "off";
		showIfNeeded();
		EventLogger.logEvent("camera_flash_switch", "logLabel", onOff);
	}

	private  void onRatioMenuClick(View view) {
		hideIfNeeded();
		// Disabled until onSettingsUpdated, like the top-bar ratio button.
		ratioMenuButton.setEnabled(false);
		cameraModule.restoreFocusMode();
		int imageRes;
		int fitMode = cameraModule.fitMode;
		if (fitMode == PhotoCameraSettings.PreviewFitMode.FIT_SCREEN) {
			imageRes = R.drawable.ic_ratio_full;
		} else if (fitMode == PhotoCameraSettings.PreviewFitMode.FIT_4_3) {
			imageRes = R.drawable.ic_ratio_4_3;
		} else if (fitMode == PhotoCameraSettings.PreviewFitMode.FIT_SQUARE) {
			imageRes = R.drawable.ic_ratio_1_1;
		} else {
			imageRes = 0;
		}
		ratioMenuButton.setOffImageId(imageRes);
		EventLogger.logEvent("camera_ratio_clicked");
	}

	private  void onFlashMenuClick(View view) {
		// Ignored on cameras without a flash.
		if (!cameraModule.flashSupported) {
			return;
		}
		toggleFlash();
	}

	private  void onTimerClick(View view) {
		// A running countdown is cancelled before the timer length changes.
		if (countingDown) {
			hideIfNeeded();
		}
		TimerMode[] timerModes = TimerMode.values();
		// Cycles by ordinal, so ON_10s (ordinal 2) wraps to OFF via (2 + 1) % 3 = 0.
		timerMode = timerModes[(timerMode.ordinal() + 1) % timerModes.length];
		showHint(timerMode.labelRes);
		timerMenuButton.setOnImageResId(timerMode.iconRes);
		timerMenuButton.setTurnedOn(timerMode.duration > 0);
		EventLogger.logEvent("camera_more_button_clicked", "type", "timer");
	}

	private  void onVignetteClick(View view) {
		vignetteMenuButton.toggle();
		// The vignette state is sent to the camera as the extra filter flag.
		cameraModule.extraFilterEnabled = vignetteMenuButton.turnedOn;
		cameraModule.hideFocusIndicator();
		EventLogger.logEvent("camera_more_button_clicked", "type", "vignette");
	}

	private  void onTouchClick(View view) {
		touchMenuButton.toggle();
		// Touch-shot and blur exclude each other, so turning touch-shot on resets blur to mode 0.
		if (touchMenuButton.turnedOn) {
			if (blurCover != null) {
				blurCover.setCurrentMode(0);
				updateBlurIcon();
			}
		}
		if (touchMenuButton.turnedOn) {
			showHint(R.string.anc);
		} else {
			showHint(R.string.anb);
		}
		EventLogger.logEvent("camera_more_button_clicked", "type", "touch");
	}

	private  void onGridClick(View view) {
		// The grid view is looked up only on first use.
		if (gridPreview == null) {
			gridPreview = rootView.findViewById(R.id.e2);
		}
		gridMenuButton.toggle();
		if (gridMenuButton.turnedOn) {
			gridPreview.setVisibility(View.VISIBLE);
			gridPreview.setGridOn(true);
		} else {
			gridPreview.setVisibility(View.GONE);
			gridPreview.setGridOn(false);
		}
		EventLogger.logEvent("camera_more_button_clicked", "type", "grid");
	}

	private void onBlurClick(View view) {
		if (blurCover == null) {
			// Looked up on first use, when this fragment becomes its blur listener.
			blurCover = (BlurCoverView) rootView.findViewById(R.id.du);
			blurCover.setApplyBlurEffectListener(this);
		}
		// Cycles 0, 1, 2, then back to 0; updateBlurIcon maps 1 to circle and 2 to line.
		blurCover.setCurrentMode((blurCover.mode + 1) % 3);
		updateBlurIcon();
		if (blurCover.getCurrentMode() != 0) {
			// Turning blur on also turns touch-shot off and says so.
			if (touchMenuButton != null && touchMenuButton.turnedOn) {
				showHint(R.string.anb);
				touchMenuButton.setTurnedOn(false);
			}
		}
		EventLogger.logEvent("camera_more_button_clicked", "type", "blur");
	}

	private void updateRatioIcon() {
		// An unknown fit mode leaves both ids at 0.
		int imgRes = 0, imgResBlack = 0;
		int fitMode = cameraModule.fitMode;
		if (fitMode == PhotoCameraSettings.PreviewFitMode.FIT_SCREEN) {
			imgRes = R.drawable.ic_ratio_full;
			imgResBlack = R.drawable.ic_ratio_full_black;
		} else if (fitMode == PhotoCameraSettings.PreviewFitMode.FIT_4_3) {
			imgRes = R.drawable.ic_ratio_4_3;
			imgResBlack = R.drawable.ic_ratio_4_3_black;
		} else if (fitMode == PhotoCameraSettings.PreviewFitMode.FIT_SQUARE) {
			imgRes = R.drawable.ic_ratio_1_1;
			imgResBlack = R.drawable.ic_ratio_1_1_black;
		}
		ratioButton.setImageResources(imgRes, imgResBlack);
	}

	private void updateBlurIcon() {
		if (blurMenuButton == null || blurCover == null) {
			return;
		}
		int currentMode = blurCover.getCurrentMode();
		switch (currentMode) {
		case 0:
			blurMenuButton.setTurnedOn(false);
			blurMenuButton.setOnImageResId(R.drawable.ic_blur_off_img);
			break;
		case 1:
			blurMenuButton.setTurnedOn(true);
			blurMenuButton.setOnImageResId(R.drawable.ic_blur_circle);
			break;
		case 2:
			blurMenuButton.setTurnedOn(true);
			blurMenuButton.setOnImageResId(R.drawable.ic_blur_line);
			break;
		}
		// A non-zero mode forces touch-shot off and shows the cover; mode 0 hides it.
		if (currentMode != 0) {
			if (touchMenuButton != null) {
				touchMenuButton.setTurnedOn(false);
			}
			blurCover.setVisibility(View.VISIBLE);
		} else {
			blurCover.setVisibility(View.INVISIBLE);
		}
	}

	private void loadThumbnail() {
		// A locked gallery shows the lock icon instead of any photo; otherwise the album source's
		// item thumbnail, or the placeholder when there is none.
		if (galleryLock) {
			Glide.with(this)
					.load(ContextCompat.getDrawable(getContext(), R.drawable.ic_gallery_lock))
					.apply(new RequestOptions())
					.into(thumbnailView);
		} else {
			Analytics.getInstance();
			String path = GalleryManager.getInstance().albumSource().getPath();
			GalleryManager.MediaItem item = GalleryManager.getInstance().findItem(path);
			if (item != null && !TextUtils.isEmpty(item.getThumbnailPath())) {
				Glide.with(this)
						.load(item.getThumbnailPath())
						.apply(new RequestOptions())
						.into(thumbnailView);
			} else {
				Glide.with(this)
						.load(Integer.valueOf(R.drawable.vf))
						.apply(new RequestOptions())
						.into(thumbnailView);
			}
		}
	}

	private void openAlbum() {
		// The album opens only after the permission helper grants access; a denial does nothing.
		PermissionHelper.request(this, new PermissionHelper.PermissionCallback() {

			@Override
			public void onGranted() {
				Analytics.getInstance();
				Intent intent = new Intent(getActivity(), AlbumActivity.class);
				intent.putExtra("intent_extra_edit_photo_from_key", "intent_extra_edit_photo_from_camera");
				intent.putExtra("intent_extra_show_interstitial_ad", true);
				CameraFragment.this.startActivity(intent);
				EventLogger.logEvent("photo_preview_click", "photo_preview_click_entry", "camera");
			}

			@Override
			public void onDenied() {
			}
		}, 3,"photoAlbum");
	}

	private void updateTimerText(long elapsedTime) {
		// Hours are not capped: 3,725,400 ms is 3725 s, shown as 01:02:05; Locale.US keeps ASCII
		// digits.
		long allSeconds = elapsedTime / 1000;
		long hours = allSeconds / 3600;
		long minutes = allSeconds % 3600 / 60;
		long seconds = allSeconds % 60;
		String formatted = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
		timerLabel.setText(formatted);
	}

	/**
	 * A single instance so finishVideoRecording can remove the self-posted tick.
	 */
	private  Runnable clockRunnable=this::tickTimer;

	private void tickTimer() {
		updateTimerText(System.currentTimeMillis() - recordStartTime);
		// Reschedules itself every second until removeCallbacks stops it.
		handler.postDelayed(clockRunnable, 1000);
	}

	protected void showIfNeeded() {
		// Without the settings object there is nothing to read, so it only logs a
		// NullPointerException.
		if (cameraModule == null) {
			CrashReporter.getInstance().logException(new NullPointerException());
			return;
		}
		final boolean enabled = CameraSettingsController.CameraState.isFlashOn(cameraModule.state);
		if(flashButton != null) {
			flashButton.setImageResources(enabled ? R.drawable.ic_flash_on : R.drawable.ic_flash_off,
					enabled ? R.drawable.ic_flash_on_black : R.drawable.ic_flash_off_black);

			// The square preview sits below the status bar, so the flash button there is drawn
			// over the background.
			if (PhotoCameraSettings.PreviewFitMode.FIT_SQUARE == cameraModule.fitMode) {
				flashButton.setOverBackground();
			}
			else {
				flashButton.setOverPreview();
			}
		}
		if (flashMenuButton != null) {
			flashMenuButton.setTurnedOn(enabled);
		}
		if (cameraModule.flashSupported) {
			if(flashButton != null) {
				flashButton.setEnabled(true);
				flashButton.setImageAlpha(255);
			}
			if (flashMenuButton != null) {
				flashMenuButton.setEnabled(true);
			}
		} else {
			// Without a flash unit both flash controls are disabled and the top button drops to
			// alpha 100 of 255.
			if(flashButton != null) {
				flashButton.setEnabled(false);
				flashButton.setImageAlpha(100);
			}
			if (flashMenuButton != null) {
				flashMenuButton.setEnabled(false);
			}
		}

	}

	private void rotateUi(OrientationDetector.Orientation orientation) {
		// The control angle is the sensor angle minus the display rotation.
		int degrees =OrientationDetector.getDegrees(orientation) - AppContext.getDeviceRotation();
		if (rotationAnimator != null && rotationAnimator.isRunning()) {
			rotationAnimator.cancel();
			rotationAnimator = null;
		}
		float cur = switchCameraButton.getRotation();
		float target = degrees;
		float diff = target - cur;
		// Turns the short way: from 0 to 270 the difference is 270, so the target becomes -90.
		if (diff > 180F) {
			target = degrees - 360;
		} else if (diff < -180F) {
			target = degrees + 360;
		}
		rotationAnimator = ValueAnimator.ofFloat(cur, target);
		rotationAnimator.addUpdateListener((animator)->this.applyRotation(animator));
		rotationAnimator.start();
		// Adding 360 before the modulo keeps the result non-negative: -90 becomes 270.
		degrees += 360;
		int normalizedDegrees = degrees % 360;
		cameraModule.camera.setDeviceOrientation(normalizedDegrees);
	}

	private void applyRotation(ValueAnimator animation) {
		// Every control in the top bar, bottom bar and more menu gets the same angle.
		float value = (Float) animation.getAnimatedValue();
		if(flashButton != null)
			flashButton.setRotation(value);
		if(homeButton != null)
			homeButton.setRotation(value);
		if(dismissButton != null)
			dismissButton.setRotation(value);
		moreButton.setRotation(value);
		if(ratioButton != null)
			ratioButton.setRotation(value);
		switchCameraButton.setRotation(value);
		albumButtonLayout.setRotation(value);
		beautyButton.setRotation(value);
		if(stickerButton != null)
			stickerButton.setRotation(value);
		filterButton.setRotation(value);
		if(timerMenuButton != null)
			timerMenuButton.setRotation(value);
		if(vignetteMenuButton != null)
			vignetteMenuButton.setRotation(value);
		if(touchMenuButton != null)
			touchMenuButton.setRotation(value);
		if(gridMenuButton != null)
			gridMenuButton.setRotation(value);
		if(blurMenuButton != null)
			blurMenuButton.setRotation(value);
		if(ratioMenuButton != null)
			ratioMenuButton.setRotation(value);
		if(flashMenuButton != null)
			flashMenuButton.setRotation(value);
	}

	private void animateModeLabels() {
		// Reads the RelativeLayout rules to see which label is currently anchored in the centre.
		int[] videoRules = ((RelativeLayout.LayoutParams)videoLabel.getLayoutParams()).getRules();
		int[] photoRules = ((RelativeLayout.LayoutParams)photoLabel.getLayoutParams()).getRules();
		// If the selected mode's label is already centered, nothing moves.
		if ((cameraMode == 1 && videoRules[RelativeLayout.CENTER_IN_PARENT] != 0) || (cameraMode == 0 && photoRules[RelativeLayout.CENTER_IN_PARENT] != 0)) {
			return;
		}
		float distance;
		if (cameraMode == 1) {
			distance = photoLabel.getX() - videoLabel.getX();
		} else {
			distance = videoLabel.getX() - photoLabel.getX();
		}
		// The whole bottom bar slides by the distance between the labels, and fillAfter keeps it
		// there until the end callback re-anchors the labels.
		TranslateAnimation trans = new TranslateAnimation(0, distance, 0, 0);
		trans.setDuration(200);
		trans.setInterpolator(new LinearInterpolator());
		trans.setFillAfter(true);
		trans.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Callbacks check isAdded because the animation can end after the fragment is
				// detached.
				if (isAdded()) {
					int selectedColor;
					if (cameraModule.fitMode == PhotoCameraSettings.PreviewFitMode.FIT_SCREEN) {
						selectedColor = requireContext().getResources().getColor(R.color.d6);
					} else {
						selectedColor = requireContext().getResources().getColor(R.color.d7);
					}
					int color;
					if (cameraModule.fitMode == PhotoCameraSettings.PreviewFitMode.FIT_SCREEN) {
						color = Color.WHITE;
					} else {
						color = Color.BLACK;
					}
					if (cameraMode == 1) {
						videoLabel.setTextColor(color);
						photoLabel.setTextColor(selectedColor);
					} else if (cameraMode == 0) {
						photoLabel.setTextColor(color);
						videoLabel.setTextColor(selectedColor);
					}
				}
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				if (isAdded()) {
					// The new layout centres the selected label and puts the other beside it, so
					// the translation is cleared at the same time.
					bottomBar.clearAnimation();
					RelativeLayout.LayoutParams layoutParams;
					if (cameraMode == 1) {
						layoutParams = new RelativeLayout.LayoutParams(
								videoLabel.getLayoutParams().width,
								videoLabel.getLayoutParams().height);
						layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
						videoLabel.setLayoutParams(layoutParams);
						layoutParams = new RelativeLayout.LayoutParams(
								photoLabel.getLayoutParams().width,
								photoLabel.getLayoutParams().height);
						layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.aan);
						layoutParams.rightMargin = requireContext().getResources().getDimensionPixelOffset(R.dimen.dv);
						photoLabel.setLayoutParams(layoutParams);
					} else if (cameraMode == 0) {
						layoutParams = new RelativeLayout.LayoutParams(
								photoLabel.getLayoutParams().width,
								photoLabel.getLayoutParams().height);
						layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
						photoLabel.setLayoutParams(layoutParams);
						layoutParams = new RelativeLayout.LayoutParams(
								videoLabel.getLayoutParams().width,
								videoLabel.getLayoutParams().height);
						layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.aa5);
						layoutParams.leftMargin = requireContext().getResources().getDimensionPixelOffset(R.dimen.dv);
						videoLabel.setLayoutParams(layoutParams);
					}
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		bottomBar.startAnimation(trans);
	}

	private void switchMode() {
		if (cameraMode == 0) {
			// Moving to video waits for the permission callback; moving to photo happens at once.
			PermissionHelper.request(this, new PermissionHelper.PermissionCallback() {

				@Override
				public void onGranted() {
					hideIfNeeded();
					cameraMode = 1;
					EventLogger.logEvent("camera_switch", "mode", "video");
					cameraModule.hideFocusIndicator();
					updateShutterMode();
				}

				@Override
				public void onDenied() {
				}
			});
		} else {
			hideIfNeeded();
			cameraMode = 0;
			EventLogger.logEvent("camera_switch", "mode", "photo");
			cameraModule.hideFocusIndicator();
			updateShutterMode();
		}
	}

	private void updateShutterMode() {
		// The labels animate first; the shutter then shows mode 1 for photo or 2 for video.
		animateModeLabels();
		if (cameraMode == 0) {
			shutterButton.setShutterButtonMode(1);
		}
		else if (cameraMode == 1) {
			shutterButton.setShutterButtonMode(2);
		}
	}

	private void startCountdown() {
		countingDown = true;
		// The end is an absolute time, and the first run shows the first number at once.
		countdownEnd = System.currentTimeMillis() + timerMode.duration;
		countdownRunnable.run();
	}

	private  Runnable countdownRunnable=new Runnable() {
		public void run() {
			// Rounds up and reads the clock on each run, so late ticks do not add up: 8,999 ms
			// left shows 9.
			int seconds = (int) Math.ceil((countdownEnd - System.currentTimeMillis()) / 1000d);
			// At zero or below the shot is taken and the number hidden.
			if (seconds <= 0) {
				takePhoto();
				countingDown = false;
				showCountdownText((String) null);
			} else {
				showCountdownText(String.valueOf(seconds));
				handler.postDelayed(this, 1000);
			}
		}
	};
	protected  long countdownEnd = 0;

	protected final void hideIfNeeded() {
		// Cancels a countdown and clears its text; it is called before most mode or camera
		// changes.
		handler.removeCallbacks(countdownRunnable);
		countingDown = false;
		countdownEnd = 0;
		showCountdownText((String) null);
	}

	private void takePhoto() {
		// In video mode a press starts a recording, or, while one is running, calls
		// notifyCenterFocus instead.
		if (cameraMode == 1) {
			hideMoreMenu();

			if (!cameraModule.recording) {
				ArrayList<ExportRequest> requests = new ArrayList<>();
				Analytics.getInstance();
				ExportRequest request = new ExportRequest(GalleryManager.outputPath());
				requests.add(request);
				// If the recording fails to start, a toast is shown and no control changes.
				if(!cameraModule.startRecording(requests)) {
					Toast.makeText(getContext(), R.string.ao2, Toast.LENGTH_LONG).show();
					return;
				}
				// Remembered so onGalleryChanged can match the saved file for a video-capture
				// caller.
				videoPath = request.path;
				if(cameraModule.filterInfo!=null)
					CameraPreferences.setFilterName(cameraModule.filterInfo.name);
				recordStartTime = System.currentTimeMillis();
				tickTimer();
				shutterButton.setShutterButtonMode(3);
				// isPanelOpen starts hiding the first open panel, so the shutter is collapsed with
				// it.
				if (isPanelOpen()) {
					collapseShutter(null);
				}
				beautyButton.setVisibility(View.INVISIBLE);
				if(stickerButton != null)
					stickerButton.setVisibility(View.INVISIBLE);
				filterButton.setVisibility(View.INVISIBLE);
				albumButtonLayout.setVisibility(View.INVISIBLE);
				switchCameraButton.setVisibility(View.INVISIBLE);
				if(homeButton != null)
					homeButton.setVisibility(View.INVISIBLE);
				if(dismissButton != null)
					dismissButton.setVisibility(View.INVISIBLE);
				bottomBar.setVisibility(View.INVISIBLE);
				if (flashButton != null)
					flashButton.setVisibility(View.INVISIBLE);
				if (ratioButton != null)
					ratioButton.setVisibility(View.INVISIBLE);
				moreButton.setVisibility(View.INVISIBLE);
				timerLabel.setVisibility(View.VISIBLE);
				EventLogger.logEvent("video_begin");
			}
			else {
				cameraModule.notifyCenterFocus();
			}
			return;
		}
		// The white cover and full brightness are used only for a front camera with flash on and a
		// known window.
		if (cameraModule.camera.frontFacing && CameraSettingsController.CameraState.isFlashOn(cameraModule.state) && window != null) {
			// front flash: cover the screen with white at full brightness before capturing
			brightnessOverlay.setOnClickListener(null);
			final WindowManager.LayoutParams attributes = window.getAttributes();
			originalBrightness = attributes.screenBrightness;
			brightnessOverlay.setBackgroundColor(Color.WHITE);
			if (brightnessOverlay.getParent() != null) {
				((ViewGroup) brightnessOverlay.getParent()).removeView(brightnessOverlay);
			}
			rootView.addView(brightnessOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Raises brightness from the saved value to 1 over 400 ms; the capture is posted at
			// 390 ms, just before the ramp ends.
			ValueAnimator animator = ValueAnimator.ofFloat(originalBrightness, 1.0F, 1.0F).setDuration(400L);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator brightnessAnimator) {
					if (window != null) {
						attributes.screenBrightness = (Float) brightnessAnimator.getAnimatedValue();
						window.setAttributes(attributes);
					}
				}
			});
			animator.start();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					doTakePicture();
				}
			}, 390L);
			return;
		}
		doTakePicture();
	}

	private static void preloadDownloadAds() {
		// Each non-empty image URL is warmed in Glide's cache with the application context, so it
		// works even after the fragment is gone.
		String dailyModuleAdUrl = AdImageUrls.getDailyModuleAdUrl();
		if (!TextUtils.isEmpty(dailyModuleAdUrl)) {
			Glide.with(AppContext.getContext()).load(dailyModuleAdUrl).preload();
		}
		String listAdUrl = AdImageUrls.getListAdUrl();
		if (!TextUtils.isEmpty(listAdUrl)) {
			Glide.with(AppContext.getContext()).load(listAdUrl).preload();
		}
		String lastPageAdUrl = AdImageUrls.getLastPageAdUrl();
		if (!TextUtils.isEmpty(lastPageAdUrl)) {
			Glide.with(AppContext.getContext()).load(lastPageAdUrl).preload();
		}
	}

	private void doTakePicture() {
		preloadDownloadAds();
		cameraModule.takePicture(new PhotoCameraSettings.OnBitmapCallback() {
			@Override
			public final void onBitmapCaptured(Bitmap bitmap) {
				// restore the brightness raised for the front flash; stop if the fragment is detached
				try {
					// requireContext throws once the fragment is detached, and the catch then
					// drops the photo.
					requireContext();
					// Restores the saved brightness once, removes the cover and resets the
					// sentinel to -2.
					if (originalBrightness > -2F) {
						WindowManager.LayoutParams wLayout = window.getAttributes();
						wLayout.screenBrightness = originalBrightness;
						window.setAttributes(wLayout);
						rootView.removeView(brightnessOverlay);
						originalBrightness = -2F;
					}
				} catch (Exception e) {
					return;
				}
				if (bitmap == null) {
					Toast.makeText(getContext(), R.string.aa7, Toast.LENGTH_SHORT).show();
					return;
				}
				// The rotated copy is the one saved or returned; the half-screen view gets the
				// unrotated bitmap.
				Bitmap photo = rotateToDeviceOrientation(bitmap);
				logPhotoTaken();
				LiveSticker liveSticker = cameraModule.liveSticker;
				if (liveSticker != null && TextUtils.equals("hot", liveSticker.groupName)
						&& TextUtils.equals(liveSticker.name, LiveStickerSpecialConfig.getSpecialStickerName())) {
					Logger2.debug("LiveStickerSpecialConfigUtils", "logTopicEventLiveStickerApply");
					AutopilotEventLogger.logTopicEvent("topic-6zc5w51vo", "livesticker_hot_test_use");
				}
				// Challenge shots skip every other route.
				if(isChallengeTakePic()){
					saveChallengePhoto(photo);
					return;
				}
				AdPreloader.getInstance().preload("interstitial_photo_save", 2);
				AutopilotEventLogger.logAppEvent("camera_photo_taken");
				if(cameraModule.filterInfo!=null)
					CameraPreferences.setFilterName(cameraModule.filterInfo.name);
				// Normal launches show the half-screen view; when the stored preference is false
				// on a front camera the picture is mirrored first.
				if (!fromLockScreen && !imageCaptureIntent && !videoCaptureIntent) {
					String spKey = AppContext.getContext().getString(R.string.ajn);
					if (!SharedPrefs.getInstance().getBoolean(spKey, true) && cameraModule.camera.frontFacing) {
						Bitmap mirrored = mirrorForPreview(bitmap);
						showHalfScreenAd(new BitmapDrawable(AppContext.getContext().getResources(), mirrored));
						lastPhoto = rotateToDeviceOrientation(mirrored);
						return;
					}
					showHalfScreenAd(new BitmapDrawable(AppContext.getContext().getResources(), bitmap));
					lastPhoto = photo;
					return;
				}
				// Lock-screen and capture launches get only a brief dark flash over the preview
				// instead of the half-screen view.
				playShutterFlash();
				if (imageCaptureIntent) {
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					// Quality 100 JPEG; with an output URI the bytes are written there and the
					// caller gets RESULT_OK with no data.
					photo.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
					byte[] bytes = outputStream.toByteArray();
					if (outputUri != null) {
						FileUtils3.writeBytes(getActivity(), bytes, outputUri);
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
						return;
					}
					// Without an output URI the caller gets a downsampled bitmap in the "data"
					// extra, as image-capture callers expect.
					Bitmap sampledBitmap = BitmapUtils.decodeSampledBitmap(bytes);
					getActivity().setResult(Activity.RESULT_OK, new Intent("inline-data").putExtra("data", sampledBitmap));
					getActivity().finish();
					return;
				}
				savePhoto(photo);
			}

		});
	}

	private Bitmap rotateToDeviceOrientation(Bitmap bitmap) {
		BitmapUtils.MatrixBitmap matrixBitmap = new BitmapUtils.MatrixBitmap(bitmap);
		int degrees = OrientationDetector.getDegrees(orientationSensor.orientation);
		int displayRotation = AppContext.getDeviceRotation();
		// The photo is turned by display rotation minus sensor angle: a sensor angle of 90 with no
		// display rotation gives -90.
		if (degrees != 0 || displayRotation != 0) {
			float rotation = -degrees + displayRotation;
			matrixBitmap.matrix.postRotate(rotation);
		}
		// An identity matrix returns the original bitmap instead of copying it.
		if (matrixBitmap.matrix.isIdentity()) {
			return matrixBitmap.bitmap;
		}
		return BitmapUtils.createMatrixBitmap(matrixBitmap.bitmap, matrixBitmap.matrix);
	}

	private void logPhotoTaken() {
		HashMap<String,String> params=new HashMap<>();
		params.put("skin",Integer.toString(cameraModule.savedMakeupLevel));
		params.put("facelift",Integer.toString(cameraModule.savedSkinLevel));
		params.put("enlarge",Integer.toString(cameraModule.savedStickerLevel));
		params.put("filter",cameraModule.filterInfo!=null?cameraModule.filterInfo.name:"nofilter");
		params.put("livesticker",cameraModule.liveSticker!=null?cameraModule.liveSticker.name:"nolivesticker");
		if(cameraModule.liveSticker!=null) params.put("livestickerGroup",cameraModule.liveSticker.groupName);
		params.put("whiten",Integer.toString(cameraModule.savedFilterLevel));
		EventLogger.logEvent("camera_photo_taken",params);
		// Each active effect adds a tag with a leading "+", removed by substring(1): a sticker and
		// beauty give "livesticker+beauty"; with none, "no effect".
		StringBuilder photoTakenParam=new StringBuilder();
		if(cameraModule.liveSticker!=null){
			photoTakenParam.append("+livesticker");
			EventLogger.logEvent("camera_photo_taken_livesticker","livestickerName",cameraModule.liveSticker.name);
		}
		if(cameraModule.filterInfo!=null){
			photoTakenParam.append("+filter");
			EventLogger.logEvent("camera_photo_taken_filter","lastFilterName",cameraModule.filterInfo.name);
		}
		if(cameraModule.savedMakeupLevel!=0||cameraModule.savedFilterLevel!=0)
			photoTakenParam.append("+beauty");
		EventLogger.logEvent("camera_photo_taken","photoTakenParam",photoTakenParam.length()==0?"no effect":
				photoTakenParam.substring(1));
	}

	// writes the photo to the cache and opens the challenge page with it
	private void saveChallengePhoto(Bitmap photo) {
		// Writes JPEG at quality 90 to a fixed cache path, deleting whatever was there, and opens
		// the challenge page only if the write did not throw.
		String folderName = AppContext.getContext().getExternalCacheDir().getAbsolutePath();
		File photoFile = new File(folderName + "/temp_ins.png");
		boolean result;

		try{
			photoFile.mkdirs();

			if (photoFile.exists())
				photoFile.delete();
			try (FileOutputStream out = new FileOutputStream(photoFile)) {
				photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		if(result) {
			Intent intent = new Intent(getActivity(), InstagramChallengeActivity.class);
			// The page gets a content URI from BaseDialogShell.getUriForFile under an authority
			// built from the package name, or null if the file is gone.
			intent.putExtra("EXTRA_PHOTO_URI", !photoFile.exists() ? null : BaseDialogShell.getUriForFile(AppContext.getContext(),
					AppContext.getContext().getPackageName() + ".kc.inputcontent", photoFile));
			startActivity(intent);
			EventLogger.logEvent("Challenge_Ins_photo_page_show","from","take");
		}
	}

	private Bitmap mirrorForPreview(Bitmap bitmap) {
		// Picks flip mode 1 for a sideways device (any angle but 0 or 180) and mode 0 otherwise.
		int degrees = OrientationDetector.getDegrees(orientationSensor.orientation);
		if (degrees != 0 && degrees != 180) {
			return BitmapUtils.flipBitmap(bitmap, 1);
		}
		return BitmapUtils.flipBitmap(bitmap, 0);
	}

	private void playShutterFlash() {
		// The black flash view is added to the preview holder once and reused.
		if (shutterFlashView == null) {
			shutterFlashView = new View(getContext());
			shutterFlashView.setBackgroundColor(Color.BLACK);
			previewHolder.addView(shutterFlashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Alpha goes 0 to 0.5 and back once, 100 ms each way, for a 200 ms dim.
		ObjectAnimator animator = ObjectAnimator.ofFloat(shutterFlashView, "alpha", new float[] { 0.0F, 0.5F });
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.setRepeatCount(1);
		animator.setDuration(100L);
		animator.addListener(new ShutterAnimatorListener(this));
		animator.start();
	}

	private void savePhoto(Bitmap photo) {
		// The save task gets the bitmap and one export request for the gallery output path, and
		// asks for storage permission through the child fragment manager.
		PhotoSaveTask task = new PhotoSaveTask(new EmptySaveCallback(this));
		task.data = photo;
		ArrayList<ExportRequest> requests = new ArrayList<>();
		requests.add(new ExportRequest(GalleryManager.outputPath()));
		Analytics.getInstance();
		task.pages = requests;
		task.saveWithPermission(() -> getChildFragmentManager());
	}

	protected final void showHalfScreenAd(Drawable picture) {
		// A null picture removes the view and clears lastPhoto; a picture while the view already
		// exists only sets the flag.
		halfScreenAdShown = picture != null;
		if (picture == null) {
			lastPhoto = null;
			rootView.removeView(halfScreenAd);
			halfScreenAd = null;
			if (adListener != null) {
				adListener.onVisibilityChanged(true);
			}
		}
		else {
			if (halfScreenAd == null) {
				AdPreloader.getInstance().preload("AppHalfScreenAdExpress", 1);
				AdPreloader.getInstance().preload("Defuse", 2);
				// The inner frame takes the preview's layout so the frozen picture lines up with
				// the live preview.
				halfScreenAd = new PhotoFreezeView(this, picture, cameraModule.fitMode, orientationSensor);
				((FrameLayout) halfScreenAd.findViewById(R.id.a05)).setLayoutParams(cameraPreview.getLayoutParams());
				halfScreenAd.bringToFront();
				halfScreenAd.setOnCameraFreezeReleaseListener(() -> hideHalfScreenAd());
				if (adListener != null) {
					// The host is told false while the view covers the camera, and true when it
					// goes away.
					adListener.onVisibilityChanged(false);
				}
				rootView.addView(halfScreenAd);
			}
		}
	}

	private void hideHalfScreenAd() {
		showHalfScreenAd((Drawable)null);
	}

	private void onShutterPressed() {
		// While FeatureFlags reports enabled, every shutter press is ignored.
		if (FeatureFlags.isEnabled()) {
			return;
		}
		// A press during a countdown cancels it instead of shooting.
		if (countingDown) {
			hideIfNeeded();
			return;
		}
		// The timer applies only to starting a shot; a press that ends a recording acts at once.
		if (timerMode.duration > 0 && !cameraModule.recording) {
			startCountdown();
		}
		else {
			takePhoto();
		}
	}

	// open filter strip panel.
	private void openFilterPanel() {
		// Blocked while the shutter animates or a video records; an existing panel is shown again
		// and reselects the current filter.
		if (isAnimating() || cameraModule.recording) {
			return;
		}
		AdPreloader.getInstance().preload("FilterDownloadExpress", 1);
		BaseFilterFragment fragment = (BaseFilterFragment) findFragment(FilterStripFragment.class.getName());
		FilterInfo oldFilter = cameraModule.filterInfo;
		if (fragment == null) {
			FilterInfo selectedFilter = cameraModule.filterInfo;
			String selectedFilterName ;
			if (selectedFilter != null) {
				selectedFilterName = selectedFilter.name;
			} else {
				selectedFilterName = FilterAssets.getDefaultFilter().name;
			}
			// The panel height passed to the new fragment is the filter panel height less one
			// dimension resource.
			int initialPanelHeight = getFilterPanelHeight() - requireContext().getResources().getDimensionPixelSize(R.dimen.j9);
			fragment = BaseFilterFragment.newInstance(selectedFilterName, 1, initialPanelHeight, isRatioNotFull());
			getChildFragmentManager().beginTransaction().add(R.id.cu, fragment, FilterStripFragment.class.getName()).commit();
		} else {
			if (fragment.isHidden()) {
				getChildFragmentManager().beginTransaction().show(fragment).commit();
			}
			if (oldFilter != null) {
				fragment.setSelectedFilter(oldFilter);
			}
		}
		EventLogger.logEvent("camera_filter_entry");
		setFilterNewMark(false);
		activeFragment = fragment;
		hideControlsForPanel();
	}

	protected int getFilterPanelHeight() {
		// Base height plus a second dimension scaled by ratioFraction.
		return requireContext().getResources().getDimensionPixelSize(R.dimen.qy) +
				(int)(requireContext().getResources().getDimensionPixelSize(R.dimen.qz) * ratioFraction);
	}

	private void setStickerNewMark(boolean show) {
		if (stickerButton != null) {
			if (show) {
				stickerButton.setShowNewMark(true);
				EventLogger.logEvent("camera_sticker_icon_new_showed");
			} else {
				// The badge click is logged only if the badge was showing, and the feature is then
				// marked visited.
				if (stickerButton.showingNewMark) {
					EventLogger.logEvent("camera_sticker_icon_new_clicked");
				}
				stickerButton.setShowNewMark(false);
				FeatureNewMarkManager.getInstance().markVisited(FeatureNewMarkManager.cameraLivesticker);
			}
		}
	}

	private void setFilterNewMark(boolean show) {
		if (filterButton != null) {
			if (show) {
				filterButton.setShowNewMark(true);
				EventLogger.logEvent("camera_filter_icon_new_showed");
			} else {
				if (filterButton.showingNewMark) {
					EventLogger.logEvent("camera_filter_icon_new_clicked");
				}
				filterButton.setShowNewMark(false);
				FeatureNewMarkManager.getInstance().markVisited(FeatureNewMarkManager.cameraFilter);
			}
		}
	}

	private void showLiveStickerPanel(LiveSticker sticker) {
		// Blocked while the shutter animates or a video records.
		if (isAnimating() || cameraModule.recording)
			return;
		AdPreloader.getInstance().preload("FilterDownloadExpress", 1);
		AdPreloader.getInstance().preload("RewardVideo", 3);
		LiveStickerFragment fragment = (LiveStickerFragment)
				findFragment(LiveStickerFragment.class.getName());
		if (fragment == null) {
			fragment = LiveStickerFragment.newInstance(sticker, isRatioNotFull(), "camera");
			getChildFragmentManager().beginTransaction().add(R.id.cu, fragment,
					LiveStickerFragment.class.getName()).commit();
		} else if (fragment.isHidden()) {
			getChildFragmentManager().beginTransaction().show(fragment).commit();
		}
		fragment.setBackgroundMode(true);

		cameraModule.hideFocusIndicator();
		cameraModule.hideFocusIndicator();

		// An existing panel gets the new sticker through its arguments, and onResume is called
		// again if it is already resumed so it reads them.
		if (sticker != null) {
			fragment.getArguments().putParcelable("live_sticker_selected", sticker);
			if (fragment.isResumed()) {
				fragment.onResume();
			}
		}
		EventLogger.logEvent("camera_live_sticker_entry");
		setStickerNewMark(false);
		activeFragment = fragment;
		hideControlsForPanel();
	}

	private boolean hideFragment(String fragmentName) {
		// While the shutter animates nothing is hidden and false is returned, which callers treat
		// as no open panel.
		if (isAnimating())
			return false;
		final AnimatedFragment fragment = findFragment(fragmentName);
		// Returns false when the fragment is missing, isHidden() is true, or its own animation is
		// mid-run, so repeated calls don't stack exit animations. The fragment is removed only
		// after the 200 ms exit animation, and only when isAdded() holds.
		if (fragment == null || fragment.isHidden() || (fragment.animation != null
				&& fragment.animation.hasStarted() && !fragment.animation.hasEnded())) {
			return false;
		}
		Animation anim = AnimationFactory.createHideAnimation(200);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hidden and moved out of background mode only after the exit animation, and only
				// while still attached.
				if (isAdded()) {
					getChildFragmentManager().beginTransaction().hide(fragment).commit();
					fragment.setBackgroundMode(false);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		fragment.setAnimation(anim);
		return true;
	}

	private boolean isPanelOpen() {
		// Not a pure check: it starts hiding the first visible panel in the order filter, beauty,
		// sticker, and stops there.
		return hideFragment(FilterStripFragment.class.getName()) ||
				hideFragment(BeautyPanelFragment.class.getName())
				|| hideFragment(LiveStickerFragment.class.getName());
	}

	protected final boolean closePanels(){
		// When a panel was closing, the similar list exits and the shutter collapses back.
		if (isPanelOpen()) {
			exitSimilarMode();
			return true;
		}
		return false;
	}

	private boolean isRatioNotFull() {
		// Equivalent to fitMode != FIT_SCREEN.
		return (cameraModule.fitMode - 1 != PhotoCameraSettings.PreviewFitMode.FIT_SCREEN - 1);
	}

	private boolean hideMoreMenu() {
		// Returns false when there is no menu, it is not showing, or a view animation is still
		// running.
		if (moreMenuLayout == null || !moreMenuVisible) {
			return false;
		}
		if (moreMenuLayout.getAnimation() != null
				&& !moreMenuLayout.getAnimation().hasEnded()) {
			return false;
		}
		// Visibility and the flag change only when the fade-out ends.
		moreMenuLayout.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				moreMenuLayout.setVisibility(View.INVISIBLE);
				moreMenuVisible = false;
			}
		});
		return true;
	}

	private AnimatedFragment findFragment(String fragmentTag) {
		// Every fragment under these tags is cast to AnimatedFragment.
		return (AnimatedFragment) getChildFragmentManager().findFragmentByTag(fragmentTag);
	}

	private void hideHint() {
		hintText.setVisibility(View.INVISIBLE);
	}

	private  Runnable hideHintRunnable=()->this.hideHint();

	private void showHint(int textResId) {
		// Inflated once into rootView; each call resets the 2 second hide, so a second hint 1.5 s
		// later still stays up for 2 s.
		if (hintText == null) {
			hintText = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.cp, rootView, false);
			rootView.addView(hintText);
		}
		hintText.setText(getString(textResId));
		hintText.setVisibility(View.VISIBLE);
		hintText.removeCallbacks(hideHintRunnable);
		hintText.postDelayed(hideHintRunnable , 2000);
	}

	private void showTip(String message) {
		// A null message, or a fragment that is not visible, hides the tip.
		if (message != null && isVisible()) {
			if (tipText == null) {
				tipText = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.cn, rootView, false);
				rootView.addView(tipText);
			}

			tipText.setText(message);
			tipText.setVisibility(View.VISIBLE);
		}
		else if (tipText != null) {
			tipText.setVisibility(View.INVISIBLE);
		}
	}

	private void showCountdownText(String text) {
		// Empty text hides the view; the pop animation restarts only when the digit changes.
		if (TextUtils.isEmpty(text)) {
			if (countdownText != null) {
				countdownText.setText(text);
				countdownText.setVisibility(View.INVISIBLE);
			}
		} else {
			if (countdownText == null) {
				countdownText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.cp, rootView, false);
				rootView.addView(countdownText);
			}
			if (!countdownText.getText().equals(text)) {
				countdownText.setText(text);
				countdownText.setVisibility(View.VISIBLE);
				countdownText.startAnimation(countdownAnimation());
			}
		}
	}

	private AnimationSet countdownAnimation() {
		// Built once and shared: scale 1 to 2 and fade in over 100 ms, then fade out from 500 to
		// 600 ms; fillAfter leaves the number invisible.
		if (countdownAnimSet == null) {
			countdownAnimSet = new AnimationSet(true);
			ScaleAnimation scaleAnim = new ScaleAnimation(1.0F, 2.0F, 1.0F, 2.0F, Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			scaleAnim.setDuration(100);
			AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
			fadeIn.setDuration(100);
			AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
			fadeOut.setDuration(100);
			fadeOut.setStartOffset(500);
			countdownAnimSet.addAnimation(scaleAnim);
			countdownAnimSet.addAnimation(fadeIn);
			countdownAnimSet.addAnimation(fadeOut);
			countdownAnimSet.setFillAfter(true);
		}
		return countdownAnimSet;
	}

	@Override
	public final boolean onInterceptTouch(MotionEvent event) {
		// The down position is kept here and in the focus view for the exposure drag maths.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchDownY = event.getY();
			if (focusView != null) {
				focusView.setDownPoint(event);
			}
		}
		boolean blurMenuOn = blurMenuButton != null && blurMenuButton.turnedOn;
		boolean touchShotOn = touchMenuButton != null && touchMenuButton.turnedOn;
		// Any touch closes an open panel or the more menu first; when one closed, the touch is
		// consumed unless blur is on.
		boolean panelClosed = closePanels();
		boolean moreMenuClosed = hideMoreMenu();
		touchIntercepted = !panelClosed && !moreMenuClosed;
		if (!panelClosed && !moreMenuClosed || blurMenuOn) {
			// Touch-shot intercepts the whole gesture so onTouchEvent can shoot on release; blur
			// passes touches down to the blur cover.
			if (touchShotOn && !blurMenuOn) {
				return true;
			}
			if (blurMenuOn) {
				return false;
			}
			// if it is on focus indicator mode.
			return focusView != null && focusView.getVisibility() == View.VISIBLE && cameraModule.exposureSupported
					&& event.getActionMasked() == MotionEvent.ACTION_MOVE
					&& Math.abs(event.getY() - touchDownY) > touchSlop;
		}
		return true;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Shoots on release only if this gesture closed nothing.
		if (touchMenuButton != null && touchMenuButton.turnedOn && event.getActionMasked() == MotionEvent.ACTION_UP
				&& touchIntercepted) {
			onShutterPressed();
		}
		if (focusView != null && focusView.getVisibility() == View.VISIBLE) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE: {
				float downY = focusView.downY;
				// Every 20 dp of upward drag adds 1: moving up 600 px at 3x is -200 dp, so (0 -
				// (-200)) / 20 = 10 and 50 becomes 60.
				int progress = (0 - (int) DensityUtils.pxToDp(event.getY() - downY)) / 20 + focusView.lastProgress;
				if (progress > 100)
					progress = 100;
				else if (progress < 0)
					progress = 0;
				focusView.keepSeekBarVisible();
				focusView.setProgress(progress);
				break;
			}
			case MotionEvent.ACTION_UP:
				// The release value becomes the next drag's base, except 0, which keeps the
				// previous base.
				if (focusView.getProgress() > 0)
					focusView.lastProgress = focusView.getProgress();
				focusView.scheduleSeekBarHide();
				break;
			}
		}
		return true;
	}

	@Override
	public final void clearOverlay() {
		// Called when the blur cover wants no effect; it removes the overlay filter.
		cameraModule.setOverlayFilter(null);
	}

	@Override
	public final void applyPreviewEffect() {
		// Blur areas are given relative to the preview's measured size; mode 1 is a circle, 2 a
		// line, and 0 removes the overlay.
		RectF blurArea = new RectF(0, 0, cameraPreview.getMeasuredWidth(),
				cameraPreview.getMeasuredHeight());
		if (blurCover.getCurrentMode() == 0) {
			cameraModule.setOverlayFilter(null);
		} else if (blurCover.getCurrentMode() == 2) {
			LineBlurEffect selectiveBlurEffect = new LineBlurEffect();
			selectiveBlurEffect.setArea(blurCover.getLineBlurArea(blurArea));
			cameraModule.setOverlayFilter(selectiveBlurEffect);
		} else if (blurCover.getCurrentMode() == 1) {
			CircleBlurEffect circleBlurEffect = new CircleBlurEffect();
			circleBlurEffect.setArea(blurCover.getCircleBlurArea(blurArea));
			cameraModule.setOverlayFilter(circleBlurEffect);
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only camera and accounts results get callbacks here; CameraPermissionHelper still gets
		// every result afterwards.
		for (String permission : permissions) {
			if (permission.equals(Manifest.permission.CAMERA)){
				PermissionHelper.handleResult(getActivity(), permission, new PermissionHelper.PermissionCallback() {

					@Override
					public void onGranted() {
						StatsReporter.reportGranted(1, "paizhao");
						// Posted so the popup runs after the permission result finishes.
						handler.post(() -> showPopup());
					}

					private void showPopup() {
						showAdPopup();
					}

					@Override
					public void onDenied() {
						permissionDenied = true;
					}

					@Override
					public void onNeverAskAgain() {
						// Read back in onStart() to pick the alternate permission dialog strings.
						SharedPrefs.getInstance().putBoolean("sp_camera_never_ask_selected", true);
					}
				});
			}
			else if(permission.equals(Manifest.permission.GET_ACCOUNTS)){
				PermissionHelper.handleResult(getActivity(), permission, new PermissionHelper.PermissionCallback() {
					@Override
					public void onGranted() {
						StatsReporter.reportGranted(4, "paizhao");
					}

					@Override
					public void onDenied() {

					}

					@Override
					public void onNeverAskAgain() {

					}
				});
			}
		}
		CameraPermissionHelper.handlePermissionResult(requestCode, grantResults);
	}

	private static void updateButtonDisplay(int bottomBorderMarginToScreenTop, CameraImageButton button) {
		int cameraImageButtonBottomBorderMarginToScreenTop = DensityUtils.getViewY(button);
		Logger2.info("ratioUITest","cameraImageButtonBottomMarginTop: "+cameraImageButtonBottomBorderMarginToScreenTop+" rotation: "+button.getRotation());

		// A button is drawn over the preview when the preview's lower edge is below the y that
		// getViewY reports for it.
		if (bottomBorderMarginToScreenTop > cameraImageButtonBottomBorderMarginToScreenTop) {
			button.setOverPreview();
		} else {
			button.setOverBackground();
		}
	}

	private static boolean isInLowerHalf(View view) {
		// Integer halving: a 2340 px screen gives 1170.
		int screenHalfHeight = DensityUtils.screenHeight;
		screenHalfHeight /= 2;
		return DensityUtils.getViewY(view) > screenHalfHeight;
	}

	private void hideControlsForPanel() {
		// The shutter expands first, then the bottom controls hide; the album and switch buttons
		// hide only if they sit in the lower half.
		expandShutter();
		beautyButton.setVisibility(View.INVISIBLE);
		if (stickerButton != null)
			stickerButton.setVisibility(View.INVISIBLE);
		filterButton.setVisibility(View.INVISIBLE);
		// Posted so the check runs after layout gives the buttons their positions.
		albumButtonLayout.post(()->this.hideGalleryButton());
		switchCameraButton.post(()->this.hideSwitchButton());
		bottomBar.setVisibility(View.INVISIBLE);
		setControlsVisible(true);
		showSimilarAnim();
	}

	private void hideGalleryButton() {
		if (isInLowerHalf(albumButtonLayout)) {
			albumButtonLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void hideSwitchButton() {
		if (isInLowerHalf(switchCameraButton)) {
			switchCameraButton.setVisibility(View.INVISIBLE);
		}
	}

	private void showSimilarAnim() {
		if (similarStickerList == null) {
			return;
		}
		// The similar list returns only with the sticker panel and only when it has items.
		if (activeFragment instanceof LiveStickerFragment && similarStickers.size() > 0) {
			similarStickerList.startAnimation(similarEnterAnim);
		}
	}

	private void prepareShutterButton() {
		// Marks the shutter expanded and reapplies its current inner and outer look.
		shutterButton.expanded = true;
		shutterButton.setOverPreview(shutterButton.innerOverPreview, shutterButton.outerOverPreview);
	}

	private  void expandShutter() {
		shutterAnimator = new AnimatorSet();
		prepareShutterButton();
		float deltaY = getShutterTravel();
		// Over 200 ms the outer circle shrinks to ratioFraction while the button moves down by
		// getShutterTravel.
		ObjectAnimator scaleOut = ObjectAnimator.ofFloat(shutterButton, "outerCircleCurrentScale", new float[] { 1, ratioFraction });
		scaleOut.setDuration(200);
		ObjectAnimator moveDown = ObjectAnimator.ofFloat(shutterButton, "translationY", new float[] { 0, deltaY });
		moveDown.setDuration(200);
		shutterAnimator.setInterpolator(new DecelerateInterpolator());
		shutterAnimator.playTogether(scaleOut, moveDown);
		// An unlaid-out button has no size yet, so the start is posted until after layout.
		if (ViewCompat.isLaidOut(shutterButton)) {
			shutterAnimator.start();
		} else {
			shutterButton.post(()->this.startShutterAnim());
		}
	}

	private void startShutterAnim() {
		shutterAnimator.start();
	}

	private void exitSimilarMode() {
		// Controls come back only when the collapse ends, and the album button stays hidden on
		// challenge launches.
		hideSimilarStickersForMode();
		collapseShutter(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				setControlsVisible(false);
				beautyButton.setVisibility(View.VISIBLE);
				if (stickerButton != null)
					stickerButton.setVisibility(View.VISIBLE);
				filterButton.setVisibility(View.VISIBLE);
				if (getActivity() != null && !getActivity().getIntent().getBooleanExtra("intent_extra_challenge_take_pic", false))
					albumButtonLayout.post(()->this.showAlbumButton());
				switchCameraButton.post(()->this.showSwitchButton());
				bottomBar.setVisibility(View.VISIBLE);
			}
			private void showAlbumButton() {
				if (isInLowerHalf(albumButtonLayout)) {
					albumButtonLayout.setVisibility(View.VISIBLE);
				}
			}
			private void showSwitchButton() {
				if (isInLowerHalf(switchCameraButton)) {
					switchCameraButton.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void hideSimilarStickersForMode() {
		if (similarStickerList == null) {
			return;
		}
		// Only the sticker panel has the similar list, so other panels skip the exit animation.
		if (activeFragment instanceof LiveStickerFragment) {
			similarStickerList.startAnimation(similarExitAnim);
			if (hideSimilarRunnable != null) {
				handler.removeCallbacks(hideSimilarRunnable);
				hideSimilarRunnable = null;
			}
		}
	}

	private void collapseShutter(AnimatorListenerAdapter listenerAdapter) {
		shutterAnimator = new AnimatorSet();
		shutterButton.collapse();
		float deltaY = getShutterTravel();
		// The reverse of expandShutter: scale back to 1 and move up to 0 over 200 ms.
		ObjectAnimator scaleIn = ObjectAnimator.ofFloat(shutterButton, "outerCircleCurrentScale", new float[] { ratioFraction, 1 });
		scaleIn.setDuration(200);
		ObjectAnimator moveUp = ObjectAnimator.ofFloat(shutterButton, "translationY", new float[] { deltaY, 0 });
		moveUp.setDuration(200);
		shutterAnimator.setInterpolator(new DecelerateInterpolator());
		shutterAnimator.playTogether(scaleIn, moveUp);
		// The listener is optional; takePhoto passes null.
		if (listenerAdapter != null) {
			shutterAnimator.addListener(listenerAdapter);
		}
		if (ViewCompat.isLaidOut(shutterButton)) {
			shutterAnimator.start();
		} else {
			shutterButton.post(()->this.startCollapse());
		}
	}

	private void startCollapse() {
		shutterAnimator.start();
	}

	private int getShutterTravel() {
		// Travel is qx + qz/2 - (qy + qz/2 * ratioFraction): with 300, 200, 150 and 0.8 this is
		// 300 + 100 - (150 + 80) = 170 px.
		int margin = requireContext().getResources().getDimensionPixelSize(R.dimen.qz) / 2;
		return requireContext().getResources().getDimensionPixelSize(R.dimen.qx) + margin - (requireContext().getResources().getDimensionPixelSize(R.dimen.qy)
				+ (int)(margin * ratioFraction));
	}

	private boolean isAnimating() {
		// Panels, beauty and back presses are ignored while this is true.
		return shutterAnimator != null && shutterAnimator.isRunning();
	}

	/**
	 * Order matters, because onTimerClick cycles through the values by ordinal; durations are in
	 * milliseconds.
	 */
	enum TimerMode {
		OFF(0, R.drawable.ic_timer_off, R.string.amy),
		ON_3s(3000, R.drawable.ic_timer_3s, R.string.amx),
		ON_10s(10000, R.drawable.ic_timer_10s, R.string.amw);
		long duration;
		private int iconRes;
		private int labelRes;
		TimerMode(long duration, int iconResid, int labelResid) {
			this.duration = duration;
			this.iconRes = iconResid;
			this.labelRes = labelResid;
		}
	}

	/**
	 * Told false while the half-screen view covers the camera and true when it is removed.
	 */
	public interface AdVisibilityListener {
		void onVisibilityChanged(boolean visible);
	}

	private  BroadcastReceiver unlockReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(intent.getAction(), Intent.ACTION_USER_PRESENT)) {
				// Unlock lifts both the gallery lock and the lock-screen flag, then the receiver
				// unregisters itself. onDestroy() then skips unregistering because fromLockScreen
				// is false.
				galleryLock = false;
				fromLockScreen = false;
				loadThumbnail();
				getActivity().unregisterReceiver(unlockReceiver);
			} else {
				// Other actions are only logged; the filter registers only ACTION_USER_PRESENT.
				Logger2.warn("wrong action.");
			}
		}
	};

	public final void applyItem(Object item) {
		// Does nothing before cameraModule exists, which onCreateView creates.
		if (cameraModule == null) {
			return;
		}
		// A filter is applied and its panel opened; a sticker is applied when available, otherwise
		// its download starts, and its panel and similar list open either way.
		if (item instanceof FilterInfo) {
			FilterInfo filterInfo = (FilterInfo) item;
			cameraModule.setFilterInfo(filterInfo);
			EventLogger.logEvent("apply_clicked", "filter", filterInfo.name);
			openFilterPanel();
		}
		else if (item instanceof LiveSticker) {
			LiveSticker liveSticker = (LiveSticker) item;
			if (liveSticker.isAvailable()) {
				cameraModule.setLiveSticker(liveSticker);
				beautyButton.setAlpha(0.5F);
				EventLogger.logEvent("livesticker_apply", "name", liveSticker.name, "from", "store", "livestickerGroup", liveSticker.groupName);
			}
			else {
				FeatureDownloadHelper.startDownloadFlow(getActivity(),
						FeatureDownloadHelper.newDownloadItem(liveSticker.name, liveSticker.groupName), null, null, "camera", false);
			}
			showSimilarStickers(liveSticker);
			showLiveStickerPanel(liveSticker);
			EventLogger.logEvent("apply_clicked", "liveSticker", liveSticker.name);
		}
	}


	public final void openPanel(Object panelName) {
		// Only the "liveSticker" name opens a panel; other values are ignored.
		if (cameraModule != null) {
			if (panelName instanceof String) {
				if (TextUtils.equals((String)panelName, "liveSticker")) {
					showLiveStickerPanel((LiveSticker) null);
				}
			}
		}
	}

	private void showAdPopup() {
		DailyRecommendManager manager = DailyRecommendManager.getInstance();
		FragmentActivity activity = getActivity();
		DailyRecommendManager.RecommendListener listener = new DailyRecommendManager.RecommendListener() {
			@Override
			public void onUnlocked(RecommendItem recommendItem) {
				if (recommendItem.sticker != null) {
					applyItem(recommendItem.sticker);
				}
				else if (recommendItem.filter != null) {
					applyItem(recommendItem.filter);
				}
			}

			@Override
			public void onCancelled(RecommendItem recommendItem) {

			}

			@Override
			public void onCompleted(RecommendItem recommendItem) {

			}
		};
		// Gates run in order: feature enabled, which also loads the next preview, at least 2
		// sessions, the manager's flag, and a click rate of at least 0.2.
		if (DailyRecommendManager.isEnabled()) {
			manager.loadNextPreview();
		}
		else {
			return;
		}
		if(AppConfig.getSessionCount() < 2){
			return;
		}
		if (!manager.enabledFlag) {
			return;
		}
		if (DailyRecommendManager.getClickRate() < 0.2f) {
			EventLogger.logEvent("recommended_turn_off");
			return;
		}
		// ready stays false unless a new item is chosen below.
		manager.ready = false;

		boolean newDay = !DateUtils.isToday(DailyRecommendManager.getRecommendTime());

		// keep the current item unless it became available or an unlock was clicked
		boolean refreshItem = true;
		// On the same day, an item that is still locked is kept unless an unlock was clicked.
		if (manager.recommendItem != null && !newDay) {
			boolean available;
			switch(manager.recommendItem.type) {
			case 0:
				available = manager.recommendItem.sticker.isAvailable();
				break;
			case 1:
				available = manager.recommendItem.filter.isAvailable();
				break;
			default:
				available = false;
				break;
			}
			if (!available && !DailyRecommendManager.isDailyUnlockClick() && !DailyRecommendManager.isDailyVideoUnlockClick()) {
				refreshItem = false;
			}
		}
		if (refreshItem) {
			RecommendItem item = null;
			// find filter and sticker
			FilterInfo newUnlockedFilter = null;
			List<Map<String, Object>> configs = DailyRecommendManager.getFilterConfigs();
			if (configs != null && configs.size() != 0) {
				// Starts from the first configured filter that is not yet available.
				for (Map<String, Object> config : configs) {
					FilterInfo filter = FilterAssets.findFilter((String) config.get("name"));
					if (filter != null && !filter.isAvailable()) {
						newUnlockedFilter = filter;
						break;
					}
				}
				if (newUnlockedFilter != null) {
					for (int i = 0; i < configs.size(); i++) {
						Map<String, Object> config = configs.get(i);
						FilterInfo filter = FilterAssets.findFilter((String) config.get("name"));
						if (filter == null || filter.isAvailable()) {
							continue;
						}
						// Replaces it with a locked filter shown fewer times than both its
						// maxShowCount and the current pick.
						if ((DailyRecommendManager.getRecommendCount(filter.name) < ConfigParser.toInt(config.get("maxShowCount")))
								&& (DailyRecommendManager.getRecommendCount(filter.name) < DailyRecommendManager.getRecommendCount(newUnlockedFilter.name)) && (!filter.isAvailable()))
							newUnlockedFilter = filter;
					}
				}
			}
			LiveSticker newUnlockedLiveSticker = null;
			List<Map<String, Object>> liveStickerConfigs = DailyRecommendManager.getLiveStickerConfigs();
			if (liveStickerConfigs != null && liveStickerConfigs.size() != 0) {
				for (Map<String, Object> liveStickerConfig : liveStickerConfigs) {
					LiveSticker sticker = LiveStickerManager.getInstance().findSticker((String) liveStickerConfig.get("name"));
					if (sticker != null && !sticker.isAvailable()) {
						newUnlockedLiveSticker = sticker;
						break;
					}
				}
				if (newUnlockedLiveSticker != null) {
					for (int i = 0; i < liveStickerConfigs.size(); i++) {
						Map<String, Object> liveStickerConfig = liveStickerConfigs.get(i);
						LiveSticker sticker = LiveStickerManager.getInstance().findSticker((String) liveStickerConfig.get("name"));
						if (sticker != null && !sticker.isAvailable()) {
							// Same search for stickers, but the second pass also skips hidden
							// stickers.
							if ((DailyRecommendManager.getRecommendCount(sticker.name) < ConfigParser.toInt(liveStickerConfig.get("maxShowCount")))
									&& (DailyRecommendManager.getRecommendCount(sticker.name) < DailyRecommendManager.getRecommendCount(newUnlockedLiveSticker.name)) && !sticker.hidden && (!sticker.isAvailable()))
								newUnlockedLiveSticker = sticker;
						}
					}
				}
			}

			if (newUnlockedFilter != null || newUnlockedLiveSticker != null) {
				// Every fourth count prefers a filter: counts 0, 1 and 2 pick a sticker and 3
				// picks a filter, each falling back to the other kind.
				if (DailyRecommendManager.getItemRecommendCount() % 4 == 3) {
					if (newUnlockedFilter != null) {
						item = new RecommendItem(newUnlockedFilter);
					} else {
						item = new RecommendItem(newUnlockedLiveSticker);
					}
				} else {
					if (newUnlockedLiveSticker != null) {
						item = new RecommendItem(newUnlockedLiveSticker);
					} else {
						item = new RecommendItem(newUnlockedFilter);
					}
				}
			}
			manager.recommendItem = item;
			// Nothing is shown when neither kind has a locked candidate.
			if (manager.recommendItem == null)
				return;
			manager.ready = true;
		}
		if (newDay) {
			// reset sp key
			DailyRecommendManager.resetDailyShowCount();
		}
		// Shows only on a new day or after an unlock click, then counts the show and clears the
		// flag so it runs once.
		if (newDay || DailyRecommendManager.isDailyUnlockClick() || DailyRecommendManager.isDailyVideoUnlockClick()) {
			manager.showMode = 1;
			manager.show(activity, listener);
			DailyRecommendManager.prefs.putInt("daily_show_count", DailyRecommendManager.getDailyShowCount() + 1);
			manager.enabledFlag=false;
		}
	}

	private void onMoreClick(View view) {
		if (moreMenuLayout == null) {
			// The menu is inflated from its ViewStub on the first click and kept afterwards.
			moreMenuLayout = (LinearLayout) ((ViewStub) rootView.findViewById(R.id.xk)).inflate();
			final int[] ratioBtnLocation = new int[2];
			moreButton.getLocationInWindow(ratioBtnLocation);
			final int ratioButtonMargin = moreButton.getWidth();
			final ImageView ratioArrow = (ImageView) moreMenuLayout.findViewById(R.id.e0);
			ratioArrow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewAlignListener(this, ratioArrow, ratioBtnLocation, ratioButtonMargin));
			// An InoperableView in a slot leaves that menu button null, and the other code checks
			// for null.
			if ((moreMenuLayout.findViewById(R.id.xh)) instanceof InoperableView) {
				ratioMenuButton = null;
			}
			else {
				ratioMenuButton = (CameraMenuBtnBaseView) moreMenuLayout.findViewById(R.id.xh);
				ratioMenuButton.setEnabled(false);
				ratioMenuButton.setOnClickListener((view2)->this.onRatioMenuClick(view2));
			}
			if ((moreMenuLayout.findViewById(R.id.xf)) instanceof InoperableView) {
				flashMenuButton = null;
			}
			else {
				flashMenuButton = (CameraMenuBtnBaseView) moreMenuLayout.findViewById(R.id.xf);
				// Syncs the new flash entry with the current flash state before it is shown.
				showIfNeeded();
				flashMenuButton.setOnClickListener((view2)->this.onFlashMenuClick(view2));
			}
			timerMenuButton = moreMenuLayout.findViewById(R.id.xi);
			timerMenuButton.setOnClickListener((view2)->this.onTimerClick(view2));
			vignetteMenuButton = moreMenuLayout.findViewById(R.id.xl);
			vignetteMenuButton.setOnClickListener((view2)->this.onVignetteClick(view2));
			touchMenuButton = moreMenuLayout.findViewById(R.id.xj);
			touchMenuButton.setOnClickListener((view2)->this.onTouchClick(view2));
			gridMenuButton = moreMenuLayout.findViewById(R.id.xg);
			gridMenuButton.setOnClickListener((view2)->this.onGridClick(view2));
			blurMenuButton = moreMenuLayout.findViewById(R.id.xe);
			if (blurMenuButton != null) {
				blurMenuButton.setOnClickListener((view2)->this.onBlurClick(view2));
			}
		}
		if (moreMenuVisible) {
			hideMoreMenu();
		} else {
			// Shown at alpha 0 and faded in, then brought above the preview.
			moreMenuLayout.setVisibility(View.VISIBLE);
			moreMenuLayout.setAlpha(0);
			moreMenuLayout.animate().alpha(1).setListener(null);
			moreMenuVisible = true;
			moreMenuLayout.bringToFront();
		}
		EventLogger.logEvent("camera_more_button_clicked");
	}

	private void onBeautyClick(View view) {
		// Blocked while the shutter animates or a video records; with a sticker applied only a
		// toast is shown.
		if (isAnimating() || cameraModule.recording) {
			return;
		}
		EventLogger.logEvent("camera_beauty_icon_clicked");
		boolean stickerOpened = false;
		if (cameraModule.liveSticker != null) {
			Toast.makeText(getContext(), R.string.gu, Toast.LENGTH_SHORT).show();
			stickerOpened = true;
		}
		if (!stickerOpened) {
			Fragment fragment = (LevelTooltipFragment) findFragment(BeautyPanelFragment.class.getName());
			if (fragment == null) {
				// A new panel starts from the stored levels; an existing one is shown again
				// without resetting.
				int eyeEnlargeLevel = cameraModule.savedStickerLevel;
				int faceLiftLevel = cameraModule.savedSkinLevel;
				int skinLevel = cameraModule.savedMakeupLevel;
				int whitenLevel = cameraModule.savedFilterLevel;
				boolean currentBackgroundModeDueToPreviewRatio = isRatioNotFull();
				BeautyPanelFragment beautyPanel = new BeautyPanelFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("eye_enlarge_initial_level", eyeEnlargeLevel);
				bundle.putInt("face_lift_initial_level", faceLiftLevel);
				bundle.putInt("skin_initial_level", skinLevel);
				bundle.putInt("whiten_initial_level", whitenLevel);
				bundle.putBoolean("show_tip", false);
				bundle.putBoolean("current_background_mode_due_to_preview_ratio", currentBackgroundModeDueToPreviewRatio);
				beautyPanel.setArguments(bundle);
				getChildFragmentManager().beginTransaction().add(R.id.cu, beautyPanel, BeautyPanelFragment.class.getName()).commit();
				fragment = beautyPanel;
			} else if (fragment.isHidden()) {
				getChildFragmentManager().beginTransaction().show(fragment).commit();
			}
			activeFragment = fragment;
			hideControlsForPanel();
		}
	}

}
