package com.solrilia.android.musiclights;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.solrilia.util.java.Log;

/** 
 * A Thread which will render the provided LightShow to the provided SurfaceHolder.
 */
public class RenderThread implements Runnable {
	
    /** Minimum time of one render cycle in milliseconds */
	private static final long TIMER_FREQ_MS = 40;
	/**
	 * Thread name, also used as the log tag.
	 */
	private static final String NAME = "MusicLightsThread";
	
	/** Thread object */
	private Thread thread = null;
	
    /** True while the rendering loop is running */
    private volatile boolean running = false;
    
    /** The surface that is being drawn onto */
    private SurfaceHolder surfaceHolder;
    
    /** The model to render from */
    private LightShow visualizer;
    
    /**
     * Constructs a RenderThread using the Application state to find the source model
     * @param app
     */
    public RenderThread(MusicLightsApp app) {
    	this.visualizer = app.model;
    }
    
    /**
     * Starts the Thread
     */
    public void start() {
    	if (!running) {
			// Set before the thread starts so that run() enters its loop.
			running = true;
			this.thread = new Thread(this, NAME);
			this.thread.start();
			Log.debug(NAME, "+ started thread");
		}
    }
    
    /**
     * Stops the Thread
     */
    public void stop() {
    	if (running) {
			// Exit and join the onRedraw thread
			running = false;
			
			// Wait for the thread, retrying if interrupted
			boolean retry = true;
			while (retry) {
			    try {
			        // The loop only repeats when interrupted; a join that times out after 100 ms
			        // also ends the wait.
			        thread.join(100);
			        retry = false;
			    } catch (InterruptedException e) {
			    }
			}
			
			// Let the visualizer know it's time to correctly release any resources it holds
			visualizer.pause();
			
			Log.debug(NAME, "- stopped thread");
		}
    }

    /**
     * Set the surface to render the model on to
     * @param view
     */
    public synchronized void setSurfaceHolder(SurfaceHolder view) {
        this.surfaceHolder = view;
    }

    @Override
	public void run() {
    	Canvas c;
    	// Resume the visualizer before rendering
    	visualizer.resume();
    	
        while (running) {
        	long startTime = System.currentTimeMillis();
        	
        	// Only update and draw while the visualizer isn't paused
        	if (!visualizer.isPaused()) {
	        	// Let the visualizer prepare itself for the render
	        	visualizer.update();
        	
	            c = null;
	            // Synchronized with setSurfaceHolder so the holder cannot change between lock and
	            // unlock.
	            synchronized (this) {
	            	if (surfaceHolder != null) try {
	                    // lockCanvas may return null, for example before the surface exists;
	                    // nothing is drawn then.
	                    c = surfaceHolder.lockCanvas();
	                    if (c != null) visualizer.draw(c);
	                } finally {
	                    // do this in a finally so that if an exception is thrown
	                    // during the above, we don't leave the Surface in an
	                    // inconsistent state
	                    if (c != null) {
	                        surfaceHolder.unlockCanvasAndPost(c);
	                    }
	                }
	            }
        	}
            
            long renderTime = System.currentTimeMillis() - startTime;
            // Only pause if there is still more time left before the next render cycle
            if (renderTime < TIMER_FREQ_MS) {
            	try {
            		// Sleeps the rest of the 40 ms cycle: a 15 ms render sleeps 25 ms, capping the
            		// loop near 25 cycles per second. A paused visualizer still sleeps the full 40
            		// ms.
            		Thread.sleep(TIMER_FREQ_MS - renderTime);
            	}
            	catch (InterruptedException e) { }
            }
        }
    }
}
