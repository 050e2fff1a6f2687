/*
 * Tracks whether the user falls under GDPR and whether they granted consent, keeps both as ints in
 * the HSGdprConsent prefs, and derives one ConsentState from them. init2 loads the stored values,
 * lets the main process classify the user by locale and then by SIM country, and registers
 * observers so each process that runs it reloads when either pref key changes. setGdprUser and
 * setGranted update memory at once, write prefs on a background thread, recompute the state and
 * notify listeners only on a real change. showGdprAlert builds the non-cancelable consent dialog
 * whose message links to the policy screen.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p>一个 gdpr 相关的类，功能有：</p>
 * <p>1. 判断用户是不是欧盟用户</p>
 * <p>2. 提供一个全局的用户是否同意读取隐私信息权限的状态</p>
 */
public final class GdprManager {

    /**
     * Values are assigned only by updateConsentState, from the two Boolean fields below.
     */
    public enum ConsentState {
        /**
         * 未判断
         */
        UNKNOWN(0),

        /**
         * 欧盟用户，需要提示用户是否同意
         */
        TO_BE_CONFIRMED(1),

        /**
         * 如果是非欧盟用户，直接处理为此状态；
         * 如果是欧盟用户，用户同意后处于此状态
         */
        ACCEPTED(2),

        /**
         * 如果是欧盟用户，且用户拒绝后处于此状态
         */
        DECLINED(3);

        private ConsentState(int code) {
            this.code = code;
        }

        private int code;
    }

    /**
     * Every call site of notifyStateChanged first checks that the state differs, so oldState and
     * newState are never equal here.
     */
    public interface GdprStateListener {
        void onGDPRStateChanged(ConsentState oldState, ConsentState newState);
    }

    /**
     * Implemented by ConsentResultCallback to receive the choice made on the policy screen.
     */
    public interface ConsentCallback {
        void onAccept();
        void onDecline();
    }

    public enum AlertStyle {
        /**
         * 弹框中的用户行为引导，呈现为 "继续" 形式
         */
        CONTINUE_STYLE(0),

        /**
         * 弹框中的用户行为引导，呈现为 "同意" 形式
         */
        AGREE_STYLE(1);

        int code;
        AlertStyle(int code) {
            this.code = code;
        }

        /**
         * Only 0 maps to CONTINUE_STYLE; any other code, for example 1 or 7, yields AGREE_STYLE.
         */
        public static AlertStyle fromCode(int code) {
            switch(code) {
                case 0:
                    return CONTINUE_STYLE;
                default:
                    return AGREE_STYLE;
            }
        }
    }

    /**
     * Upper-cased locale or SIM country codes are compared exactly against this list; a match
     * marks the user for the consent flow.
     */
    private static final String[] EU_COUNTRY_CODES = {
        "AT", // Austria
        "BE", // Belgium
        "BG", // Bulgaria
        "CY", // Cyprus
        "CZ", // Czech Republic
        "DK", // Denmark
        "EE", // Estonia
        "FI", // Finland
        "DE", // Germany
        "HR", // Croatia
        "FR", // France
        "GR", // Greece
        "HU", // Hungary
        "IE", // Ireland
        "IS", // Iceland
        "IT", // Italy
        "LI", // Liechtenstein
        "LV", // Latvia
        "LT", // Lithuania
        "LU", // Luxembourg
        "MT", // Malta
        "NL", // Netherlands
        "NO", // Norway
        "PL", // Poland
        "PT", // Portugal
        "RO", // Romania
        "SK", // Slovakia
        "SI", // Slovenia
        "ES", // Spain
        "SE", // Sweden
        "GB" // United Kingdom
    };

    /**
     * Both pref observers post onChange on the main looper, so reloads and the listener
     * notifications they cause run on the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final ArrayList<GdprStateListener> gdprStateListeners = new ArrayList<>();
    /**
     * Tri-state: null means not yet determined, true means a GDPR user, false means not; it is
     * stored as 1 or 2.
     */
    private static Boolean gdprUserState = null;
    /**
     * Same encoding as gdprUserState: null means no choice yet, and true or false is the user's
     * answer.
     */
    private static Boolean grantedState = null;
    /**
     * Cached result of updateConsentState; it changes only when that method runs.
     */
    static private ConsentState consentState = ConsentState.UNKNOWN;
    private static boolean initialized = false;

    /**
     * Recomputes without notifying; callers compare the state before and after to decide whether
     * to notify.
     */
    static void refreshConsentState () {
        updateConsentState(); // 仅更新
    }

    /**
     * Stored values are loaded before classifying, so setGdprUser can return early when the stored
     * value already matches.
     */
    static void init2 () {
        Logger2.debug("HSGDPR", "init() processName=" + AppContext.getProcessName());
        loadGdprUserState();
        loadGrantedState();

        // Only the main process classifies the user; other processes take the value it stores,
        // through the prefs and the observers below.
        if (AppContext.isMainProcess()) {
            // 主进程判断用户所在国家
            String countryCode = Locale.getDefault().getCountry();
            Logger2.debug("HSGDPR", "Locale.getDefault() - countryCode=" + countryCode);
            // The locale wins first; the SIM is read only when the locale is not listed. Locale DE
            // marks a GDPR user at once, while locale US with SIM country fr becomes FR and also
            // matches.
            if (isEuCountry(countryCode)) {
                setGdprUser(true);
            } else { // SIM 卡
                countryCode = SimCardInfo.getInstance().getCountryCode();
                Logger2.debug("HSGDPR", "SIMCard identifier: countryCode=" + countryCode);
                setGdprUser(isEuCountry(countryCode));

            }
        }

        // This covers other processes and the case where setGdprUser returned early; no listeners
        // are notified here.
        updateConsentState();

        // Pref 变化时重新读取状态
        SharedPrefs.registerObserver(new ContentObserver(MAIN_HANDLER) {
            @Override
            public void onChange(boolean selfChange) {
                Logger2.debug("HSGDPR", "ContentObserver PREFS_KEY_GDPR_USER_STATE old consentState=" + consentState);
                ConsentState oldState = consentState;

                loadGdprUserState();
                refreshConsentState();

                Logger2.debug("HSGDPR", "ContentObserver PREFS_KEY_GDPR_USER_STATE new consentState=" + consentState);
                if (consentState != oldState) {
                    notifyStateChanged(oldState, consentState);
                }
            }
        }, "HSGdprConsent", "GdprUserState");

        // The same sequence for the GrantedState key.
        SharedPrefs.registerObserver(new ContentObserver(MAIN_HANDLER) {
            @Override
            public void onChange(boolean selfChange) {
                Logger2.debug("HSGDPR", "ContentObserver PREFS_KEY_GRANTED_STATE old consentState=" + consentState);
                ConsentState oldState = consentState;

                loadGrantedState();
                refreshConsentState();

                Logger2.debug("HSGDPR", "ContentObserver PREFS_KEY_GRANTED_STATE new consentState=" + consentState);
                if (consentState != oldState) {
                    notifyStateChanged(oldState, consentState);
                }
            }
        }, "HSGdprConsent", "GrantedState");
    }

    /**
     * Expects a non-null code, since toUpperCase is called on it directly.
     */
    static private boolean isEuCountry(String brand) {
        brand = brand.toUpperCase();
        for (String euCountryCode : EU_COUNTRY_CODES) {
            if (TextUtils.equals(brand, euCountryCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes 1 as true and 2 as false; any other stored value resets the field to null.
     */
    static private void loadGdprUserState() {
        int gdprUser = getPrefs().getInt("GdprUserState");
        Logger2.debug("HSGDPR", "loadGdprUser=" + gdprUser);
        if (gdprUser == 1) {
            gdprUserState = true;
        } else if (gdprUser == 2) {
            gdprUserState = false;
        } else {
            gdprUserState = null;
        }
    }

    static private void loadGrantedState() {
        int granted = getPrefs().getInt("GrantedState");
        Logger2.debug("HSGDPR", "loadGranted=" + granted);
        if (granted == 1) {
            grantedState = true;
        } else if (granted == 2) {
            grantedState = false;
        } else {
            grantedState = null;
        }
    }

    /**
     * Returns early when the value is unchanged; otherwise memory is updated first, so readers see
     * the new value before the background write ends.
     */
    static private void setGdprUser(boolean gdprUser) {
        Logger2.debug("HSGDPR", "setGdprUser=" + gdprUser);
        if (gdprUserState != null && gdprUserState == gdprUser) { // 状态没有变，不需要操作
            return;
        }

        gdprUserState = gdprUser;

        // 在子线程中写入
        new Thread() {
            @Override
            public void run() {
                getPrefs().putInt("GdprUserState", gdprUserState ? 1 : 2);
            }
        }.start();

        ConsentState oldState = consentState;
        updateConsentState();
        Logger2.debug("HSGDPR", "setGdprUser consentState: old=" + oldState + " new=" + consentState);
        if (consentState != oldState) {
            notifyStateChanged(oldState, consentState);
        }
    }

    /**
     * Same sequence as setGdprUser for the granted flag; called by the dialog button and by
     * ConsentResultCallback.
     */
    public static void setGranted(boolean granted) {
        Logger2.debug("HSGDPR", "setGranted=" + granted);
        if (grantedState != null && grantedState == granted) { // 状态没有变，不需要操作
            return;
        }

        grantedState = granted;
        new Thread() {
            @Override
            public void run() {
                getPrefs().putInt("GrantedState", grantedState ? 1 : 2);
            }
        }.start();

        ConsentState oldState = consentState;
        updateConsentState();
        Logger2.debug("HSGDPR", "setGranted consentState: old=" + oldState + " new=" + consentState);
        if (consentState != oldState) {
            notifyStateChanged(oldState, consentState);
        }
    }

    /**
     * The table is: unknown user gives UNKNOWN; a GDPR user gives TO_BE_CONFIRMED, DECLINED or
     * ACCEPTED for no choice, false or true; a non-GDPR user gives ACCEPTED whatever grantedState
     * holds.
     */
    static private void updateConsentState() {
        ConsentState oldConsentState = consentState;
        if (gdprUserState == null) {
            consentState = ConsentState.UNKNOWN;
        } else if (gdprUserState) { // GDPR user
            if (grantedState == null) {
                consentState = ConsentState.TO_BE_CONFIRMED;
            } else if (grantedState == false) {
                consentState = ConsentState.DECLINED;
            } else {
                consentState = ConsentState.ACCEPTED;
            }
        } else { // not gdpr user
            consentState = ConsentState.ACCEPTED;
        }

        Logger2.debug("HSGDPR", "updateConsentState: oldConsentState=" + oldConsentState + " consentState=" + consentState);
    }

    /**
     * An undetermined user (null) counts as false.
     */
    public static boolean isGdprUser() {
        return gdprUserState != null && gdprUserState == true;
    }

    public static ConsentState getConsentState() {
        return consentState;
    }

    public static void addGdprStateListener(GdprStateListener listener) {
        gdprStateListeners.add(listener);
    }

    public static void removeGdprStateListener(GdprStateListener listener) {
        gdprStateListeners.remove(listener);
    }

    static private void notifyStateChanged (ConsentState oldState, ConsentState newState) {
        // The copy lets listeners add or remove themselves during dispatch without disturbing the
        // loop.
        List<GdprStateListener> tmp = new ArrayList<>(gdprStateListeners);
        for (GdprStateListener listener : tmp) {
            listener.onGDPRStateChanged(oldState, newState);
        }
    }

    public static void showGdprAlert(final Activity activity, AlertStyle alertStyle, final String url) {
        final ConsentCallback callback = null;
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, 0).create();
        alertDialog.setTitle(R.string.gdpr_alert_title);

        View contentView = LayoutInflater.from(activity).inflate(R.layout.gdpr_consent_alert, null);
        contentView.findViewById(R.id.button_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The continue button always records consent before closing the dialog.
                setGranted(true);
                alertDialog.dismiss();
                if (callback != null) {
                    callback.onAccept();
                }
            }
        });

        TextView tvMessage = (TextView) contentView.findViewById(R.id.tv_message);
        int contentResId = alertStyle == AlertStyle.CONTINUE_STYLE ? R.string.gdpr_alert_content_continue : R.string.gdpr_alert_content_agree;
        String rawMsg = activity.getResources().getString(contentResId);
        // For the message "Read $1policy$2 now", linkStartIndex is 5. After removing $1, $2 sits
        // at 11, so finalMsg is "Read policy now" and the span covers "policy" (5 to 11). $2 is
        // searched after $1 is removed so both offsets refer to finalMsg, provided $1 comes first.
        int linkStartIndex = rawMsg.indexOf("$1");
        String msgWithoutLinkStart = rawMsg.replace("$1", "");
        int linkEndIndex = msgWithoutLinkStart.indexOf("$2");

        String finalMsg = msgWithoutLinkStart.replace("$2", "");

        SpannableString clickablePrivacyPolicyString = new SpannableString(finalMsg);
        // Both markers must be found past index 0; a missing marker gives -1, and a marker at the
        // very start also leaves the text without a link.
        if (linkStartIndex > 0 && linkEndIndex > 0) {
            // The dialog's own activity serves both as the activity watched for destruction and as
            // the host that starts the policy screen.
            clickablePrivacyPolicyString.setSpan(new PrivacyLinkSpan(activity, activity, alertDialog, alertStyle, url), linkStartIndex, linkEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tvMessage.setText(clickablePrivacyPolicyString);
        // Without LinkMovementMethod the TextView would not send taps to the span.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());

        alertDialog.setView(contentView);
        // With back and outside touches disabled, the dialog closes only through the continue
        // button or the policy screen's choice.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Every prefs read and write in this class goes through the HSGdprConsent file fetched here.
     */
    static SharedPrefs getPrefs() {
        return SharedPrefs.getInstance(AppContext.getContext(), "HSGdprConsent");
    }

}
