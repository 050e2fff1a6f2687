package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Stand-in for the GL view of the app's GPUImage fork: the base of the camera preview, a
 * GLSurfaceView that draws on request (requestRender).
 */
public class GPUImageView extends GLSurfaceView {

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
