package com.solrilia.android.musiclights;

import android.graphics.RectF;
import android.preference.PreferenceManager;

import com.solrilia.android.synth.Envelope;
import com.solrilia.android.synth.Generator;
import com.solrilia.android.synth.LowPassFilter;
import com.solrilia.android.synth.Mixer;
import com.solrilia.android.synth.ModulatedOscillator;
import com.solrilia.android.synth.Oscillator;
import com.solrilia.util.java.FFT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that the jobs rest on: settings, band analysis, envelope, mixer and keyboard. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Writes one string preference with commit, so it is saved before returning, and then builds a
	 * new Settings that reads it.
	 */
	private static Settings settingsWith(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
		return new Settings(RuntimeEnvironment.getApplication());
	}

	@Test
	public void settingsClampAndKeepDefaultsForBadText() {
		// The asserts state the clamping rules. Poly notes default to 5, cap 12 to 7, raise 0 to 1
		// and ignore "many". The first note raises 3 to 20 and falls back to 48 for empty text.
		// White keys cap 99 to 30. Mic sensitivity raises 1 to 5 and keeps 100.
		assertEquals(5, new Settings(RuntimeEnvironment.getApplication()).getPolyNotes());
		assertEquals(7, settingsWith("POLY_NOTES", "12").getPolyNotes());
		assertEquals(1, settingsWith("POLY_NOTES", "0").getPolyNotes());
		assertEquals(5, settingsWith("POLY_NOTES", "many").getPolyNotes());
		assertEquals(20, settingsWith("FIRST_NOTE", "3").getFirstNote());
		assertEquals(48, settingsWith("FIRST_NOTE", "").getFirstNote());
		assertEquals(30, settingsWith("WHITE_KEYS", "99").getWhiteKeys());
		assertEquals(5, settingsWith("MIC_SENSIVITY", "1").getMicSensitivity());
		assertEquals(100, settingsWith("MIC_SENSIVITY", "100").getMicSensitivity());
	}

	@Test
	public void fftLightsTheBandThatHoldsTheTone() {
		// The transform size is 10, and the tones use 1024 samples. Each tone makes whole cycles,
		// 2, 10, 50 or 200 per block, so all of its energy lands in one bin.
		FFT fft = new FFT(10);
		int[] bins = {2, 10, 50, 200};
		for (int band = 0; band < 4; band++) {
			float[] signal = new float[1024];
			for (int i = 0; i < 1024; i++) {
				signal[i] = (float) Math.sin(2 * Math.PI * bins[band] * i / 1024);
			}
			float[] magnitudes = new float[4];
			// The test expects a full-scale sine to give magnitude 1.0 in its own band and about 0
			// in the other three, within 0.01.
			fft.transform(signal, true);
			fft.computeBandMagnitudes(signal, 4, magnitudes);
			assertEquals("full-scale tone in band " + band, 1.0, magnitudes[band], 0.01);
			for (int other = 0; other < 4; other++) {
				if (other != band) {
					assertEquals(0, magnitudes[other], 0.01);
				}
			}
		}
	}

	@Test
	public void fftInverseRestoresTheSamples() {
		FFT fft = new FFT(10);
		float[] signal = new float[1024];
		for (int i = 0; i < 1024; i++) {
			signal[i] = (float) (Math.sin(i * 0.3) + 0.5 * Math.cos(i * 1.7));
		}
		float[] data = signal.clone();
		// A forward transform followed by an inverse one must give back every sample within 1e-3.
		// This holds for a mix of two sines that do not complete whole cycles in the block.
		fft.transform(data, true);
		fft.transform(data, false);
		for (int i = 0; i < 1024; i++) {
			assertEquals(signal[i], data[i], 1e-3);
		}
	}

	@Test
	public void envelopeRunsAttackDecaySustainRelease() {
		Envelope envelope = new Envelope();
		envelope.setAttackTime(1);
		envelope.setDecayTime(1);
		envelope.setSustainLevel(0.5);
		envelope.setReleaseTime(1);
		// Releasing before any attack must leave the envelope idle rather than starting a release.
		envelope.release();
		assertTrue("release from idle stays idle", envelope.isIdle());
		envelope.triggerAttack();
		double peak = 0;
		// Within 44 steps the attack must peak at 1.0. After 30 more steps the decay has reached
		// the sustain level of 0.5 exactly, and the envelope is still active.
		for (int i = 0; i < 44; i++) {
			peak = Math.max(peak, envelope.nextLevel());
		}
		assertEquals(1.0, peak, 0.03);
		for (int i = 0; i < 30; i++) {
			envelope.nextLevel();
		}
		assertEquals(0.5, envelope.nextLevel(), 1e-9);
		assertTrue(envelope.isActive());
		// After release the envelope is no longer active. Thirty steps later it is idle and
		// outputs exactly 0.
		envelope.release();
		assertFalse(envelope.isActive());
		for (int i = 0; i < 30; i++) {
			envelope.nextLevel();
		}
		assertTrue(envelope.isIdle());
		assertEquals(0, envelope.nextLevel(), 0);
	}

	/**
	 * Fills the whole buffer with value and reports active as given, so a test can feed a mixer or
	 * filter a known signal.
	 */
	private static Generator constant(final double value, final boolean active) {
		return new Generator() {
			@Override
			public boolean fill(double[] buffer) {
				Arrays.fill(buffer, value);
				return active;
			}
		};
	}

	@Test
	public void mixerAddsActiveSourcesAndDividesByAll() {
		Mixer mixer = new Mixer();
		double[] buffer = new double[1024];
		// An empty mixer reports no activity.
		assertFalse(mixer.fill(buffer));
		mixer.add(constant(1, true));
		mixer.add(constant(9, false));
		mixer.add(constant(0.5, true));
		// The buffer is preset to 7 so the test shows fill overwrites it. Only the active sources
		// are added, 1 plus 0.5, but the sum is divided by all three sources, so each sample is
		// 1.5 / 3 = 0.5.
		Arrays.fill(buffer, 7);
		assertTrue(mixer.fill(buffer));
		assertEquals(0.5, buffer[0], 1e-9);
		assertEquals(0.5, buffer[1023], 1e-9);
		mixer.clear();
		assertEquals(0, mixer.size());
	}

	/**
	 * Largest absolute sample value, used here and by the pad test in AppJobsTest to check that
	 * sound is present.
	 */
	static double peak(double[] samples) {
		double peak = 0;
		for (double sample : samples) {
			peak = Math.max(peak, Math.abs(sample));
		}
		return peak;
	}

	@Test
	public void amplitudeModulationStartsAtFullLevelAndKeepsSounding() {
		// a rectangle wave of 1364 samples, which stands at -1 on the block's last sample
		Oscillator source = new Oscillator();
		source.setWaveform(Oscillator.RECTANGLE);
		// 44100 divided by 1364 gives a rectangle period of 1364 samples, longer than one
		// 1024-sample block.
		source.setFrequency(44100.0 / 1364);
		ModulatedOscillator tone = new ModulatedOscillator();
		tone.setAmplitudeSource(source);
		double[] samples = new double[1024];
		// The first block must reach full level 1.0. The second fill must still report activity
		// and peak above 0.5, so the tone keeps sounding after the source dips.
		assertTrue(tone.fill(samples));
		assertEquals(1.0, peak(samples), 0.01);
		assertTrue("the tone comes back after the source stood at -1", tone.fill(samples));
		assertTrue(peak(samples) > 0.5);
	}

	@Test
	public void lowPassFilterPassesASteadyLevel() {
		LowPassFilter filter = new LowPassFilter();
		// A constant 0.5 goes in with a cutoff of 1000; the last sample of the first block is
		// expected between 0.4 and 0.5.
		filter.setInput(constant(0.5, true));
		filter.setEnabled(true);
		filter.setCutoff(1000);
		double[] samples = new double[1024];
		assertTrue(filter.fill(samples));
		// the limiter takes a little off the top of the passed level
		assertTrue(samples[1023] > 0.4 && samples[1023] < 0.5);
	}

	@Test
	public void keyboardLayoutPlacesWhiteAndBlackKeys() {
		// The layout covers a 100 by 700 rect starting at note 48 with 7 white keys, not reversed.
		// The asserts expect note 48 at y 50, note 50 at y 150, black key 49 at x 90, y 100, and
		// -1 at x 150, outside the rect.
		KeyboardLayout keys = new KeyboardLayout(new RectF(0, 0, 100, 700), 800, 48, 7, false, 0);
		// seven white keys from C 48 to B 59 and the five black keys between them
		assertEquals(12, keys.getRectCount());
		assertTrue(keys.containsIndex(59));
		assertFalse(keys.containsIndex(60));
		assertEquals(48, keys.indexAt(10, 50));
		assertEquals(49, keys.indexAt(90, 100));
		assertEquals(50, keys.indexAt(10, 150));
		assertEquals(-1, keys.indexAt(150, 50));
		// Reversed flips the placement: note 48 is now found at x 90, y 650 and black key 49 at x
		// 10, y 600.
		KeyboardLayout reversed = new KeyboardLayout(new RectF(0, 0, 100, 700), 800, 48, 7, true, 0);
		assertEquals(48, reversed.indexAt(90, 650));
		assertEquals(49, reversed.indexAt(10, 600));
	}
}
