/*
 * Full-screen pager over one list of photos, chosen by an intent code, with a horizontal thumbnail
 * strip, a per-photo select checkbox, and a header and footer that hide on tap. The intent must
 * carry a nonzero source and a non-negative position, or the screen closes at once. updatePage
 * keeps the title, counter, highlighted thumbnail and checkbox in step with the current page.
 * Thumbnail clicks drive the pager, and the checkbox toggles the current photo in the subclass's
 * selection set.
 */
package com.velvoro.camera.editor.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.keyboard.colorcam.photomanager.PhotoManagerViewPager;
import com.keyboard.colorcam.photomanager.model.ImageInfo;
import com.keyboard.colorcam.photomanager.view.CustomCheckBox;

import java.util.List;

public abstract class PhotoPreviewActivity extends BaseActivity
    implements PhotoPageFragment.PhotoTapListener {
  PhotoManagerViewPager photoPager;
  CustomCheckBox selectCheckBox;
  List<ImageInfo> photoList;
  PhotoThumbnailAdapter thumbnailAdapter;

  private View footerView;
  private RecyclerView thumbnailRecycler;
  private View headerView;
  private TextView titleText;
  private int currentPosition;
  private boolean controlsHidden;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTheme(R.style.z);
    setContentView(R.layout.ar);

    // A missing source defaults to 0 and a missing position to -1; either one finishes the
    // activity.
    final int source = getIntent().getIntExtra("EXTRA_PHOTO_GROUP_DATA", 0);
    currentPosition = getIntent().getIntExtra("EXTRA_PHOTO_POSITION", -1);
    if (currentPosition < 0 || source == 0) {
      finish();
      // finish() does not stop onCreate, so the return keeps the views from being set up with bad
      // input.
      return;
    }

    switch (source) {
      case -4:
        // The group id comes from its own extra and defaults to 0.
        photoList = PhotoCleanManager.getInstance()
            .getGroupPhotos(getIntent().getIntExtra("group_id", 0));
        break;
      case -3:
        photoList = PhotoCleanManager.getInstance().getBlurryPhotos();
        break;
      case -2:
        photoList = PhotoCleanManager.getInstance().getScreenshots();
        break;
      case -1:
        photoList = JunkManager.getInstance().getImageItems();
        break;
      default:
        break;
    }

    Toolbar toolbar = (Toolbar) findViewById(R.id.z8);
    toolbar.setNavigationIcon(
        ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black, null));
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    headerView = findViewById(R.id.z9);
    titleText = (TextView) findViewById(R.id.z7);
    photoPager = (PhotoManagerViewPager) findViewById(R.id.z_);
    footerView = findViewById(R.id.z1);
    thumbnailRecycler = (RecyclerView) findViewById(R.id.z6);
    thumbnailRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    // Thumbnail clicks scroll the pager to that index, so the pager stays the single source of the
    // current page.
    thumbnailAdapter = new PhotoThumbnailAdapter(photoList, getSelectionManager(), position -> scrollToPhoto(position));
    thumbnailRecycler.setAdapter(thumbnailAdapter);
    thumbnailRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 6dp on all four sides of every thumbnail, so two neighbours sit 12dp apart.
        int spacing = ScreenUtils.dpToPx(6);
        outRect.set(spacing, spacing, spacing, spacing);
      }
    });
    selectCheckBox = (CustomCheckBox) findViewById(R.id.z5);
    selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The photo under the current pager item is toggled whatever isChecked says, then only
        // that thumbnail's check mark is rebound through the payload.
        getSelectionManager().toggleImage(photoList.get(photoPager.getCurrentItem()));
        thumbnailAdapter.notifyItemChanged(
            photoPager.getCurrentItem(), PhotoThumbnailAdapter.NOTIFY_CHECK_STATE);
      }
    });

    // Pages are built from photoList on demand. This adapter type drops off-screen fragments and
    // keeps only their saved state.
    photoPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
      @Override public Fragment getItem(int position) {
        return PhotoPageFragment.newInstance(photoList.get(position));
      }

      @Override public int getCount() {
        return photoList.size();
      }
    });
    photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        updatePage(position);
      }

      @Override public void onPageScrollStateChanged(int state) {
      }

      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
      }
    });
    // updatePage is also called directly because setCurrentItem raises no page-change callback
    // when the item is already current, as with position 0.
    photoPager.setCurrentItem(currentPosition);
    updatePage(currentPosition);
  }

  private void scrollToPhoto(int photoIndex) {
    // Smooth scroll, so a thumbnail click animates to the chosen page.
    photoPager.setCurrentItem(photoIndex, true);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Records the page and shows its file size. The counter is 1-based: position 2 of 10 photos
   * passes 3 and 10 to the format string. The thumbnail highlight moves and scrolls into view, and
   * the checkbox shows whether the photo is selected.
   */
  private void updatePage(int position) {
    currentPosition = position;
    titleText.setText(new FileSizeFormatter(photoList.get(position).imageSize).text);

    getSupportActionBar()
        .setTitle(getResources().getString(R.string.a_r, position + 1,
            photoList.size()));

    thumbnailAdapter.setSelectedPosition(position);
    thumbnailRecycler.scrollToPosition(position);

    selectCheckBox.setCheckedState(getSelectionManager().containsImage(photoList.get(position)));
  }

  public abstract ImageSelectionSet getSelectionManager();

  /**
   * controlsHidden flips on every tap. When it becomes true, the header, footer and checkbox
   * slide off-screen and fade out over 300 ms. When it becomes false, they slide back and fade in.
   */
  @Override public final void onPhotoTapped() {
    // Heights are read at tap time, so the slide distances match the current layout.
    float footer = footerView.getHeight();
    float header = headerView.getHeight();
    controlsHidden = !controlsHidden;
    if (controlsHidden) {
      // The header slides up by its own height while the footer and checkbox slide down by theirs.
      PropertyValuesHolder headerSlide = PropertyValuesHolder.ofFloat("translationY", 0f, -header);
      PropertyValuesHolder headerFade = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
      ObjectAnimator headerAnim =
          ObjectAnimator.ofPropertyValuesHolder(headerView, headerSlide, headerFade);

      PropertyValuesHolder footerSlide = PropertyValuesHolder.ofFloat("translationY", 0f, footer);
      PropertyValuesHolder footerFade = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
      ObjectAnimator footerAnim =
          ObjectAnimator.ofPropertyValuesHolder(footerView, footerSlide, footerFade);

      PropertyValuesHolder checkboxSlide =
          PropertyValuesHolder.ofFloat("translationY", 0f, selectCheckBox.getHeight());
      PropertyValuesHolder checkboxFade = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
      ObjectAnimator checkboxAnim =
          ObjectAnimator.ofPropertyValuesHolder(selectCheckBox, checkboxSlide, checkboxFade);

      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(headerAnim, footerAnim, checkboxAnim);
      animatorSet.setDuration(300);

      // Only the checkbox gets a visibility change; the header and footer stay VISIBLE at alpha 0.
      checkboxAnim.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
          // Hidden only after the fade ends. An INVISIBLE view receives no touches, whereas a view
          // at alpha 0 still would. Skipped if the controls were shown again before the fade ended.
          if (controlsHidden) {
            selectCheckBox.setVisibility(View.INVISIBLE);
          }
        }
      });
      animatorSet.start();
    } else {
      PropertyValuesHolder headerSlide = PropertyValuesHolder.ofFloat("translationY", -header, 0f);
      PropertyValuesHolder headerFade = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
      ObjectAnimator headerAnim =
          ObjectAnimator.ofPropertyValuesHolder(headerView, headerSlide, headerFade);

      PropertyValuesHolder footerSlide = PropertyValuesHolder.ofFloat("translationY", footer, 0f);
      PropertyValuesHolder footerFade = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
      ObjectAnimator footerAnim =
          ObjectAnimator.ofPropertyValuesHolder(footerView, footerSlide, footerFade);

      PropertyValuesHolder checkboxSlide =
          PropertyValuesHolder.ofFloat("translationY", selectCheckBox.getHeight(), 0f);
      PropertyValuesHolder checkboxFade = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
      ObjectAnimator checkboxAnim =
          ObjectAnimator.ofPropertyValuesHolder(selectCheckBox, checkboxSlide, checkboxFade);

      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(headerAnim, footerAnim, checkboxAnim);
      animatorSet.setDuration(300);

      checkboxAnim.addListener(new AnimatorListenerAdapter() {
        // Made visible as the animation starts so the fade-in can be seen.
        @Override public void onAnimationStart(Animator animation) {
          selectCheckBox.setVisibility(View.VISIBLE);
        }
      });

      animatorSet.start();
    }
  }
}
