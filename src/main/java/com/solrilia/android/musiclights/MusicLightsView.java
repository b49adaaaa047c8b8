package com.solrilia.android.musiclights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A surface that hands its holder lifecycle to the app's render thread and its size to the model.
 */
public class MusicLightsView extends SurfaceView implements SurfaceHolder.Callback {


    public MusicLightsView(Context context) {
        super(context);
        init();
    }

    public MusicLightsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicLightsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Observe the changes in our view's holder
        getHolder().addCallback(this);
        setFocusable(true);
    }

    public MusicLightsApp getApp() {
        return (MusicLightsApp) getContext().getApplicationContext();
    }

    //------------------------------------------------------
    // ------- SurfaceHolder.Callback methods
    // -----------------------

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Called after surfaceCreated and again on every size change. The model gets pixel sizes.
        getApp().model.resize(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        getApp().renderThread.setSurfaceHolder(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder keeps the render thread from using a surface that is gone.
        getApp().renderThread.setSurfaceHolder(null);
    }

}
