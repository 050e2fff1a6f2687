/*
 * Shows a colour palette in a horizontal list in the host's options area and previews the picked
 * colour as a GL filter on the shared image view. setupViews fills items through loadItems, which
 * subclasses extend, then hands the list to the adapter. Picks come back through onColorSelected
 * into the ColorController, which writes the colour and mode into one ColorBlendFilter and
 * re-renders. Apply saves the rendered bitmap into the session and cancel does not; both remove
 * the filter and close the feature.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.Bundle;
import android.opengl.GLES20;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour palette pages (hair dye, lipstick): the palette from remote config in a row, the picked
 * colour laid over the photo with the item's blend mode, apply commits it. The code has no hair or
 * lip mask source, so the colour is laid over the whole photo at half strength.
 */
public abstract class BaseMakeupPage extends BaseEditFeaturePage implements MakeupColorAdapter.MakeupSelectListener {
    protected final List<MakeupItem2> items = new ArrayList<>();
    protected MakeupColorAdapter adapter;
    /**
     * One controller, and through it one filter object, lives as long as the page, so each new
     * pick only changes the filter's values.
     */
    protected final ColorController colorController = new ColorController();

    public BaseMakeupPage(Activity context, Bundle arguments) {
        super(context, arguments);
    }

    @Override
    public void setupViews(int featureId) {
        super.setupViews(featureId);
        // The items are filled before the adapter is built, so the first layout already shows the
        // palette.
        loadItems();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new MakeupColorAdapter(items, this, context);
        list.setAdapter(adapter);
        optionsLayout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showMenuBar();
    }

    /** Fills items; subclasses add their palette after this. */
    protected void loadItems() {
        items.clear();
    }

    /** Reloads the palette (lock states may have changed). */
    public void refreshItems() {
        loadItems();
    }

    @Override
    public void onColorSelected(int color, int colorSorted) {
        // The adapter's second value is used as the blend mode the shader switches on.
        colorController.setColor(getEditor().getPage(), color, colorSorted);
    }

    @Override
    protected final void onApply() {
        // Final, so every subclass commits through onSave, which it may override to add steps such
        // as logging.
        onSave();
    }

    /** Commits the coloured photo and leaves the page. */
    protected void onSave() {
        // Saves what the GL view renders with the colour filter on, so the committed photo matches
        // the preview.
        getEditor().saveBitmap(glView.getResultBitmap(), false);
        close();
    }

    @Override
    protected final void onCancel() {
        close();
    }

    private void close() {
        // The filter is cleared first, so the view shows the plain image once the feature closes,
        // whether or not the colour was saved.
        glView.setFilter(null);
        hideMenuBar();
        editor.closeFeature();
    }

    protected final void logSaveEvent(String event) {
        // Falls back to an empty name when nothing is picked (a position below zero) or the
        // position no longer fits the list, for example after loadItems cleared or shortened the
        // palette.
        String name = adapter == null || adapter.selectedPosition < 0 || adapter.selectedPosition >= items.size()
                ? "" : items.get(adapter.selectedPosition).name;
        EventLogger.logEvent(event, "name", String.valueOf(name));
    }

    @Override
    public void disableFilter() {
        // Only the disabled flag changes and the filter stays assigned, so enableFilter brings the
        // same colour back.
        glView.setFilterDisabled(true);
    }

    @Override
    public void enableFilter() {
        glView.setFilterDisabled(false);
    }

    /** Lays the picked colour over the photo. */
    protected final class ColorController {
        private final ColorBlendFilter filter = new ColorBlendFilter();

        /** page: the page the colour was picked on (the session's page). */
        public void setColor(BasePage page, int color, int blendMode) {
            // Splits the packed ARGB int into 0..1 RGB and drops alpha; for example, 0xFFCC6633
            // gives 204/255, 102/255 and 51/255, which is 0.8, 0.4 and 0.2.
            filter.color = new float[]{((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f};
            filter.mode = blendMode;
            // The same filter object is set on every pick; requestRender makes the view draw with
            // the new uniforms.
            glView.setFilter(filter);
            glView.requestRender();
        }
    }

    static final class ColorBlendFilter extends SingleFilter {
        /**
         * Modes 1 to 3 keep the photo's luminance and take the colour's hue. Modes 4 and 5 are
         * lighten and darken, 6 is multiply, 7 is colour burn and 8 is a soft-light curve. Mode 9
         * keeps the photo's hue at the colour's luminance, 10 is overlay by photo brightness, and
         * any other mode is the flat colour. For example, with mode 1, grey 0.5 and colour (0.8,
         * 0.4, 0.2), whose luminance is about 0.497, r is about (0.803, 0.403, 0.203), and mixing
         * 50/50 gives about (0.65, 0.45, 0.35).
         */
        private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform highp vec3 color;\n"
                + "uniform highp float mode;\n"
                + "highp float lum(highp vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\n"
                + "void main() {\n"
                + "    highp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    highp vec3 b = base.rgb;\n"
                + "    highp vec3 r = color;\n"
                + "    if (mode == 1.0 || mode == 2.0 || mode == 3.0) r = clamp(color + (lum(b) - lum(color)), 0.0, 1.0);\n"
                + "    else if (mode == 4.0) r = max(b, color);\n"
                + "    else if (mode == 5.0) r = min(b, color);\n"
                + "    else if (mode == 6.0) r = b * color;\n"
                + "    else if (mode == 7.0) r = 1.0 - clamp((1.0 - b) / max(color, 0.001), 0.0, 1.0);\n"
                + "    else if (mode == 8.0) r = (1.0 - 2.0 * color) * b * b + 2.0 * color * b;\n"
                + "    else if (mode == 9.0) r = clamp(b + (lum(color) - lum(b)), 0.0, 1.0);\n"
                + "    else if (mode == 10.0) r = mix(2.0 * b * color, 1.0 - 2.0 * (1.0 - b) * (1.0 - color), step(0.5, b));\n"
                + "    gl_FragColor = vec4(mix(b, r, 0.5), base.a);\n"
                + "}";
        /**
         * Black with mode 0, which gives the flat colour, until setColor sets both.
         */
        float[] color = {0f, 0f, 0f};
        int mode;
        private int colorLocation;
        private int modeLocation;

        ColorBlendFilter() {
            super(VERTEX_SHADER, FRAGMENT_SHADER);
        }

        @Override
        public void onInit() {
            super.onInit();
            // These are looked up after super.onInit, which sets program. GL returns -1 for a name
            // the shader does not use and ignores uniform writes to -1.
            colorLocation = GLES20.glGetUniformLocation(program, "color");
            modeLocation = GLES20.glGetUniformLocation(program, "mode");
        }

        @Override
        public void onDraw(FrameInfo frameInfo) {
            GLES20.glUniform3fv(colorLocation, 1, color, 0);
            // The int mode is sent as a float, matching the shader's float comparisons such as
            // mode == 1.0.
            GLES20.glUniform1f(modeLocation, mode);
        }
    }
}
