/*
 * Captures microphone audio on a background thread and turns each block into an overall loudness
 * and per-band magnitudes. start() resets the state and launches run(), which opens an AudioRecord
 * and reads blocks of up to 1024 samples into processSamples() until stop() clears the running
 * flag. After a failed read the recorder is rebuilt. If the rebuild fails or an exception escapes,
 * the thread ends with state 1. getLevels() returns the live band array only while state is 0.
 */
package com.solrilia.android.musiclights;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.solrilia.util.java.FFT;
import com.solrilia.util.java.Log;

public class AudioInput implements Runnable {

    /**
     * Written in place by the audio thread and returned by reference from getLevels(), so callers
     * see its values change between reads.
     */
    private float[] levels;

    private float[] bandGains;

    /**
     * Constant 0.01 per band, handed out whenever state is not 0 so consumers still get one small
     * value per band.
     */
    private float[] altLevels;

    // 0: running normally, 1: recorder failure, 3: read error
    private volatile int state;

    /**
     * Checked once per read, so after stop() the thread ends only when the read in progress
     * returns.
     */
    private volatile boolean running = false;

    public AudioInput() {
        // Instance initializers, including the ones declared further down, run before this body,
        // so bandCount and the buffers already exist and the arrays built here are kept.
        setBandCount(4);        // 4 bands
        state = 0;
    }

    private int bandCount = 4;
    private float level = 0;

    /**
     * 1024 is shared by the read size, the FFT size and the buffers in InstrumentVoice.
     */
    private short[] pcmBuffer = new short[1024];
    private float[] samples = new float[1024];
    /**
     * FFT order is log2(1024) = 10.
     */
    private final FFT fft = new FFT((int) (Math.log(1024) / Math.log(2)));

    /**
     * Zeroes level and releases the recorder under the object's lock; a null or uninitialized
     * recorder only has its level zeroed.
     */
    private void releaseRecorder(AudioRecord rec) {
        Log.debug(TAG, "releaseRecorder()");
        synchronized (AudioInput.this) {
            level = 0;
            if (rec != null) {
                if (rec.getState() != AudioRecord.STATE_UNINITIALIZED) {
                    rec.release();
                    Log.debug(TAG, "- recorder released");
                }
            }
        }
    }

    /**
     * Stops an active recording, releases the recorder, then builds a new one; returns null with
     * state 1 when the new recorder does not initialize.
     */
    private AudioRecord restoreRecorder(AudioRecord rec) {
        Log.debug(TAG, "restoreRecording()");
        if (rec != null) {
            if (rec.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                rec.stop();
                Log.debug(TAG, "recording stopped");
            }
            releaseRecorder(rec);
        }
        return initRecorder();
    }

    private static final String TAG = "AudioInput";

    /**
     * Converts count 16-bit samples to floats in [-1, 1), keeps their mean absolute value in
     * level, zero-pads to 1024 and writes band magnitudes into levels. Example: 512 samples of
     * 16384 give 0.5 each, so level is 0.5 and samples 512..1023 are set to 0.
     */
    private void processSamples(int count) {

        // calculate signal amplitude

        level = 0;
        for (int i = 0; i < count; ++i) {
            samples[i] = (float) pcmBuffer[i] / 32768.f;
            level += Math.abs(samples[i]);
        }
        // count is positive here because run() calls this only when count > 0.
        level /= count;

        // Padding keeps a short read from mixing in samples left from the previous block.
        for (int i = count; i < 1024; ++i) {
            samples[i] = 0;
        }

        // perform FFT

        fft.transform(samples, true);
        fft.computeBandMagnitudes(samples, bandCount, levels);
    }

    private AudioRecord initRecorder() {
        Log.debug(TAG, "initRecorder()");

        // 22050 Hz mono 16-bit capture with a 44100-byte buffer, which holds one second of audio
        // (22050 samples at 2 bytes each).
        AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC,
                22050,
                android.media.AudioFormat.CHANNEL_IN_MONO,
                android.media.AudioFormat.ENCODING_PCM_16BIT,
                44100);

        // wait for audio capture initialization

        int remains = 200;

        try {
            // Polls at 50 ms intervals for up to 200 ms; an interrupt ends the wait early and
            // falls through to the same state check.
            while (remains > 0 && rec.getState() != AudioRecord.STATE_INITIALIZED) {
                Thread.sleep(50);
                remains -= 50;
            }
        } catch (InterruptedException ex) {
        }

        // on error

        if (rec.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.info(TAG, "Audio recorder failed to initialize");
            rec = null;
            state = 1;
        }
        return rec;
    }

    /**
     * Each call spawns a new thread running run(); state is reset first so getLevels() returns
     * levels rather than altLevels.
     */
    public void start() {
        Log.debug(TAG, "start()");
        state = 0;
        running = true;
        (new Thread(this)).start();
        Log.debug(TAG, "+ started audio input thread");
    }

    /**
     * Replaces all three arrays: levels 0, bandGains 80, altLevels 0.01.
     */
    public void setBandCount(int newCount) {
        // Because levels is replaced, arrays returned by earlier getLevels() calls stop being
        // updated.
        bandCount = newCount;
        levels = new float[bandCount];
        altLevels = new float[bandCount];
        bandGains = new float[bandCount];
        for (int i = bandCount - 1; i >= 0; --i) {
            levels[i] = 0;
            bandGains[i] = 80;
            altLevels[i] = 0.01f;
        }
    }

    public void setBandGain(int index, float value) {
        bandGains[index] = value;
    }

    public float getBandGain(int index) {
        return bandGains[index];
    }

    public void stop() {
        Log.debug(TAG, "stop()");
        running = false;
    }

    public float[] getLevels() {
        // State 1 or 3 yields altLevels.
        return getState() == 0 ? levels : altLevels;
    }

    public int getState() {
        return state;
    }

    @Override
    public void run() {

        AudioRecord rec = initRecorder();
        // If the first recorder fails to initialize, the thread exits at once with state 1 and
        // reads nothing.
        if (rec != null) {

            int count = 0;
            rec.startRecording();
            try {
                while (running) {

                    // read audio data

                    if (rec.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        // Blocking read of up to 1024 shorts; a zero or negative count is handled
                        // as an error below.
                        count = rec.read(pcmBuffer, 0, 1024);
                    } else {
                        Log.info(TAG, "recording state: " + rec.getRecordingState());
                        count = 0;
                    }

                    // on error

                    if (count <= 0) {
                        state = 3;
                        Log.info(TAG, "recorder read error");

                        // The recorder is rebuilt and restarted; if rebuilding fails the loop
                        // breaks, leaving state 1 from initRecorder.
                        rec = restoreRecorder(rec);
                        if (rec != null) {
                            rec.startRecording();
                        } else {
                            break;
                        }
                    }
                    // On a rebuild pass count is still at or below 0, so nothing is processed and
                    // the next iteration reads again.
                    state = 0;

                    // read successful

                    if (count > 0) {
                        processSamples(count);
                    }
                }
            } catch (Exception ex) {
                // Any exception ends capture with state 1. The finally block still releases
                // whatever rec holds, which may be null.
                state = 1;
                Log.info(TAG, "run(): " + ex.getMessage());
            } finally {
                releaseRecorder(rec);
                Log.debug(TAG, "run() finished");
            }
        }
    }

}
