package com.solrilia.android.synth;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.Arrays;

import com.solrilia.util.java.Log;

/**
 * Plays PCM buffers to the device with as little latency as possible
 */
public class AudioPlayer extends Mixer implements Runnable {
	/** Used to output PCM data to the speaker. */
	private AudioTrack track;

	/** Thread used to write to the output */
	private Thread thread;

	/** If true, the thread should be feeding PCM data to the audio buffer */
	private volatile boolean playing = false;
	
	/** Mixed samples to convert to PCM */
	private final double[] mixBuffer = new double[1024];
	
	/** Buffer read by the speaker */
	private final short[] pcmBuffer = new short[1024];
	
	/** Initializes a flat buffer of PCM data (useful for buffering). */
	private final short[] silence = new short[1024];
	
	/**
	 * Construct an audio player
	 */
	public AudioPlayer() {
		// Initialize an empty pcm short[]
		Arrays.fill(silence, (short)0);
		playing = false;
	}
	
	private synchronized void writeBuffer() {
		/** Holds the reference to the current buffer to play */
		short[] buffer;
		if (fill(mixBuffer)) {
			// Convert the double buffer to a short[]
			for (int i = 0; i < 1024; i++) {
				// Scales ±1.0 to ±32604, just inside the short range; samples beyond about ±1.005
				// overflow the cast.
				pcmBuffer[i] = (short)(32604.0D * mixBuffer[i]);
			}
			buffer = pcmBuffer;
		}
		else {
			// With no active source, silence is written so that the track keeps being fed.
			buffer = silence;
		}
		
		if (playing) {
			// In MODE_STREAM, write blocks until the track has room, which paces this loop to
			// playback.
			track.write(buffer, 0, 1024);
		}
	}
	
	/**
	 * Start the audio output. This will forcefully write samples to the audio out.
	 */
	@SuppressWarnings("deprecation")
	public void start() {
		Log.debug("ZvPlayer", "start()");
		
		if (!playing) {
			playing = true;
			
			// The result is in bytes; the track gets at least 1024 bytes, which is 512 mono 16-bit
			// samples.
			int minBufferSize = AudioTrack.getMinBufferSize(
					44100, 
					AudioFormat.CHANNEL_OUT_MONO, 
					AudioFormat.ENCODING_PCM_16BIT);
			
			try {
				track = new AudioTrack(
					AudioManager.STREAM_MUSIC,
					44100,
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					Math.max(1024, minBufferSize),
					AudioTrack.MODE_STREAM
				);
				
				// Check that the track initialized as expected
				if (track.getState() == AudioTrack.STATE_UNINITIALIZED) {
					playing = false;
					Log.info("ZvPlayer", "start(): AudioTrack in STATE_UNINITIALIZED");
				}
				else {
					// Start the thread that pushes data into audio buffer
					thread = new Thread(this, "ZvPlayer");
					thread.start();
				}
			}
			catch(Exception e) {
				playing = false;
				Log.info("ZvPlayer", "start(): " + e.getMessage());
			}
		}
	}

	/**
	 * Stop the audio output
	 */
	public synchronized void stop() {
		Log.debug("ZvPlayer", "stop()");
		
		// Stop the thread from writing to the buffer
		// This also stops (not blocks) if waiting for input
		playing = false;
	
		// Clean up the AudioTrack
		if (track != null) {
			// flush discards queued samples so output ends at once. release frees the track, and
			// the null lets start() build a new one.
			track.pause();
			track.flush();
			track.stop();
			track.release();
			track = null;
		}
	}

	/**
	 * -5 is a higher priority than the default 0 on Android's thread priority scale.
	 */
	@Override
	public void run() {
		// Raise the thread priority for audio output
		android.os.Process.setThreadPriority(-5);
		
		// Start the audio track, unless stop() has already released it
		synchronized (this) {
			if (playing) {
				track.play();
			}
		}
		
		// Write this waveform to the track
		while (playing) {
			// Render buffer
			writeBuffer();
		}
		
		// Drop the reference to this thread
		thread = null;
	}
}
