/*
 * Shows a three-column grid of photos and lets the user select, select all and delete them, with a
 * running size total, a confirmation step and an ad above the list. Subclasses supply the adapter,
 * the selection set, the title strings, the total size and the delete message. The selection set
 * reports back through onImagesSelected, onSelectionUpdated and onSelectionModeChanged, which
 * refresh the size texts, the checkboxes and the adapter's two lists, items and images. An adapter
 * observer swaps between the list and an empty view whenever the items change, and onImageChanged
 * appends photos as they are reported.
 */
package com.velvoro.camera.editor.master;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.keyboard.colorcam.photomanager.model.ImageInfo;
import com.keyboard.colorcam.photomanager.view.CustomCheckBox;

import java.util.Set;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v4.content.res.ResourcesCompat;

public abstract class PhotoBrowserActivity extends BaseActivity implements
    PhotoSelectionListener, SelectionListener2 {


  static {
    // Runs once when the class loads, before any instance exists, so vector drawables referenced
    // from resources can inflate on older platforms for every screen of this class.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  protected TextView titleText;
  protected BaseJunkAdapter adapter;
  protected CustomCheckBox selectAllCheckBox;
  protected AdContainerView adView;
  private TextView deleteButton;

  private View emptyView;
  private View listFrame;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme must be set before setContentView so the layout inflates with it.
    setTheme(R.style.z);
    setContentView(R.layout.as);

    // Exactly one of listFrame and emptyView is visible at a time once the adapter observer below
    // has run.
    listFrame = findViewById(R.id.ga);
    emptyView = findViewById(R.id.gd);

    ((TextView) emptyView.findViewById(R.id.zt)).setText(getTitleText());

    Toolbar toolbar = (Toolbar) findViewById(R.id.a9f);
    toolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black, null));
    setSupportActionBar(toolbar);

    // getSupportActionBar only returns the toolbar after setSupportActionBar, so this order is
    // required.
    getSupportActionBar().setTitle(getSubtitleText());
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    selectAllCheckBox = (CustomCheckBox) findViewById(R.id.gf);
    selectAllCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onSelectAllChanged(buttonView, isChecked));

    EventLogger.reportChance("express_ad_clean_photo_top_content");
    // The ad view gets a custom layout whose config maps each ad part to a view id in that layout.
    adView = new ExpressAdView(this, "express_ad_clean_photo_top_content");
    adView.setAdListener(null);
    AdLayoutConfig config = new AdLayoutConfig(R.layout.ea);
    config.titleViewId = R.id.l;
    config.iconViewId = R.id.fk;
    config.bodyViewId = R.id.a7l;
    config.mediaViewId = R.id.oe;
    config.actionViewId = R.id.a0l;
    config.adChoiceViewId = R.id.a90;
    adView.setCustomLayout(config);
    // Posting defers the load to a later pass of the main thread's queue instead of running it
    // inside onCreate.
    adView.post(() -> loadAd());

    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ge);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    // The subclass builds the adapter and receives the RecyclerView it will be attached to.
    adapter = createAdapter(recyclerView);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new GridSpacingItemDecoration(GridConstants.spacing));
    // Every notify kind runs the same check, so the visibility stays right however the list
    // changes. The empty view shows whenever items holds no ImageItem. For example, an empty list
    // or one with only GroupItem entries shows the empty view, and a single ImageItem anywhere
    // shows the list.
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
        boolean allAds = true;
        for (PhotoListItem item : adapter.items) {
          if (item instanceof BaseJunkAdapter.ImageItem) {
            allAds = false;
            break;
          }
        }
        if (allAds) {
          emptyView.setVisibility(View.VISIBLE);
          // INVISIBLE rather than GONE keeps the frame's layout space while it is hidden.
          listFrame.setVisibility(View.INVISIBLE);
        } else {
          emptyView.setVisibility(View.INVISIBLE);
          listFrame.setVisibility(View.VISIBLE);
        }
      }
      @Override
      public void onItemRangeChanged(int positionStart, int itemCount) {
        boolean allAds = true;
        for (PhotoListItem item : adapter.items) {
          if (item instanceof BaseJunkAdapter.ImageItem) {
            allAds = false;
            break;
          }
        }
        if (allAds) {
          emptyView.setVisibility(View.VISIBLE);
          listFrame.setVisibility(View.INVISIBLE);
        } else {
          emptyView.setVisibility(View.INVISIBLE);
          listFrame.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        boolean allAds = true;
        for (PhotoListItem item : adapter.items) {
          if (item instanceof BaseJunkAdapter.ImageItem) {
            allAds = false;
            break;
          }
        }
        if (allAds) {
          emptyView.setVisibility(View.VISIBLE);
          listFrame.setVisibility(View.INVISIBLE);
        } else {
          emptyView.setVisibility(View.INVISIBLE);
          listFrame.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
        boolean allAds = true;
        for (PhotoListItem item : adapter.items) {
          if (item instanceof BaseJunkAdapter.ImageItem) {
            allAds = false;
            break;
          }
        }
        if (allAds) {
          emptyView.setVisibility(View.VISIBLE);
          listFrame.setVisibility(View.INVISIBLE);
        } else {
          emptyView.setVisibility(View.INVISIBLE);
          listFrame.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onItemRangeRemoved(int positionStart, int itemCount) {
        boolean allAds = true;
        for (PhotoListItem item : adapter.items) {
          if (item instanceof BaseJunkAdapter.ImageItem) {
            allAds = false;
            break;
          }
        }
        if (allAds) {
          emptyView.setVisibility(View.VISIBLE);
          listFrame.setVisibility(View.INVISIBLE);
        } else {
          emptyView.setVisibility(View.INVISIBLE);
          listFrame.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        boolean allAds = true;
        for (PhotoListItem item : adapter.items) {
          if (item instanceof BaseJunkAdapter.ImageItem) {
            allAds = false;
            break;
          }
        }
        if (allAds) {
          emptyView.setVisibility(View.VISIBLE);
          listFrame.setVisibility(View.INVISIBLE);
        } else {
          emptyView.setVisibility(View.INVISIBLE);
          listFrame.setVisibility(View.VISIBLE);
        }
      }
    });


    deleteButton = (TextView) findViewById(R.id.gb);
    titleText = (TextView) findViewById(R.id.a9l);
    // The title shows the subclass's total size, while the delete button shows the selection's
    // total size; the two come from different sources.
    titleText.setText(new FileSizeFormatter(getTotalSize()).text);
    updateDeleteButton(getSelectionManager().getTotalSize());
    deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // Deletion needs two steps: this confirmation dialog, then a blocking progress dialog for
        // the deletion itself.
        final AlertDialog dialog =
            new AlertDialog.Builder(PhotoBrowserActivity.this)
                .setMessage(R.string.a_g)
                .setPositiveButton(R.string.a_h,
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(
                          DialogInterface dialog,
                          int which) {
                        final AlertDialog progressDialog
                            = new DeletingProgressDialog(v.getContext());
                        // Not cancelable, so the back key cannot dismiss it while the deletion
                        // runs; only the onDeleted callback closes it.
                        progressDialog.setCancelable(false);

                        DialogUtils.show(progressDialog);
                        // The subclass's delete message is passed along with the callback that
                        // dismisses the progress dialog.
                        getSelectionManager().onActionSelected(
                            new PhotoCleanManager.DeleteCallback() {
                              @Override
                              public void onDeleted() {
                                DialogUtils
                                    .dismiss(
                                        progressDialog);
                              }
                            }, getDeleteMessage());
                      }
                    })
                .setNegativeButton(R.string.a_f,
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(
                          DialogInterface dialog,
                          int which) {
                        dialog.dismiss();
                      }
                    })
                .create();
        DialogUtils.show(dialog);
      }
    });
    // Starts with an empty selection. It comes last, after every view field is assigned, so any
    // callback it raises into this activity finds them set.
    getSelectionManager().clearSelection();
  }

  /**
   * Checking the box selects every image the adapter holds; unchecking it clears the whole
   * selection.
   */
  private void onSelectAllChanged(CompoundButton buttonView,
      boolean isChecked) {
    if (isChecked) {
      getSelectionManager().setImages(adapter.getImages());
    } else {
      getSelectionManager().clearSelection();
    }
  }

  private void loadAd() {
    adView.load();
  }

  protected abstract BaseJunkAdapter createAdapter(
      RecyclerView recyclerView);

  /**
   * The image goes into both adapter.images and adapter.items, and only the newly appended last
   * row is announced. For example, if items grows to 5 entries, notifyItemInserted(4) is sent and
   * the observer switches to the list. The group and childCount arguments are not used.
   */
  @Override
  public final void onImageChanged(ImageInfo image, int group,
      int childCount) {
    adapter.images.add(image);
    adapter.items.add(adapter.new ImageItem(image));
    adapter.notifyItemInserted(adapter.items.size() - 1);
  }

  @Override
  public final void onRefresh() {

  }

  /**
   * Removes the given images from the list. An ImageItem is dropped if its image is in the set. A
   * GroupItem is dropped if all its photos are in the set; otherwise those photos are stripped
   * from it and the row is rebound.
   */
  @Override
  public final void onImagesSelected(Set<ImageInfo> newSelectedImages, String newSelectedGroup) {
    titleText.setText(new FileSizeFormatter(getTotalSize()).text);
    updateDeleteButton(getSelectionManager().getTotalSize());
    selectAllCheckBox.setCheckedState(false);
    for (int i = 0; i < adapter.items.size(); i++) {
      PhotoListItem item = adapter.items.get(i);
      if (item instanceof BaseJunkAdapter.ImageItem) {
        if (newSelectedImages.contains(((BaseJunkAdapter.ImageItem) item).image)) {
          adapter.items.remove(i);
          adapter.notifyItemRemoved(i);
          // Stepping i back keeps the loop on the element that shifted into slot i. For example,
          // with items [A,B,C] and set {A,B}: A is removed at 0, i returns to 0, B is removed,
          // then C is kept.
          i--;
        }
      } else if (item instanceof BaseJunkAdapter.GroupItem) {
        BaseJunkAdapter.GroupItem groupItem = (BaseJunkAdapter.GroupItem) item;
        if (newSelectedImages.containsAll(groupItem.photoGroup.getPhotos())) {
          adapter.items.remove(i);
          adapter.notifyItemRemoved(i);
          i--;
        } else {
          groupItem.photoGroup.removePhotos(newSelectedImages);
          adapter.notifyItemChanged(i);
        }
      }
    }
    // images is pruned only after the items pass, so both lists end without the given photos.
    adapter.images.removeAll(newSelectedImages);
  }

  /**
   * For each changed image, only the first matching ImageItem row is rebound, and only with the
   * checkbox payload. Select-all is ticked only in selection mode when every image is selected.
   * For example, 10 images with 10 selected ticks it; 9 leaves it unticked.
   */
  @Override
  public final void onSelectionUpdated(Set<ImageInfo> infos, boolean isSelectedModeOn) {
    updateDeleteButton(getSelectionManager().getTotalSize());
    for (ImageInfo info : infos) {
      for (PhotoListItem item : adapter.items) {
        if (item instanceof BaseJunkAdapter.ImageItem
            && ((BaseJunkAdapter.ImageItem) item).image.equals(info)) {
          adapter.notifyItemChanged(adapter.items.indexOf(item), "NOTIFY_ONLY_CHECK_BOX");
          adapter.updateCheckState(info);
          break;
        }
      }
    }
    selectAllCheckBox.setCheckedState(isSelectedModeOn && adapter.getImages().size() == getSelectionManager().getCount());
  }

  /**
   * Every row is rebound with the checkbox payload so each row redraws its checkbox for the new
   * mode.
   */
  @Override
  public final void onSelectionModeChanged(boolean on) {
    updateDeleteButton(getSelectionManager().getTotalSize());
    selectAllCheckBox.setCheckedState(on);
    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "NOTIFY_ONLY_CHECK_BOX");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (adView != null) {
      adView.destroy();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  protected abstract String getTitleText();

  protected abstract String getSubtitleText();

  /**
   * The button is enabled only for a positive size. Zero shows the plain label and stays disabled;
   * any larger value is formatted into the size label.
   */
  private void updateDeleteButton(long totalSize) {
    deleteButton.setEnabled(totalSize > 0L);
    if (totalSize > 0L) {
      deleteButton.setText(getResources().getString(R.string.a_i,
          new FileSizeFormatter(totalSize).text));
    } else {
      deleteButton.setText(getResources().getString(R.string.a_j));
    }
  }

  protected abstract ImageSelectionSet getSelectionManager();

  protected abstract long getTotalSize();

  /**
   * Passed to the selection set together with the deletion callback when the user confirms.
   */
  protected abstract String getDeleteMessage();

}
