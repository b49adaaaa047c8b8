/*
 * Fullscreen portrait screen that hands every touch to the shared LightShow model. Each resume
 * reapplies saved settings to the model and window before starting the render thread, and each
 * pause stops it. As a result, settings changed elsewhere take effect when the user returns.
 */
package com.solrilia.android.musiclights;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class MusicLightsActivity extends Activity implements View.OnTouchListener 
{

    private MusicLightsApp app;

	private void applySettings() 
	{
	    app.model.setLightMode(app.model.settings.getLightShape());

		WindowManager.LayoutParams params = getWindow().getAttributes();
		if (app.model.settings.isKeepScreenOn()) {
			params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		} else {
			params.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		if (app.model.settings.isMakeDisplayBright()) {
			// 1 forces full brightness; -1 hands control back to the system brightness setting.
			params.screenBrightness = 1.f;
		} else {
			params.screenBrightness = -1.f;
		}
		getWindow().setAttributes(params);

		// Percent to fraction: the 5..100 setting becomes 0.05..1.0.
		app.model.setSensitivity(app.model.settings.getMicSensitivity() / 100.f);

		app.model.selectSoundByName(app.model.settings.getSoundInstrumentName());
	    app.model.setVoiceCount(app.model.settings.getPolyNotes());
	    app.model.setSecondaryEnabled(app.model.settings.isTwoKeyboards());
	    app.model.setMirrorSecondary(app.model.settings.isTwoPlayers());
	    app.model.setFirstNote(app.model.settings.getFirstNote());
	    app.model.setWhiteKeys(app.model.settings.getWhiteKeys());

	}
	
	@Override
	public void onBackPressed() {
	    // Back leaves pad mode first; only a press outside pad mode closes the activity.
	    if (app.model.isPadMode()) {
	    	app.model.setPadMode(false);
	    } else {
	    	super.onBackPressed();
	    }
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView for it to apply.
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);

		app = (MusicLightsApp) getApplication();

		// Orientation is requested only on a fresh start, not when the activity is restored from
		// saved state.
		if (savedInstanceState == null) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(LayoutIds.main);

		MusicLightsView view = (MusicLightsView) findViewById(ViewIds.musicLightsView);
		view.setOnTouchListener(this);

		app.model.setActivity(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		app.renderThread.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		applySettings();
		app.renderThread.start();
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		return app.model.onTouch(e);
	}

}
