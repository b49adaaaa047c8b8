package com.solrilia.android.musiclights;

import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: Robolectric, the host here, starts the app the way Android does
 * (App from the manifest, AppActivity created, started and resumed, the surface handed over),
 * leaves its render and audio threads running a few seconds and prints the screen's state.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();
		MusicLightsView view = (MusicLightsView) activity.findViewById(R.id.musicLightsView);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 480, 800);
		}
		for (int i = 0; i < 40; i++) {
			ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
		LightShow model = activity.getApp().model;
		System.out.println("application: " + activity.getApplication().getClass().getName());
		System.out.println("activity:    " + activity.getClass().getName() + (view != null ? " on layout main" : " without layout main"));
		System.out.println("light show:  playing " + model.isPlaying() + ", pad mode " + model.isPadMode() + ", elapsed " + model.getElapsedTime() + " ms");
		System.out.println("ad panel:    " + (activity.adPanel.getVisibility() == View.VISIBLE ? "visible" : "hidden") + ", home banner \"" + activity.adPanel.getHomeAdView().getBannerText() + "\"");
		System.out.println("remove ads:  offered " + (activity.adsAvailable && !activity.adsRemoved));
		controller.pause().stop().destroy();
	}
}
