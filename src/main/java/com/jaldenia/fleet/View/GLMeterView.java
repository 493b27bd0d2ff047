/*
 * Hosts a GLMeterRenderer on an OpenGL ES 2.0 surface with an alpha channel, layered above the
 * window so that transparent pixels show what lies beneath. The view is always measured square.
 * Pausing tells the renderer to hide everything, then pauses the GL thread 100 ms later, and
 * resuming cancels any pause still waiting.
 */
package com.jaldenia.fleet.View;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;

import com.jaldenia.fleet.View.renderer.GLMeterRenderer;

public class GLMeterView extends GLSurfaceView {
    GLMeterRenderer mRenderer;
    private final Handler mPauseHandler = new Handler();

    public GLMeterView(Context context) {
        super(context);
        init();
    }

    public GLMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setEGLContextClientVersion(2);
        setDebugFlags(DEBUG_CHECK_GL_ERROR | DEBUG_LOG_GL_CALLS
        );

        // RGBA at 8 bits each, a 16-bit depth buffer and no stencil; the alpha bits pair with the
        // translucent holder format below.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        mRenderer = new GLMeterRenderer(getContext());
        setRenderer(mRenderer);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
    }

    public GLMeterRenderer getRenderer() {
        return mRenderer;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            // The side is the smaller of the two offered sizes, e.g. 400 wide by 300 high gives
            // 300 by 300.
            if(width > height)
                width=height;
            setMeasuredDimension(width, width);
    }

    @Override
    public void onPause()
    {
        mRenderer.setHideAll(true);

        // Delay the actual pause so the renderer can draw the hidden state first
        mPauseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                superPause();
            }
        }, 100);
    }

    private void superPause() { super.onPause(); }

    @Override
    public void onResume()
    {
        // Drops a delayed pause left by a recent onPause so it cannot stop rendering after this
        // resume.
        mPauseHandler.removeCallbacksAndMessages(null);
        super.onResume();
        mRenderer.setHideAll(false);
    }
}
