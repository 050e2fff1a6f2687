/*
 * Shows the outcome of one lucky grab. It reads a LuckyAwardKey from the launching intent and
 * fills the detail layout for that key's type: an empty result, extra grabs, a collectible piece,
 * an effect, or a coupon. It then waits one second and either hands an interstitial ad to
 * AlertTracker with a callback, or plays the box-opening animation at once. The detail container
 * and the box view stay invisible until that animation ends. At that point the box is hidden, the
 * details appear, the price background starts spinning and two star views pulse without end. The
 * loadingDialog field is shared by every path that may dismiss it, and each path nulls it after
 * dismissing. The coupon case can open a WebView inside the activity, and onKeyDown sends the back
 * key into that WebView's history.
 */
package com.bravoria.lucky.lucky;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravoria.lucky.lucky.view.BoxView;
import com.velvoro.camera.editor.master.AdConfigStore;
import com.velvoro.camera.editor.master.AdManager;
import com.velvoro.camera.editor.master.AlertTracker;
import com.velvoro.camera.editor.master.AlertTrackerListener;
import com.velvoro.camera.editor.master.BaseActivity;
import com.velvoro.camera.editor.master.BaseInterstitialAd;
import com.velvoro.camera.editor.master.Coupon;
import com.velvoro.camera.editor.master.EventLogger;
import com.velvoro.camera.editor.master.LoadingDialog;
import com.velvoro.camera.editor.master.LuckyAwardKey;
import com.velvoro.camera.editor.master.LuckyGameManager;
import com.velvoro.camera.editor.master.R;
import com.velvoro.camera.editor.master.RewardGroup;
import com.velvoro.camera.editor.master.ToastUtils2;
import com.velvoro.camera.editor.master.ViewHelper;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;

/**
 * Activity for one award result; all of its setup happens in onCreate, and the later steps run
 * from delayed runnables and animation listeners.
 */
public class LuckyGiftDetailsActivity extends BaseActivity {
    /**
     * Looked up only after the switch, and null-checked before its endless rotation is started in
     * the animation-end listeners.
     */
    ImageView priceBackground;
    /**
     * Reassigned in onCreate to the fitCenter variant, because RequestOptions methods return the
     * configured options. That variant is applied to the piece, effect and coupon images, but not
     * to the grab image.
     */
    RequestOptions requestOptions = new RequestOptions();
    /**
     * Holds the same BoxView instance that getBoxView returns, so showing the container here and
     * hiding getBoxView() later act on one view.
     */
    View boxContainer;
    private BoxView boxView;
    private WebView couponWebView;
    private ProgressBar couponProgressBar;
    /**
     * Created on the thread that builds the activity, so the delayed ad step runs on the UI
     * thread; onDestroy clears it so the step cannot run after the activity is gone.
     */
    private Handler handler = new Handler();
    /**
     * Shown while the ad step is pending; every path that dismisses it also sets it to null, so
     * the later null checks skip a dialog that is already closed.
     */
    LoadingDialog loadingDialog;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestOptions = requestOptions.fitCenter();
        setContentView(R.layout.lucky_award_detail);
        // Assigned before the key check so the field is set on every path that goes on to the ad
        // step.
        detailViewContainer = findViewById(R.id.detail_view_container);
        final Intent intent = getIntent();
        // A missing extra gives null and ends the activity before any view is configured, and
        // before the loading dialog or delayed step exists.
        final LuckyAwardKey key = (LuckyAwardKey)intent.getSerializableExtra("key_type");
        if (key == null) {
            finish();
            return;
        }

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvDesigner = (TextView) findViewById(R.id.tv_designer);
        TextView tvCollect = (TextView) findViewById(R.id.tv_collect);
        final TextView tvGiftNumber = (TextView) findViewById(R.id.tv_gift_number);
        TextView tvPieceNumber = (TextView) findViewById(R.id.tv_piece_number);
        TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
        ImageView ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        View flPrice = findViewById(R.id.fl_price);
        View rlBanner = findViewById(R.id.rl_banner);
        ImageView ivAction = (ImageView) findViewById(R.id.iv_action);
        TextView tvDetails = (TextView) findViewById(R.id.tv_details);
        ImageView ivAction2 = (ImageView) findViewById(R.id.iv_action2);
        TextView tvContinue = (TextView) findViewById(R.id.tv_continue);
        final ImageView ivGift = (ImageView) findViewById(R.id.iv_gift);

        // Both action buttons get a normal/selected state-list background built from the same pair
        // of drawables.
        ivAction.setBackground(ViewHelper.createStateListDrawable(R.drawable.lucky_action_button_normal, R.drawable.lucky_action_button_select));
        ivAction2.setBackground(ViewHelper.createStateListDrawable(R.drawable.lucky_action_button_normal, R.drawable.lucky_action_button_select));
        // The second button and its label start hidden; only the piece and coupon cases make them
        // visible again.
        ivAction2.setVisibility(View.INVISIBLE);
        tvContinue.setVisibility(View.INVISIBLE);

        couponWebView = (WebView) this.findViewById(R.id.gift_coupon_wb);
        couponProgressBar = (ProgressBar) this.findViewById(R.id.gift_coupon_pb);

        // Wherever the second button is visible, it simply closes the activity.
        ivAction2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        // Chooses the layout by the key's string type. The "error" type and any unknown type leave
        // the inflated layout as it is, but still run the ad and box-animation step below.
        switch (key.type) {
            // An empty grab hides the prize area, banner and collect count, shows the empty image,
            // and its action button just closes the activity.
            case "empty":
                flPrice.setVisibility(View.INVISIBLE);
                ivEmpty.setVisibility(View.VISIBLE);
                rlBanner.setVisibility(View.INVISIBLE);
                tvCollect.setVisibility(View.INVISIBLE);
                tvDetails.setText("CONTINUE");
                tvDesc.setText(getString(R.string.lucky_grab_empty_desc));

                ivAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        finish();
                    }
                });
                break;
            // Extra-grab reward: the fixed texts show a gain of five grabs, and the image comes
            // from a local drawable.
            case "grab":
                tvDesigner.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("LUCKY!");

                tvCollect.setVisibility(View.INVISIBLE);
                tvGiftNumber.setText("+ 5");
                tvPieceNumber.setVisibility(View.INVISIBLE);

                tvDetails.setText(getString(R.string.accept));
                tvDesc.setText("Congratulations!\n+ 5 grabs!");

                Glide.with(this).load(R.drawable.lucky_award_chances_arm).into(ivGift);

                ivAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        finish();
                    }
                });
                break;
            // These five types share the collectible-piece path and differ only in which
            // RewardGroup they look up.
            case "lipstick":
            case "25egift":
            case "50egift":
            case "100egift":
            case "skincare":
                // The group is looked up by the key's type. If no group exists, the activity
                // finishes and returns before the loading dialog and the delayed ad step are set
                // up.
                final RewardGroup rewardGroup = LuckyGameManager.getRewardGroups().get(key.type);
                if (rewardGroup == null) {
                    finish();
                    return;
                }
                // The piece is recorded each time this branch runs, before any view is filled.
                LuckyGameManager.recordCollect(rewardGroup, key.index);

                tvContinue.setVisibility(View.VISIBLE);
                tvContinue.setText(getString(R.string.accept));
                ivAction2.setVisibility(View.VISIBLE);
                tvContinue.setVisibility(View.VISIBLE);
                tvDesigner.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("NEW!");
                tvGiftNumber.setText("+ 1");
                tvCollect.setVisibility(View.VISIBLE);
                // key.index must be a valid position in rewardGroup.fragments; List.get throws for
                // an index out of range.
                Glide.with(this).load(rewardGroup.fragments.get(key.index).url)
                        .apply(requestOptions)
                        .into(ivGift);
                // The collect tip and the description (set further down) are both formatted with
                // the group's collectCount.
                tvCollect.setText(getString(R.string.lucky_collect_piece_number_tips, rewardGroup.collectCount));
                // The stored index is zero-based, so it is shown plus one; an index of 0 displays
                // as piece "1".
                tvPieceNumber.setText(String.valueOf(key.index + 1));
                // Opens the pieces screen for this type, marked as coming from "checkdetail". This
                // activity is not finished, so going back returns here.
                ivAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Intent intent = new Intent(LuckyGiftDetailsActivity.this, LuckyPiecesDetailActivity.class);
                        intent.putExtra("key_type",key.type);
                        intent.putExtra(LuckyPiecesDetailActivity.KEY_FROM,"checkdetail");
                        startActivity(intent);
                    }
                });
                tvDesc.setText(getString(R.string.lucky_piece_grabed_desc, rewardGroup.collectCount));
                tvGiftNumber.setText("+ 1");
                break;
            // Effect reward: the designer line replaces the title, and every count view is hidden.
            case "effects":
                tvCollect.setVisibility(View.INVISIBLE);
                tvGiftNumber.setVisibility(View.INVISIBLE);
                tvPieceNumber.setVisibility(View.INVISIBLE);
                final View containerView = findViewById(R.id.iv_gift_container);
                tvDesigner.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
                // The value from nameProvider.getName() is used as Glide's load model. A
                // SimpleTarget is used so the container turns white only once the drawable has
                // actually arrived.
                Glide.with(this).load(LuckyGameManager.getInstance().nameProvider.getName())
                        .apply(requestOptions)
                        .into(new SimpleTarget<Drawable>() {

                            @Override
                            public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                ivGift.setImageDrawable(resource);
                                containerView.setBackgroundColor(Color.WHITE);
                            }
                        });
                tvDetails.setText(getString(R.string.accept));
                tvDesc.setText(getString(R.string.lucky_gift_effects_desc));
                ivAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        finish();
                    }
                });
                break;
            // Coupon reward: "coupon_show" is logged as soon as the branch runs, whether or not a
            // coupon is found.
            case "coupon":
                EventLogger.logEvent("coupon_show");
                tvDesigner.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("LUCKY!");
                tvCollect.setVisibility(View.INVISIBLE);
                tvGiftNumber.setVisibility(View.INVISIBLE);
                tvPieceNumber.setVisibility(View.INVISIBLE);
                tvContinue.setText("GO GRAB");
                final TextView tvCouponTitle = (TextView) findViewById(R.id.tv_coupon_title);
                tvCouponTitle.setVisibility(View.VISIBLE);
                final TextView tvCouponCode = (TextView) findViewById(R.id.tv_coupon_code);

                ivAction2.setVisibility(View.VISIBLE);
                tvContinue.setVisibility(View.VISIBLE);
                tvDetails.setText(getString(R.string.accept));
                // The coupon is looked up by couponKey. If none exists, the title, code, image and
                // description keep their layout defaults, and the main action button gets no click
                // listener.
                final Coupon coupon = LuckyGameManager.getCoupons().get(key.couponKey);
                if (coupon != null) {
                    tvCouponTitle.setText(coupon.couponName);
                    final String promoCode = coupon.promoCode;
                    // The code view is made visible only for a non-empty promo code; otherwise it
                    // keeps its layout visibility.
                    if (!TextUtils.isEmpty(promoCode)) {
                        tvCouponCode.setText(promoCode);
                        tvCouponCode.setVisibility(View.VISIBLE);
                    }
                    Glide.with(this).load(coupon.imageUrl)
                            .apply(requestOptions)
                            .into(ivGift);
                    tvDesc.setText(coupon.description);
                    // A click opens the coupon URL, copies any promo code to the clipboard, and
                    // logs "coupon_click". The copy and the log happen even when opening the URL
                    // fails.
                    ivAction.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            try {
                                // With the WebView found in the layout, the page opens inside the
                                // activity; otherwise an ACTION_VIEW intent hands the URL to
                                // another app.
                                if(couponWebView != null) {
                                    WebSettings webSettings = couponWebView.getSettings();
                                    // Wide viewport plus overview mode fits wide pages to the
                                    // screen; zoom is enabled with pinch only, since the on-screen
                                    // controls are turned off.
                                    webSettings.setUseWideViewPort(true);
                                    webSettings.setLoadWithOverviewMode(true);
                                    webSettings.setSupportZoom(true);
                                    webSettings.setBuiltInZoomControls(true);
                                    webSettings.setDisplayZoomControls(false);
                                    webSettings.setDefaultTextEncodingName("utf-8");//设置默认的文本编码名称，使用该编码解码html文本数据。
                                    // The WebView and the spinner are shown together; the spinner
                                    // is hidden again only by onPageFinished or by the back-key
                                    // handling.
                                    couponWebView.setVisibility(View.VISIBLE);
                                    couponWebView.loadUrl(coupon.url);
                                    couponProgressBar.setVisibility(View.VISIBLE);
                                    couponWebView.setWebViewClient(new WebViewClient(){
                                        @Override
                                        public void onPageFinished(WebView view, String url) {
                                            super.onPageFinished(view, url);
                                            couponProgressBar.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error){
                                            // onReceivedError can fire for any failing resource
                                            // request on the page, so one page may show this toast
                                            // more than once.
                                            super.onReceivedError(webView, request, error);
                                            ToastUtils2.show("cannot access web browser");
                                        }
                                    });
                                } else {
                                    Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(coupon.url));
                                    startActivity(intent1);
                                }

                            } catch (Exception e){
                                // Any exception from configuring the WebView, loading the URL or
                                // starting the external intent gives the same toast; execution
                                // then continues to the promo-code copy.
                                ToastUtils2.show("cannot access web browser");
                            }
                            // The "copied" toast is shown before the clipboard write, and a
                            // failing write is swallowed with no further feedback.
                            if (!TextUtils.isEmpty(promoCode)) {
                                try {
                                    ToastUtils2.show("Promotion code copied!");
                                    ClipboardManager cm = (ClipboardManager) LuckyGiftDetailsActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData mClipData = ClipData.newPlainText("promcode", promoCode);
                                    cm.setPrimaryClip(mClipData);
                                }catch (Exception e){
                                }
                            }
                            EventLogger.logEvent("coupon_click");
                        }
                    });
                }
                break;
            case "error":
            default:
                break;
        }
        // The box view is inflated separately and added as the last child of the root, so it is
        // drawn above the detail layout.
        ViewGroup rootView = (ViewGroup)findViewById(R.id.root);//获取整个的布局
        boxContainer = getBoxView();
        rootView.addView(boxContainer);
        // Both views stay invisible until either the ad callback or the no-ad path starts the box
        // animation.
        detailViewContainer.setVisibility(View.INVISIBLE);
        boxContainer.setVisibility(View.INVISIBLE);
        priceBackground =  (ImageView) findViewById(R.id.iv_price_bg);
        final View closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        // The dialog cannot be cancelled, so the back key cannot close it. It is closed by
        // onShown, onClosed, the no-ad path or onDestroy.
        loadingDialog = LoadingDialog.create(this, getString(R.string.lucky_game_wait_loading_ads));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // The ad-or-animation step runs 1000 ms after onCreate, while the loading dialog covers
        // the screen.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // This callback is wrapped in the AlertTrackerListener below. The box animation
                // starts from onClosed, not from onShown.
                AlertTracker.Listener callback = new AlertTracker.Listener() {


                    // Dismisses the dialog if it is still up, then plays the same box-opening
                    // sequence as the no-ad path.
                    public final void onClosed() {
                        try {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        } catch (Exception e) {
                        }
                        boxContainer.setVisibility(View.VISIBLE);
                        // getBoxView returns the instance added to the root, so this animation
                        // plays on the view that was just made visible.
                        AnimatorSet set = getBoxView().getBoxAnimation();
                        set.addListener(new AnimatorListenerAdapter() {
                            // When the box animation ends, the box is removed from view, the
                            // details and their cover are swapped, and the decorative animations
                            // start.
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                getBoxView().setVisibility(View.GONE);
                                detailViewContainer.setVisibility(View.VISIBLE);
                                findViewById(R.id.content_cover).setVisibility(View.GONE);
                                // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5F and 0.5F put
                                // the pivot at the image's centre; each full turn takes 5000 ms at
                                // a constant speed.
                                final RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
                                rotateAnimation.setInterpolator(new LinearInterpolator());
                                rotateAnimation.setDuration(5000L);
                                rotateAnimation.setRepeatCount(-1);//设置重复次数，-1 为无限重复
                                if(priceBackground != null){
                                    priceBackground.startAnimation(rotateAnimation);
                                }
                                final View star1View = findViewById(R.id.iv_star1);
                                final Animation scaleAnim = AnimationUtils.loadAnimation(LuckyGiftDetailsActivity.this, R.anim.scale_star_animation);
                                // Restarting the same animation from onAnimationEnd makes the star
                                // pulse endlessly, even if the XML animation has no repeat.
                                scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        star1View.startAnimation(scaleAnim);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                star1View.startAnimation(scaleAnim);

                                final View star2View = findViewById(R.id.iv_star2);
                                final Animation scaleAnim2 = AnimationUtils.loadAnimation(LuckyGiftDetailsActivity.this, R.anim.scale_star_animation);
                                scaleAnim2.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        star2View.startAnimation(scaleAnim2);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                // The second star starts 1200 ms later, so the two stars pulse out
                                // of step.
                                star2View.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        star2View.startAnimation(scaleAnim2);
                                    }
                                }, 1200);

                            }
                        });
                        set.start();
                    }

                    // Only dismisses the dialog; the box stays hidden until onClosed runs.
                    public final void onShown() {
                        try {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        } catch (Exception e) {
                        }
                    }
                };
                // 有可用的插屏广告时先展示广告，否则直接播放开箱动画
                boolean dataLoaded = false;
                // The ad path is taken only for users who are not ad-free and only when the
                // placement has at least one configured ad; the first entry is used.
                if (!AdManager.getInstance().isAdFree() && !TextUtils.isEmpty("interstitial_lucky_grab")) {
                    List ads = AdConfigStore.getAds("interstitial_lucky_grab");
                    if (ads.size() > 0 && !AdManager.getInstance().isAdFree() && !TextUtils.isEmpty("interstitial_lucky_grab") && ads != null && ads.size() != 0) {
                        BaseInterstitialAd baseInterstitialAd = (BaseInterstitialAd) ads.get(0);
                        // The listener links this placement name and the callback to the chosen
                        // ad.
                        baseInterstitialAd.adListener = new AlertTrackerListener("interstitial_lucky_grab", callback, baseInterstitialAd);
                        if (!TextUtils.isEmpty("")) {
                            baseInterstitialAd.setExtraInfo("");
                        }
                        if (!TextUtils.isEmpty("")) {
                            baseInterstitialAd.setExtraData("");
                        }

                        // After handing the ad to AlertTracker, the show is recorded against the
                        // placement's config id.
                        AlertTracker.show(baseInterstitialAd, false);
                        String configId = AdConfigStore.getConfigId("interstitial_lucky_grab");
                        AdConfigStore.recordShow(configId, 2);
                        // Marks that the box animation is left to the callback, so the fallback
                        // below is skipped.
                        dataLoaded = true;
                    }
                }
                // No ad was used: the dialog is closed and the box sequence plays at once, the
                // same as in onClosed.
                if(dataLoaded == false){

                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    } catch (Exception e) {
                    }
                    boxContainer.setVisibility(View.VISIBLE);
                    AnimatorSet set = getBoxView().getBoxAnimation();
                    set.addListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            getBoxView().setVisibility(View.GONE);
                            detailViewContainer.setVisibility(View.VISIBLE);
                            findViewById(R.id.content_cover).setVisibility(View.GONE);
                            final RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
                            rotateAnimation.setInterpolator(new LinearInterpolator());
                            rotateAnimation.setDuration(5000L);
                            rotateAnimation.setRepeatCount(-1);//设置重复次数，-1 为无限重复
                            if(priceBackground != null){
                                priceBackground.startAnimation(rotateAnimation);
                            }
                            final View star1View = findViewById(R.id.iv_star1);
                            final Animation scaleAnim = AnimationUtils.loadAnimation(LuckyGiftDetailsActivity.this, R.anim.scale_star_animation);
                            scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    star1View.startAnimation(scaleAnim);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            star1View.startAnimation(scaleAnim);

                            final View star2View = findViewById(R.id.iv_star2);
                            final Animation scaleAnim2 = AnimationUtils.loadAnimation(LuckyGiftDetailsActivity.this, R.anim.scale_star_animation);
                            scaleAnim2.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    star2View.startAnimation(scaleAnim2);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            star2View.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    star2View.startAnimation(scaleAnim2);
                                }
                            }, 1200);

                        }
                    });
                    set.start();
                }
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending runnable, including the one-second ad step if it has
        // not run yet.
        handler.removeCallbacksAndMessages(null);
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
        // Cleared even if dismiss threw, so later checks never touch a dialog from a destroyed
        // window.
        loadingDialog = null;
        super.onDestroy();
    }

    /**
     * Inflated lazily with no parent, so the caller must add it to a view group. The layout's root
     * view must be a BoxView for the cast to succeed.
     */
    public final BoxView getBoxView() {
        if (boxView == null) {
            boxView = (BoxView) View.inflate(this, R.layout.lucky_award_box_container, null);
        }
        return boxView;
    }

    /**
     * While the coupon WebView is visible, the back key moves back through its page history. Once
     * there is no history left, the WebView and the spinner are hidden. Either way the event is
     * consumed, so the activity stays open.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (couponWebView.getVisibility() == View.VISIBLE)) { //表示按返回键
            if (couponWebView.canGoBack()) { //访问浏览器历史中的上一个网页
                couponWebView.goBack();
            } else {
                couponWebView.setVisibility(View.GONE);
                couponProgressBar.setVisibility(View.GONE);
            }
            return true;  //已处理
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * The container for all prize details. It is assigned in onCreate and stays invisible until
     * the box animation ends.
     */
    View detailViewContainer;
}
