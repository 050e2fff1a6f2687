/*
 * Human-action detector built on an STMobileHumanActionNative handle. init checks the license and
 * then creates the handle from asset models. In mode 100 this runs on a background AsyncTask and
 * init returns null at once; otherwise it runs synchronously and init returns an error message if
 * creation fails. detect passes byte data with the stored rotation in mode 100, or BGR pixels of a
 * Bitmap otherwise, and never returns null.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.utils.FileUtils;
import com.sensetime.stmobile.utils.STLicenseUtils;
import com.sensetime.stmobile.utils.STUtils;

public final class SenseTimeDetector extends DetectorBase {

    STMobileHumanActionNative humanActionHandle = new STMobileHumanActionNative();

    /**
     * Static, so once a check passes, no later instance repeats it.
     */
    private static boolean licenseValid;
    private int rotation;
    private int mode;

    @Override
    public final String init(Context context, int detectMode) {
        this.mode = detectMode;
        checkLicense(context);
        if (detectMode == 100) {
            (new SenseTimeDetector.ModelLoadTask()).execute(new Context[]{context});
            return null;
        } else {
            int config = 331328;
            int createHumanAction = this.humanActionHandle.createInstanceFromAssetFile(FileUtils.getActionModelName(), config, context.getAssets());
            // Sub-models are added only when the main handle was created, that is, when the call
            // returned 0.
            if (createHumanAction == 0) {
                this.humanActionHandle.addSubModelFromAssetFile("M_SenseME_Face_Extra_5.6.0.model", context.getAssets());
                this.humanActionHandle.addSubModelFromAssetFile("M_SenseME_Iris_1.11.1.model", context.getAssets());
            }

            return (createHumanAction == 0) ? null : "create humanHandle failed";
        }
    }
    @Override
    public final void setParam(String key, Object value) {
        // Every key is stored in params; only "rotation" is also kept locally, and its value must
        // be an Integer.
        super.setParam(key, value);
        switch (key) {
            case "rotation":
                this.rotation = (int) value;
                break;
        }
    }

    public final DetectResult detect(Object data, int detectW, int detectH) {
        STHumanAction humanAction;
        if (this.mode == 100) {
            // The rotation is passed in quarter turns, so 270 degrees becomes 3.
            humanAction = this.humanActionHandle.humanActionDetect((byte[]) data, 3
                    , 0x4000000L | (1L | BeautyStickerFilter.triggerAction | 0x1000000L | 0x2000000L), this.rotation / 90, detectW, detectH);
        }
        else {
            humanAction = this.humanActionHandle.humanActionDetect(STUtils.getBGRFromBitmap((Bitmap) data), 5, 117440513L, 0, detectW, detectH);
        }

        // A null detection becomes an empty STHumanAction, so callers always get a result.
        if (humanAction == null)
            return new STHumanAction();
        else
            return humanAction;
    }

    public void release() {
        super.release();
        this.humanActionHandle.destroyInstance();
    }

    public static void checkLicense(Context context) {
        // A successful check also sets FlagHolder's enabled flag; a failed one leaves both
        // unchanged and is retried on the next init.
        if (!licenseValid && STLicenseUtils.checkLicense(context)) {
            licenseValid = true;
            FlagHolder.getInstance().enabled = true;
        }
    }

    final class ModelLoadTask extends AsyncTask<Object, Object, Object> {

        private ModelLoadTask() {

        }

        /**
         * Uses the outer detector's handle; the creation status is not reported back, and
         * sub-models are added only on success.
         */
        protected Object doInBackground(Object[] data) {
            Context context = ((Context[]) data)[0];
            int config = 134768;
            int createHumanAction = humanActionHandle.createInstanceFromAssetFile(FileUtils.getActionModelName(), config, context.getAssets());
            if (createHumanAction == 0) {
                humanActionHandle.addSubModelFromAssetFile("M_SenseME_Face_Extra_5.6.0.model", context.getAssets());
                humanActionHandle.addSubModelFromAssetFile("M_SenseME_Iris_1.11.1.model", context.getAssets());
            }

            return null;

        }
    }
}
