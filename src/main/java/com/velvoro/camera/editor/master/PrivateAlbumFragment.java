/*
 * Shows the private album grid behind a numeric passcode. The mode field holds the screen state,
 * and updateUI turns it into visible views. Passcode keys feed textChangeListener, which moves
 * mode through the create, confirm and enter steps and unlocks through AlbumLockManager. The lock
 * manager listener and the system account listener can also change mode. A forgotten code is
 * recovered by confirming the saved Google account or picking an account, then creating a new
 * code. The host activity must implement ImportListener, which the add button calls.
 */
package com.velvoro.camera.editor.master;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OnAccountsUpdateListener;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.keyboard.colorcam.widget.PassCodeDigitalView;
import com.keyboard.colorcam.widget.PassCodeKeyboardView;

import java.util.ArrayList;
import java.util.List;

public final class PrivateAlbumFragment extends PhotoPickerFragment
    implements View.OnClickListener, PrivateAlbumCallback {
  /**
   * CREATE_PASSWORD takes a full code and moves to CREATE_AGAIN. A matching second entry is saved,
   * a mismatch gives CREATE_AGAIN_FAILED, and another mismatch restarts at CREATE_PASSWORD.
   * ENTER_PASSWORD moves to NORMAL on a correct code and to ENTER_FAILED otherwise. DISABLED shows
   * the no-password view.
   */
  private static final int MODE_CREATE_PASSWORD = 1;
  private static final int MODE_NORMAL = 0;
  private static final int MODE_CREATE_AGAIN = 2;
  private static final int MODE_CREATE_AGAIN_FAILED = 3;
  private static final int MODE_ENTER_PASSWORD = 4;
  private static final int MODE_ENTER_FAILED = 5;
  private static final int MODE_DISABLED = 6;

  private PassCodeDigitalView digitView;
  private PassCodeKeyboardView keyboardView;

  private TextView promptView;
  private View emptyView;
  /**
   * First entry of a new code, kept until the confirming entry is compared with it.
   */
  private String firstPassword;
  private View forgetButton;
  private View noPasswordView;
  private View promptContainer;

  private ImportListener importListener;

  private int mode = MODE_NORMAL;

  /**
   * Read once in onCreateView and used by every later code check in this view.
   */
  private byte[] passwordHash;

  private String title;

  private FloatingActionButton fab;

  private AccountManager accountManager;

  /**
   * Set when the add button starts an import and cleared by show2; while it is set, updateUI skips
   * the hint dialog.
   */
  private boolean importClicked;

  private OnAccountsUpdateListener accountsListener = PrivateAlbumFragment.this::onAccountsUpdated;

  /**
   * Only the first account is examined, and only a Google-type account changes mode. With no
   * stored password the user is asked for a new one, an unlocked album shows the list, and
   * otherwise the code is asked for.
   */
  private void onAccountsUpdated(Account[] accounts) {
    if (accounts != null && accounts.length > 0) {
      Logger2.log("PrivateAlbumsFragment onAccountsUpdated account type: " + accounts[0].type);
      if (TextUtils.equals(String.valueOf("com.google"), accounts[0].type)) {
        if (!PrivateAlbumHelper.hasPassword()) {
          mode = MODE_CREATE_PASSWORD;
        } else if (AlbumLockManager.getInstance().unlocked) {
          mode = MODE_NORMAL;
        } else {
          mode = MODE_ENTER_PASSWORD;
        }
        updateUI();
      }
    }
  }

  private final PrivateAlbumHelper.AccountListener accountSelectedListener = PrivateAlbumFragment.this::handleEmail;

  /**
   * An email equal to that string resource goes to account recovery; any other email is saved as
   * the recovery account before a new code is asked for.
   */
  private void handleEmail(String email) {
    if (TextUtils.equals(email, getActivity().getResources().getString(R.string.a28))) {
      showAccountRecovery();
    } else {
      PrivateAlbumHelper.saveAccountEmail(email);
      setNewPasswordMode();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Fails at creation, not later when the add button needs the listener.
    if (getActivity() instanceof ImportListener) {
      importListener = (ImportListener) getActivity();
    } else {
      throw new RuntimeException("No instance of listener.");
    }
    title = getString(R.string.bx);
    accountManager = (AccountManager) getActivity().getSystemService(Context.ACCOUNT_SERVICE);
    GalleryManager.getInstance().load();
  }

  @Override
  public void onDestroy() {
    // Drops the activity reference so it is not held past destruction.
    importListener = null;
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.lt:
        EventLogger.logEvent("PrivateAlbum_PageInputPassword_forgetPassword_clicked");
        // Without a saved email the user picks an account or goes to recovery; with one, a dialog
        // asks to confirm that account's credentials.
        String accountName = PrivateAlbumHelper.getAccountEmail();
        if (TextUtils.isEmpty(accountName)) {
          if (PrivateAlbumHelper.needsAccountPicker(accountManager)) {
            PrivateAlbumHelper.pickAccount(getActivity(), accountSelectedListener);
          } else {
            showAccountRecovery();
          }
        } else {
          final Account account = new Account(accountName, String.valueOf("com.google"));
          new AlertDialog.Builder(getActivity())
                  .setTitle(getString(R.string.cb))
                  .setMessage(getString(R.string.ca))
                  .setNegativeButton(getString(R.string.jn),
                          (dialog, which) -> dismissDialog(dialog, which))
                  .setPositiveButton(getString(R.string.ci),
                          (dialog, which) -> confirmAccount(account, dialog, which))
                  .create()
                  .show();
          EventLogger.logEvent("PrivateAlbum_ForgetPassword_identifyRequest");
        }
        break;
    }
  }

  private static void dismissDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  private void confirmAccount(Account account, DialogInterface dialog, int which) {
    EventLogger.logEvent("PrivateAlbum_PageForgetPassword_confirm_clicked");
    try {
      // The result goes to onCredentialsConfirmed. A synchronous failure is logged, and the dialog
      // is dismissed in either case.
      AccountManager.get(getActivity()).confirmCredentials(account, new Bundle(), getActivity(),
              new AccountManagerCallback<Bundle>() {
                @Override
                public void run(AccountManagerFuture<Bundle> future) {
                  onCredentialsConfirmed(future);
                }
              }, null);
    } catch (Exception e) {
      e.printStackTrace();
      EventLogger.logEvent("PrivateAlbum_ForgetPassword_identifyFailed");
    } finally {
      dialog.dismiss();
    }
  }

  /**
   * Counts as confirmed only when the result bundle holds KEY_BOOLEAN_RESULT set to true. A
   * missing key, or any exception from getResult such as a cancel, counts as failure.
   */
  private void onCredentialsConfirmed(AccountManagerFuture<Bundle> future) {
    boolean result;
    try {
      Bundle b = future.getResult();
      if (b.containsKey(AccountManager.KEY_BOOLEAN_RESULT)) {
        result = b.getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
      } else {
        result = false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    }

    if (result) {
      setNewPasswordMode();
      EventLogger.logEvent("PrivateAlbum_ForgetPassword_identifySucceed");
    } else {
      EventLogger.logEvent("PrivateAlbum_ForgetPassword_identifyFailed");
      // On failure the screen returns to code entry and shows a long toast.
      mode = PrivateAlbumFragment.MODE_ENTER_PASSWORD;
      updateUI();
      Toast.makeText(getActivity(), requireContext().getResources().getString(R.string.anz),
              Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onSelected(List<String> paths) {
    // Refreshes the mode-driven views after the base class handles the chosen paths.
    super.onSelected(paths);
    updateUI();
  }

  private void setNewPasswordMode() {
    mode = PrivateAlbumFragment.MODE_CREATE_PASSWORD;
    updateUI();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.c2, container, false);
    promptView = rootView.findViewById(R.id.a1j);
    promptContainer = rootView.findViewById(R.id.yx);
    forgetButton = rootView.findViewById(R.id.lt);
    emptyView = rootView.findViewById(R.id.y2);

    noPasswordView = rootView.findViewById(R.id.to);
    View hintButton = noPasswordView.findViewById(R.id.gk);

    hintButton.setBackground(DrawableUtils.createRoundRectDrawable(requireContext().getResources().getColor(R.color.e5),
            requireContext().getResources().getDimension(R.dimen.g0)));
    hintButton.setOnClickListener(v -> onLockClicked(v));

    forgetButton.setOnClickListener(this);
    digitView = rootView.findViewById(R.id.yv);
    digitView.setText("");
    keyboardView = rootView.findViewById(R.id.yw);
    keyboardView.setOnTextChangeListener(textChangeListener);

    if (hideHeader) {
      rootView.findViewById(R.id.tn).setVisibility(View.GONE);
    } else {
      rootView.findViewById(R.id.tn).setVisibility(View.VISIBLE);
    }

    fab = rootView.findViewById(R.id.a0s);
    fab.setOnClickListener(v -> onImportClicked(v));

    initList(rootView);

    recyclerView.setNestedScrollingEnabled(false);

    // Initial mode: no stored hash disables the lock screen, an unlocked manager shows the list,
    // and otherwise the code is asked for.
    passwordHash = AlbumLockManager.getInstance().getPasswordHash();
    if (passwordHash == null) {
      mode = PrivateAlbumFragment.MODE_DISABLED;
    } else if (AlbumLockManager.getInstance().unlocked) {
      mode = MODE_NORMAL;
    } else {
      mode = PrivateAlbumFragment.MODE_ENTER_PASSWORD;
    }
    if (mode == PrivateAlbumFragment.MODE_ENTER_PASSWORD) {
      EventLogger.logEvent("PrivateAlbum_PageInputPassword_show");
    }
    adapter.privateAlbum = true;
    adapter.secure = true;

    return rootView;
  }

  /**
   * Acts only after the permission request is granted; a denial leaves the screen unchanged.
   */
  private void onLockClicked(View clickView) {
    PermissionHelper.request(this, new PermissionHelper.PermissionCallback() {
      @Override
      public void onGranted() {
        if (PrivateAlbumHelper.needsAccountPicker(accountManager)) {
          PrivateAlbumHelper.pickAccount(getActivity(), accountSelectedListener);
        } else {
          showAccountRecovery();
        }
      }

      @Override
      public void onDenied() {

      }
    }, 4,
            "private_album");
  }

  private void onImportClicked(View clickView) {
    // Records the click so that updateUI skips the hint dialog until show2 clears the flag.
    if (importListener != null) {
      EventLogger.logEvent("album_privateAlbum_button_import_clicked");
      importListener.startImport();
      importClicked = true;
    }
  }

  /**
   * Both listeners are removed again in onDestroyView(). Keep the two methods in step so the
   * account manager and the lock singleton do not keep this fragment.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    accountManager.addOnAccountsUpdatedListener(accountsListener, null, false);
    AlbumLockManager.getInstance().listeners.add(lockStateListener);
  }

  @Override
  public void onDestroyView() {
    accountManager.removeOnAccountsUpdatedListener(accountsListener);
    AlbumLockManager.getInstance().listeners.remove(lockStateListener);
    super.onDestroyView();
  }

  private void showAccountRecovery() {
    // An empty email from the loader disables the lock screen; any other email leads to creating a
    // new code.
    PrivateAlbumHelper.loadAccount(accountManager, getActivity(), this::onAccountLoaded);
  }

  private void onAccountLoaded(String email) {
    if (TextUtils.isEmpty(email)) {
      mode = MODE_DISABLED;
      updateUI();
    } else {
      setNewPasswordMode();
    }

  }

  /**
   * Needs the views found in onCreateView. The forget button shows only in ENTER_FAILED and the
   * no-password view only in DISABLED. The list and add button show only in NORMAL, and NORMAL
   * with no items shows the empty view instead of the list.
   */
  private void updateUI() {
    Logger2.log("PrivateAlbumsFragment updateUI currentMode: " + mode);
    switch (mode) {
      case MODE_NORMAL:
        promptContainer.setVisibility(View.GONE);
        forgetButton.setVisibility(View.INVISIBLE);
        break;
      case MODE_CREATE_PASSWORD:
        promptView.setText(R.string.bi);
        promptContainer.setVisibility(View.VISIBLE);
        forgetButton.setVisibility(View.INVISIBLE);
        break;
      case MODE_CREATE_AGAIN:
        promptView.setText(R.string.b6);
        promptContainer.setVisibility(View.VISIBLE);
        forgetButton.setVisibility(View.INVISIBLE);
        break;
      case MODE_CREATE_AGAIN_FAILED:
        promptView.setText(R.string.bk);
        promptContainer.setVisibility(View.VISIBLE);
        forgetButton.setVisibility(View.INVISIBLE);
        break;
      case MODE_ENTER_PASSWORD:
        promptView.setText(R.string.bb);
        promptContainer.setVisibility(View.VISIBLE);
        forgetButton.setVisibility(View.INVISIBLE);
        break;
      case MODE_ENTER_FAILED:
        promptView.setText(R.string.bb);
        promptContainer.setVisibility(View.VISIBLE);
        forgetButton.setVisibility(View.VISIBLE);
        break;
      case MODE_DISABLED:
        promptContainer.setVisibility(View.GONE);
        forgetButton.setVisibility(View.INVISIBLE);
        noPasswordView.setVisibility(View.VISIBLE);
        break;
    }
    if (mode != MODE_DISABLED) {
      noPasswordView.setVisibility(View.GONE);
    }

    if (mode != MODE_NORMAL) {
      recyclerView.setVisibility(View.INVISIBLE);
      fab.setVisibility(View.GONE);
    } else {
      recyclerView.setVisibility(View.VISIBLE);

      // The uninstall hint follows the add-button tip and appears once, since showHintDialog
      // records its flag; it is skipped after an import was started.
      if (isVisible() && getUserVisibleHint() && CameraPreferences.isPrivateAlbumAddButtonGuideShown()
              && !CameraPreferences.isPrivateAlbumUninstallAlert()
              && !importClicked) {
        showHintDialog();
      }
      fab.setVisibility(View.VISIBLE);
      // Posted so the tip is built after the button is laid out and has a width and screen
      // position.
      fab.post(() -> showFabTip());
    }

    if (mode == MODE_NORMAL && adapter.getItemCount() == 0) {
      recyclerView.setVisibility(View.INVISIBLE);
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.INVISIBLE);
    }
  }


  private void showFabTip() {
    // Shown once: the guide flag is set before the popup is built, so a later call skips it.
    if (isVisible() && getUserVisibleHint() && !CameraPreferences.isPrivateAlbumAddButtonGuideShown()) {
      View mTip = fab;
      CameraPreferences.setPrivateAlbumAddButtonGuideShown();
      int mTipWidth = fab.getWidth();

      int[] location = new int[2];
      mTip.getLocationOnScreen(location);
      int x = location[0];
      int y = location[1];
      // The anchor sits at the button's horizontal middle, 30 dp above its top: a 168 px button at
      // x 900 puts the arrow at x 984.
      location[0] += mTipWidth / 2; // middle of the tip icon
      location[1] -= DensityUtils.dpToPx(30.0F);

      AppCompatImageView icon = new AppCompatImageView(getContext());
      // A bitmap copy of the button goes to the popup with the button's own position and size, so
      // the button still shows above the mask.
      icon.setImageBitmap(DensityUtils.viewToBitmap(mTip));
      LayoutInflater inflater = LayoutInflater.from(getContext());
      View contentView = inflater.inflate(R.layout.h5, null);
      TextView tipText = contentView.findViewById(R.id.a8z);
      tipText.setText(com.velvoro.camera.editor.master.R.string.amh);

      final Button okBtn = contentView.findViewById(R.id.di);
      okBtn.setBackground(DrawableUtils.createRoundRectDrawable(requireContext().getResources().getColor(R.color.ea),
              requireContext().getResources().getDimension(R.dimen.jk)));

      TipPopup tipPopup = new TipPopup(getContext())
              .setContentView(contentView)
              .setBackgroundColor(requireContext().getResources().getColor(R.color.n2));
      tipPopup.anchorLocation = location;
      final TipPopup tip = tipPopup.setArrowSize(DensityUtils.dpToPx(30.0F), DensityUtils.dpToPx(8.0F))
              .setPosition(0).setCancelable(false)
              .setShowMask(true)
              .setAlphaRange(0.0F, 1.0F)
              .setMaskColor(requireContext().getResources().getColor(R.color.jr))
              .build();
      tip.show(icon, x, y, mTip.getWidth(), mTip.getHeight());

      okBtn.setOnClickListener(v -> hideTip(icon,tip,v));
    }
  }

  private static void hideTip(AppCompatImageView icon, TipPopup tip, View v) {
    icon.setVisibility(View.GONE);
    tip.dismiss();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The recovery email is saved only for request code 1 with RESULT_OK and a non-empty email
    // extra; other results are ignored.
    if (requestCode == 1) {
      String result = null;
      if (resultCode == Activity.RESULT_OK) {
        result = data.getStringExtra("intent_key_result_email");
      }

      if (!TextUtils.isEmpty(result)) {
        PrivateAlbumHelper.saveAccountEmail(result);
      }
    }
  }

  @Override
  protected String getAlbumTag() {
    return "com.keyboard.colorcam.private.album";
  }

  @Override
  public boolean handleBackPressed() {
    // Back first leaves select mode and consumes the press; otherwise the caller handles it.
    if (this.selectMode) {
      this.exitSelectMode();
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void persistItems() {
    // Saves the paths currently selected in the adapter.
    PrivateAlbumHelper.saveItems(this.adapter.selection.selectedPaths);
  }

  @Override
  public void onItemSelected(AlbumData.AlbumInfo album) {
  }

  @Override
  public void confirmDelete() {
    // Copies the selection before the delete runs; an empty selection does nothing.
    ArrayList<String> deletedItems = new ArrayList<>();
    deletedItems.addAll(adapter.selection.selectedPaths);
    if (deletedItems.isEmpty()) {
      return;
    }

    PrivateAlbumHelper.deleteItems(getActivity(), deletedItems, PrivateAlbumFragment.this::onDeleteConfirmed);
  }

  /**
   * The list and the empty view follow the items read again (an import, a delete).
   */
  @Override
  public void reload() {
    super.reload();
    updateUI();
  }

  /**
   * Reloads whatever the outcome, since the move and success flags are not read.
   */
  private void onDeleteConfirmed(boolean move, boolean success) {
    reload();
    if (this.selectMode) {
      exitSelectMode();
    }
  }

  @Override
  public void onTabShown() {
    super.onTabShown();
    updateUI();
    EventLogger.logEvent("tab_PrivateAlbum_clicked");
  }

  /**
   * Unlocking shows the list; locking asks for a new code, not for entry of the existing one.
   */
  private final AlbumLockManager.LockStateListener lockStateListener =
          new AlbumLockManager.LockStateListener() {
            @Override
            public void onLockStateChanged(boolean unlocked) {
              if (unlocked) {
                mode = PrivateAlbumFragment.MODE_NORMAL;
              } else {
                mode = PrivateAlbumFragment.MODE_CREATE_PASSWORD;
              }
              updateUI();
            }
          };

  PassCodeKeyboardView.OnTextChangeListener textChangeListener = new PassCodeKeyboardView.OnTextChangeListener() {
    @Override
    public void onTextChange(String text) {
      // Ignores null and input longer than the code. Nothing else happens until exactly
      // getDigitCount digits are typed, e.g. four of four.
      if (text == null || text.length() > digitView.getDigitCount()) {
        return;
      }

      digitView.setText(text);
      // Any typed digit hides the forget button until a failed entry shows it again.
      forgetButton.setVisibility(View.INVISIBLE);
      if (text.length() == digitView.getDigitCount()) {
        switch (mode) {
          case MODE_NORMAL:
            break;
          case MODE_CREATE_PASSWORD:
            firstPassword = text;
            mode = PrivateAlbumFragment.MODE_CREATE_AGAIN;
            break;
          case MODE_CREATE_AGAIN:
            // A second entry that differs from the first, or one made with no first entry, marks
            // the confirmation failed.
            if (firstPassword == null || !firstPassword.equals(text)) {
              mode = PrivateAlbumFragment.MODE_CREATE_AGAIN_FAILED;
            } else {
              savePassword(text);
            }
            break;
          case MODE_CREATE_AGAIN_FAILED:
            // A matching retry still saves; a second mismatch discards the attempt and starts
            // over.
            if (firstPassword == null || !firstPassword.equals(text)) {
              mode = PrivateAlbumFragment.MODE_CREATE_PASSWORD;
            } else {
              savePassword(text);
            }
            break;
          case MODE_ENTER_PASSWORD:
          case MODE_ENTER_FAILED:
            // A match sets the shared unlocked flag, which onCreateView and the account listener
            // read to skip code entry.
            if (PrivateAlbumHelper.checkPassword(text, passwordHash)) {
              AlbumLockManager.getInstance().unlocked = true;
              EventLogger.logEvent("PrivateAlbum_Password_Unlock");
              mode = PrivateAlbumFragment.MODE_NORMAL;
            } else {
              // password no match, show error.
              promptView.setVisibility(View.VISIBLE);
              mode = PrivateAlbumFragment.MODE_ENTER_FAILED;
            }
            break;
        }
        // Clears the keys after every full-length entry so the next code starts empty.
        keyboardView.clear();
        updateUI();
      }
    }
  };

  private void savePassword(String password) {
    // Only a successful setPassword marks the password as set and hides the no-password view; mode
    // is not changed here.
    if (AlbumLockManager.getInstance().setPassword(password)) {
      // set password successfully
      EventLogger.logEvent("PrivateAlbum_Password_Set");
      PrivateAlbumHelper.markPasswordSet();
      noPasswordView.setVisibility(View.GONE);
    }
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public void show2() {
    super.show2();
    // Clears the import flag so the hint dialog can be considered again.
    importClicked = false;
  }

  /**
   * Implemented by the host activity; onCreate throws without it.
   */
  public interface ImportListener {
    void startImport();
  }

  private void showHintDialog() {
    // Recorded before showing, so the dialog appears only once.
    CameraPreferences.setPrivateAlbumUninstallAlert();
    Dialog dialog = new Dialog(getActivity(), R.style.fw);
    dialog.setCanceledOnTouchOutside(false);
    // The dialog is full width with content height; the params are applied when the content view
    // is added.
    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    View contentView =
            LayoutInflater.from(getActivity()).inflate(R.layout.jr, null);
    TextView content = contentView.findViewById(R.id.a0v);
    content.setText(getString(R.string.private_album_uninstall_alert, getString(R.string.j6)));
    TextView okButton = contentView.findViewById(R.id.a0w);
    okButton.setOnClickListener(v -> hideHintDialog(dialog,v));
    dialog.addContentView(contentView, params);
    dialog.show();
  }

  private static void hideHintDialog(Dialog dialog, View v) {
    dialog.dismiss();
  }
}
