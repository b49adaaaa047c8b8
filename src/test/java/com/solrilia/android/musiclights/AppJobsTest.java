/*
 * Robolectric tests that each drive one user job end to end through AppActivity. The jobs covered
 * are the microphone light show, multi-touch pad playing, the instrument and shape pickers,
 * settings, the about screen, the remove-ads purchase, the ad panel's fallback and retry,
 * analytics counting and the home banner page. start() brings the activity up with a sized drawing
 * surface, and idle() runs delayed main-thread work. tearDown undoes the static state some tests
 * change, the owned purchase and the fake microphone source, so one test cannot leak into the
 * next.
 */
package com.solrilia.android.musiclights;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.b.a.a.AnalyticsProbe;
import com.solrilia.util.android.WebViewActivity;
import com.solrilia.util.android.google.billing.PaidBilling;
import com.solrilia.util.java.Log;
import com.solrilia.util.java.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test a job, through App and AppActivity as the manifest starts them. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
	/**
	 * Set by start() and used both by tests that pause and resume the activity and by tearDown to
	 * close it.
	 */
	private ActivityController<AppActivity> controller;

	/**
	 * The activity is paused, stopped and destroyed before the static resets, so it cannot react
	 * to them. PaidBilling ownership and the audio source are static, so they must be reset here
	 * or the next test would begin with them.
	 */
	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		PaidBilling.setOwned("remove_ad", false);
		ShadowAudioRecord.clearSource();
	}

	/**
	 * setup() runs the activity through create, start and resume. The surface callbacks are then
	 * driven by hand with a 480 by 800 surface, so the view has a size; the touch coordinates in
	 * later tests assume that size.
	 */
	private AppActivity start() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();
		MusicLightsView view = (MusicLightsView) activity.findViewById(R.id.musicLightsView);
		// Every callback registered on the fake holder gets surfaceCreated and then
		// surfaceChanged, the same order a real surface would give.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(shadowOf(view).getFakeSurfaceHolder());
			callback.surfaceChanged(shadowOf(view).getFakeSurfaceHolder(), 0, 480, 800);
		}
		return activity;
	}

	/**
	 * Advances the main looper clock by ms and runs any posted tasks that fall due within that
	 * time; the ad and purchase tests rely on this to reach their delayed steps.
	 */
	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/**
	 * Sends a single-pointer event whose down time and event time are the same instant, with no
	 * meta state, straight to the view's dispatch.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Polls at most 100 times, 50 ms apart, so about 5 seconds. It returns quietly on timeout and
	 * leaves the caller's asserts to fail.
	 */
	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void lightShowFollowsTheMicrophone() throws Exception {
		// a loud 100 Hz tone, which falls in the second band
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// Counts samples across reads, so each new buffer continues the sine where the last
			// one ended instead of restarting at phase zero.
			int t;
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, t++) {
					// Each sample is 30000 times a sine of 300 cycles per 22050 samples, near the
					// top of the short range of 32767.
					data[offset + i] = (short) (30000 * Math.sin(2 * Math.PI * 300 * t / 22050.0));
				}
				return size;
			}
		});
		AppActivity activity = start();
		LightShow model = activity.getApp().model;
		// Waits until ball 1's smoothed level passes 5, then requires ball 1 to be louder than
		// balls 0 and 3.
		waitFor(() -> model.balls[1].smoothedLevel > 5);
		assertTrue(model.isPlaying());
		assertTrue(model.balls[1].smoothedLevel > model.balls[0].smoothedLevel);
		assertTrue(model.balls[1].smoothedLevel > model.balls[3].smoothedLevel);
	}

	/**
	 * Scans the whole pool and keeps the last voice whose pointerId matches; it returns null when
	 * no voice holds that pointer.
	 */
	private static ChannelRunner voiceHeldBy(com.solrilia.android.synth.AudioPlayer pool, int pointerId) {
		ChannelRunner voice = null;
		for (int i = 0; i < pool.size(); i++) {
			if (((ChannelRunner) pool.get(i)).pointerId == pointerId) {
				voice = (ChannelRunner) pool.get(i);
			}
		}
		return voice;
	}

	/**
	 * A tap at the centre, 240 by 400, switches to pad mode. The touch at 100 by 60 is then
	 * expected to give note 48, the same value RulesTest checks as the default first note.
	 */
	@Test
	public void padModePlaysNotesAndBackLeavesIt() throws Exception {
		AppActivity activity = start();
		View view = activity.findViewById(R.id.musicLightsView);
		touch(view, MotionEvent.ACTION_DOWN, 240, 400);
		assertTrue(activity.getApp().model.isPadMode());
		touch(view, MotionEvent.ACTION_UP, 240, 400);
		// first white key of the left keyboard
		touch(view, MotionEvent.ACTION_DOWN, 100, 60);
		// The pad and its voice pool are private, so both are reached by reflection to see which
		// voice each finger holds.
		java.lang.reflect.Field padField = LightShow.class.getDeclaredField("pad");
		padField.setAccessible(true);
		java.lang.reflect.Field poolField = SoundPad.class.getDeclaredField("voicePool");
		poolField.setAccessible(true);
		com.solrilia.android.synth.AudioPlayer pool = (com.solrilia.android.synth.AudioPlayer) poolField.get(padField.get(activity.getApp().model));
		ChannelRunner voice = voiceHeldBy(pool, 0);
		assertEquals(48, voice.getNote());
		assertTrue(voice.isPlaying());
		// Filling one 1024-sample block has to report activity and reach a peak above 0.01, which
		// shows the held key actually produces sound.
		double[] samples = new double[1024];
		assertTrue(voice.fill(samples));
		assertTrue("the key sounds through the synth", RulesTest.peak(samples) > 0.01);
		// a second finger on a lower key while the first still holds its key
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[0].x = 100;
		at[0].y = 60;
		at[1].x = 100;
		at[1].y = 300;
		long now = SystemClock.uptimeMillis();
		// ACTION_POINTER_DOWN with 1 shifted into the pointer-index bits marks pointer 1 as the
		// new finger; the event lists two pointers with their ids and coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		ChannelRunner second = voiceHeldBy(pool, 1);
		assertNotNull("the second finger gets a free voice", second);
		assertTrue(second.isPlaying());
		// The second key, further down the screen at y 300, is expected to give a note above 48.
		assertTrue(second.getNote() > 48);
		touch(view, MotionEvent.ACTION_UP, 100, 60);
		// Lifting the first finger frees its voice, which shows as pointerId -1, while the voice
		// object stays in the pool.
		assertEquals(-1, voice.pointerId);
		// Back leaves pad mode but must not finish the activity.
		activity.onBackPressed();
		assertFalse(activity.getApp().model.isPadMode());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void instrumentPickerSavesTheSoundThatThePadUses() {
		AppActivity activity = start();
		// Choosing the sound menu item opens a list dialog. Picking row 3 has to close it and
		// store an instrument name.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.mi_sound));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(ViewIds.listView);
		String chosen = (String) list.getAdapter().getItem(3);
		list.performItemClick(null, 3, 3);
		assertFalse(dialog.isShowing());
		String saved = activity.getApp().model.settings.getSoundInstrumentName();
		// The stored value is a string resource name: looking it up with getIdentifier must give
		// the same text the list showed in row 3.
		assertEquals(chosen, activity.getString(activity.getResources().getIdentifier(saved, "string", activity.getPackageName())));
		assertTrue(activity.getApp().model.isPadMode());
		// After pause and resume the pad selects the saved sound again and writes its name back,
		// so the value must come out unchanged.
		controller.pause().resume();
		// the pad selects the saved sound again on resume and stores its name back
		assertEquals(saved, activity.getApp().model.settings.getSoundInstrumentName());
	}

	@Test
	public void shapePickerSavesTheShapeThatTheShowUses() {
		AppActivity activity = start();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.mi_lights_shape));
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(ViewIds.listView);
		// The shape dialog offers 8 shapes. Picking row 2 stores 2, and after resume every ball is
		// expected to use shape 2.
		assertEquals(8, list.getAdapter().getCount());
		list.performItemClick(null, 2, 2);
		assertEquals(2, activity.getApp().model.settings.getLightShape());
		controller.pause().resume();
		for (ShapeBall ball : activity.getApp().model.balls) {
			assertEquals(2, ball.shape);
		}
	}

	@Test
	public void settingsShowValuesThatResumeApplies() {
		// The preferences are written before start, so the activity reads them when it is created.
		// "12" is above the limit, and RulesTest shows it is clamped to 7.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("POLY_NOTES", "12").putBoolean("KEEP_SCREEN_ON", true).commit();
		AppActivity activity = start();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.mi_settings));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class, intent).setup().get();
		EditTextPreference poly = (EditTextPreference) settings.findPreference("POLY_NOTES");
		// The summary is expected to be the base summary text plus the clamped value 7, not the
		// stored "12".
		assertEquals(settings.getString(R.string.pref_summ_poly_notes) + " 7", poly.getSummary().toString());
		assertNotNull(settings.findPreference("MIC_SENSIVITY").getSummary());
		// KEEP_SCREEN_ON true must have set the window flag by the end of start.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void aboutShowsNameAndVersionAndItsButtonsWork() {
		// The about screen is built on its own, without AppActivity, and must show the name "Music
		// Lights" and version "1.0".
		AppAboutActivity about = Robolectric.buildActivity(AppAboutActivity.class).setup().get();
		assertEquals("Music Lights", ((TextView) about.findViewById(R.id.appname)).getText().toString());
		assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
		about.findViewById(R.id.about_site_button).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
		about.findViewById(R.id.rate_app_button).performClick();
		// With no app to handle the market URI, RateAppClickListener starts nothing and shows its
		// error toast instead.
		assertNull(shadowOf(about).getNextStartedActivity());
		assertEquals(about.getString(R.string.err_no_google_play_app), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void removeAdsPurchaseEndsUnpaidUnlessTheTestPays() {
		// The warnings are collected through a replacement Logger so the test can read the
		// purchase error text afterwards.
		final List<String> warnings = new ArrayList<String>();
		AppActivity activity = start();
		Log.setLogger(new Logger() {
			public boolean isEnabled() { return true; }
			public void debug(String tag, String msg) { }
			public void info(String tag, String msg) { }
			public void warning(String tag, String msg) { warnings.add(msg); }
		});
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.mi_remove_ads).isVisible());
		// Two selections in a row: the second arrives while the first purchase is still running,
		// so it must get the busy toast.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.mi_remove_ads));
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.mi_remove_ads));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchasing service is busy"));
		// After 100 ms the unpaid purchase has ended, so the ads stay and the first warning logged
		// is the purchase error.
		idle(100);
		assertFalse(activity.adsRemoved);
		assertEquals(View.VISIBLE, activity.adPanel.getVisibility());
		assertTrue(warnings.get(0).startsWith("Error purchasing"));

		// Once the item is marked owned, another purchase attempt removes the ads, hides the panel
		// and reports the purchase as already done.
		PaidBilling.setOwned("remove_ad", true);
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.mi_remove_ads));
		idle(100);
		assertTrue(activity.adsRemoved);
		assertEquals(View.GONE, activity.adPanel.getVisibility());
		assertEquals(activity.getString(R.string.msg_purchase_already_done), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ownedPurchaseHidesAdsAtStart() {
		PaidBilling.setOwned("remove_ad", true);
		AppActivity activity = start();
		// Seven seconds of looper time let the startup purchase check run. After that the panel
		// must be gone and the remove-ads menu item hidden.
		idle(7000);
		assertEquals(View.GONE, activity.adPanel.getVisibility());
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.mi_remove_ads).isVisible());
	}

	@Test
	public void adPanelShowsHomeBannerThenRetriesAFailedAd() {
		// The current network info is saved so it can be put back after the test has taken the
		// network away.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		AppActivity activity = start();
		// Child 0 of the panel is the hint text, which is present right after start.
		assertTrue(activity.adPanel.getChildAt(0) instanceof TextView);
		idle(1000);
		assertNotNull(activity.adPanel.getHomeAdView().getBannerText());
		assertEquals(View.VISIBLE, activity.adPanel.getVisibility());
		// Removing the active network and waiting 5100 ms makes the ad load fail. The home banner
		// must stay visible while the hint is hidden.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		idle(5100);
		// network error: the home banner stays and the hint hides
		assertEquals(View.VISIBLE, activity.adPanel.getHomeAdView().getVisibility());
		assertEquals(View.GONE, activity.adPanel.getChildAt(0).getVisibility());
		// The network is restored, and 10100 ms gives the retry time to load the ad, which takes
		// the home banner's place.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		idle(10100);
		// the retry loads the test ad in place of the home banner
		assertEquals(View.GONE, activity.adPanel.getHomeAdView().getVisibility());
		// The loaded ad is taken to be the panel's last child.
		View adView = activity.adPanel.getChildAt(activity.adPanel.getChildCount() - 1);
		assertEquals(View.VISIBLE, adView.getVisibility());
		// a click on the loaded ad hides the panel
		adView.performClick();
		assertTrue(activity.purchaseInProgress);
		assertEquals(View.GONE, activity.adPanel.getVisibility());
	}

	@Test
	public void analyticsIsSkippedForTestBuilds() {
		ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
		// The count is taken before start, so each check compares against it rather than against a
		// fixed number.
		int before = AnalyticsProbe.activeActivities(RuntimeEnvironment.getApplication());
		AppActivity activity = start();
		assertEquals(before + 1, AnalyticsProbe.activeActivities(activity));
		controller.pause().stop();
		assertEquals(before, AnalyticsProbe.activeActivities(activity));
		// Setting FLAG_DEBUGGABLE makes isTestBuild true, so the next start must leave the count
		// at the value taken before.
		info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		controller.start();
		assertEquals(before, AnalyticsProbe.activeActivities(activity));
		// Resuming leaves the activity in the state that tearDown's pause expects.
		controller.resume();
	}

	@Test
	public void homeBannerOpensTheAdsPage() {
		AppActivity activity = start();
		idle(1000);
		// After one second the banner has its texts, and clicking it must open WebViewActivity on
		// the local ads page.
		activity.adPanel.getHomeAdView().performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		// WebViewActivity sets the WebView as its whole content, so it is the single child of
		// android.R.id.content.
		WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/html/solrilia_ads/index.html", shadowOf(webView).getLastLoadedUrl());
	}
}
