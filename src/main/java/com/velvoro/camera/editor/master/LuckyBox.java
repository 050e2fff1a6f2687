/*
 * Builds the boxes of the lucky game and caches their bitmaps. prepare decodes all thirteen box
 * images into a static cache and pre-rolls 50 small-box outcomes from the config chance. It must
 * run before createBoxes, which otherwise reads from an empty outcome list and throws. createBoxes
 * puts two boxes into two different random slots out of four, making each large or small. Each
 * small box consumes the next pre-rolled outcome. Flags are kept as bits in each box's flags
 * field.
 */
package com.velvoro.camera.editor.master;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class LuckyBox {
  /**
   * Decoded up front by prepare so that loadBitmap later finds them in bitmapCache.
   */
  private static final int[] boxImages = {
      R.drawable.large_box_1, R.drawable.large_box_2, R.drawable.large_box_3,
      R.drawable.large_box_4, R.drawable.small_box_red_1,
      R.drawable.small_box_red_2, R.drawable.small_box_red_3, R.drawable.small_box_red_4,
      R.drawable.small_box_green_1,
      R.drawable.small_box_green_2, R.drawable.small_box_green_3,
      R.drawable.small_box_green_4, R.drawable.lucky_bomb
  };
  public BoxType type;
  public Context context;
  public float scale;
  public int flags;
  public int slotId;
  int groupId;
  /**
   * Index of the next pre-rolled outcome; it is reduced modulo 50 after each use.
   */
  private static int smallBoxCursor;
  private static Random random = new Random();
  /**
   * Scratch lists shared by every createBoxes call and cleared at its start, so calls must not
   * overlap.
   */
  private static List<Integer> pickedSlots = new ArrayList<>(2);
  private static List<Integer> smallBoxOutcomes = new ArrayList<>(50);
  private static List<LuckyBox.BoxType> boxTypes = new ArrayList<>(2);
  /**
   * Keyed by drawable id; entries stay until clearBitmapCache.
   */
  @SuppressLint("UseSparseArrays") private static Map<Integer, Bitmap> bitmapCache = new HashMap<>(13);

  private LuckyBox(Context context) {
    this.context = context;
  }

  public static void prepare(LuckyGameConfig config) {
    final Context context = AppContext.getContext();
    for (final int box : boxImages) {
      loadBitmap(context, box);
    }
    // Pre-rolled small box outcomes: 0 marks a box that gets flag 4, 1 a plain one.
    for (int i = 0; i < 50; i++) {
      // With flaggedSmallBoxChance 0.2, about 10 of the 50 entries are 0.
      if (random.nextFloat() < config.flaggedSmallBoxChance) {
        smallBoxOutcomes.add(0);
      } else {
        smallBoxOutcomes.add(1);
      }
    }
  }

  public static void clearBitmapCache() {
    bitmapCache.clear();
  }

  static void createBoxes(LuckyGameConfig config, int index, List<LuckyBox> boxes) {
    pickedSlots.clear();
    boxTypes.clear();
    // Redraws until two distinct slots in 0..3 are found, and a type is rolled only for a new
    // slot; draws 2, 2, 0 give slots [2, 0].
    do {
      int slotId = random.nextInt(4);
      if (!pickedSlots.contains(slotId)) {
        pickedSlots.add(slotId);
        if (random.nextFloat() < config.largeBoxChance) {
          boxTypes.add(BoxType.LARGE_BOX);
        } else {
          boxTypes.add(BoxType.SMALL_BOX);
        }
      }
    } while (pickedSlots.size() < 2);
    for (int i = 0; i < 2; i++) {
      final LuckyBox box = new LuckyBox(AppContext.getContext());
      box.groupId = index;
      box.slotId = pickedSlots.get(i);
      box.type = boxTypes.get(i);

      if (box.type == BoxType.SMALL_BOX) {
        // Reads the entry and then advances the cursor; the cursor reaches 50 after reading index
        // 49 and is wrapped back to 0. Large boxes use no entry.
        if (smallBoxOutcomes.get(smallBoxCursor++) == 0) {
          box.setFlag(BoxFlags.FLAG_FOUR, true);
        }
        smallBoxCursor %= 50;
      }

      boxes.add(box);
    }
  }

  /**
   * The first call for an id decodes and stores the bitmap, and later calls return the same
   * object.
   */
  public static Bitmap loadBitmap(Context context, int id) {
    Bitmap result = bitmapCache.get(id);
    if (result == null) {
      result = BitmapFactory.decodeResource(context.getResources(), id);
      bitmapCache.put(id, result);
    }
    return result;
  }

  /**
   * Sets the flag's bits with OR, or clears them with AND NOT.
   */
  public final void setFlag(int flag, boolean b) {
    if (b) {
      flags |= flag;
    } else {
      flags &= (~flag);
    }
  }

  /**
   * True if any bit of flag is set. FLAG_THREE is 3, which is bits 1 and 2, so hasFlag(FLAG_THREE)
   * is true when FLAG_ONE or FLAG_TWO is set.
   */
  public final boolean hasFlag(int flag) {
    return ((flag & flags) != 0);
  }

  public enum BoxType {
    LARGE_BOX, SMALL_BOX, BOMB
  }

  public static final class BoxFlags {
    public final static int FLAG_ONE = 1;
    public final static int FLAG_TWO = 2;
    public final static int FLAG_THREE = 3;
    public final static int FLAG_FOUR = 4;
    private final static int[] ALL_FLAGS = {FLAG_ONE, FLAG_TWO, FLAG_THREE, FLAG_FOUR};

    protected BoxFlags() {
    }
  }
}
