/*
 * Builds an ImageView holding a bitmap snapshot of a view, placed where that view appears inside a
 * scene root; it also merges two animators. createViewSnapshot builds a matrix from the view up to
 * window space and back down into the scene root's space. It draws the view through that matrix
 * into a bitmap capped near one megapixel, then lays the ImageView out at the mapped bounds. A
 * detached view is moved into the scene root's overlay while it is drawn, then put back at its old
 * index.
 */
package com.velvoro.camera.editor.master;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

final class ViewSnapshotHelper {

  private static final boolean hasKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  private static final boolean hasJellyBeanMr2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
  private static final boolean hasPie = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

  /** Adds the view's transforms up to the window (pre-concatenated), as View.transformMatrixToGlobal does. */
  private static void transformMatrixToGlobal(View view, Matrix matrix) {
    // Recurses to the root first, so outer ancestors' transforms are applied before inner ones;
    // each level removes the parent's scroll, adds the view's position, and adds its own matrix
    // unless it is identity.
    ViewParent parent = view.getParent();
    if (parent instanceof View) {
      View parentView = (View) parent;
      transformMatrixToGlobal(parentView, matrix);
      matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
    }
    matrix.preTranslate(view.getLeft(), view.getTop());
    Matrix viewMatrix = view.getMatrix();
    if (!viewMatrix.isIdentity()) {
      matrix.preConcat(viewMatrix);
    }
  }

  /** Removes the view's transforms from the window down (post-concatenated), as View.transformMatrixToLocal does. */
  private static void transformMatrixToLocal(View view, Matrix matrix) {
    // Undoes the same steps in the reverse direction with post-operations; a view matrix that
    // cannot be inverted, such as a zero scale, is skipped and only the translations apply.
    ViewParent parent = view.getParent();
    if (parent instanceof View) {
      View parentView = (View) parent;
      transformMatrixToLocal(parentView, matrix);
      matrix.postTranslate(parentView.getScrollX(), parentView.getScrollY());
    }
    matrix.postTranslate(-view.getLeft(), -view.getTop());
    Matrix viewMatrix = view.getMatrix();
    if (!viewMatrix.isIdentity()) {
      Matrix inverse = new Matrix();
      if (viewMatrix.invert(inverse)) {
        matrix.postConcat(inverse);
      }
    }
  }

  /**
   * Creates an image view holding a snapshot of the view, laid out at the view's bounds
   * relative to the scene root.
   */
  static View createViewSnapshot(ViewGroup sceneRoot, View view, View parent) {
    // The parent's scroll is removed before the view-to-window and window-to-scene-root steps.
    Matrix matrix = new Matrix();
    // Map the view's bounds into the scene root's coordinates
    matrix.setTranslate(-parent.getScrollX(), -parent.getScrollY());
    transformMatrixToGlobal(view, matrix);
    transformMatrixToLocal(sceneRoot, matrix);

    RectF bounds = new RectF(0, 0, view.getWidth(), view.getHeight());
    matrix.mapRect(bounds);

    // These rounded edges become the snapshot's layout bounds.
    int left = Math.round(bounds.left);
    int top = Math.round(bounds.top);
    int right = Math.round(bounds.right);
    int bottom = Math.round(bounds.bottom);

    ImageView snapshot = new ImageView(view.getContext());
    snapshot.setScaleType(ImageView.ScaleType.CENTER_CROP);

    boolean viewIsDetached = false;
    boolean sceneRootIsAttached = false;

    // isAttachedToWindow needs API 19; below that both flags stay false and the view is drawn
    // where it is.
    if (hasKitKat) {
      viewIsDetached = !view.isAttachedToWindow();
      sceneRootIsAttached = sceneRoot != null && sceneRoot.isAttachedToWindow();
    }

    Bitmap bitmap = null;
    // A detached view is drawn while it is temporarily held in the scene root's overlay.
    boolean drawInOverlay = hasJellyBeanMr2 && viewIsDetached;

    // Without an attached scene root a detached view is not drawn.
    if (!drawInOverlay || sceneRootIsAttached) {
      ViewGroup originalParent = null;
      int rootIndex = 0;
      // The parent is cast to ViewGroup so the view can go back at its old index.
      if (drawInOverlay) {
        originalParent = (ViewGroup) view.getParent();
        rootIndex = originalParent.indexOfChild(view);
        sceneRoot.getOverlay().add(view);
      }
      int widthSpec = Math.round(bounds.width());
      int heightSpec = Math.round(bounds.height());
      if (widthSpec > 0 && heightSpec > 0) {
        // Caps the bitmap at 1048576 pixels, e.g. 2000×1000 gives scale 0.524288 and a 1049×524
        // bitmap; smaller views keep scale 1.
        float scale = Math.min(1.0f, 1048576.0f / (widthSpec * heightSpec));
        widthSpec = Math.round(widthSpec * scale);
        heightSpec = Math.round(heightSpec * scale);

        // Moves the bounds' top-left corner to the origin, then shrinks the drawing to match the
        // smaller bitmap.
        matrix.postTranslate(-bounds.left, -bounds.top);
        matrix.postScale(scale, scale);
        // On API 28 and up the view is recorded into a Picture, and Bitmap.createBitmap(Picture)
        // renders it.
        if (hasPie) {
          Picture picture = new Picture();
          Canvas canvas = picture.beginRecording(widthSpec, heightSpec);
          canvas.concat(matrix);
          view.draw(canvas);
          picture.endRecording();
          bitmap = Bitmap.createBitmap(picture);
        } else {
          bitmap = Bitmap.createBitmap(widthSpec, heightSpec, Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(bitmap);
          canvas.concat(matrix);
          view.draw(canvas);
        }
      }

      // Put back at its old index, so the order of its siblings does not change.
      if (drawInOverlay) {
        sceneRoot.getOverlay().remove(view);
        originalParent.addView(view, rootIndex);
      }
    }

    // With zero-size bounds or an unattached scene root, the ImageView stays empty but is still
    // measured and laid out.
    if (bitmap != null) {
      snapshot.setImageBitmap(bitmap);
    }

    // The layout uses the unscaled bounds, so CENTER_CROP stretches a reduced bitmap back to full
    // size.
    int widthSpecSnapshot = View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY);
    int heightSpecSnapshot = View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY);
    snapshot.measure(widthSpecSnapshot, heightSpecSnapshot);
    snapshot.layout(left, top, right, bottom);
    return snapshot;
  }

  /**
   * If either animator is null the other is returned unchanged, and both null gives null;
   * otherwise they are played together in one set.
   */
  static Animator mergeAnimators(Animator animator1, Animator animator2) {
    if (animator1 == null) {
      return animator2;
    } else if (animator2 == null) {
      return animator1;
    } else {
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(animator1, animator2);
      return animatorSet;
    }
  }

}
