/*
 * Runs the display: the constructor builds settings, a particle background, four shape lights, an
 * audio input with one band per light and a sound pad, then starts the audio input. Each frame,
 * update copies band levels into each light's smoothed level; ShapeBall.update turns that level
 * into a radius, and ParticleField reads the same levels for its dots' alpha. draw then paints
 * background, lights, pad and hint, in that order. Touches enter pad mode or go to the pad, and
 * pause and resume keep a paused-time total so getElapsedTime, which drives the lights' motion,
 * skips paused spans. resize must be given the real view size, because bounds starts empty and the
 * lights are laid out from it.
 */
package com.solrilia.android.musiclights;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.solrilia.util.android.CanvasUtils;

import java.util.Random;

/**
 * Drives the display: four ShapeBall lights over a ParticleField background, sized by AudioInput
 * band levels, with a SoundPad drawn on top in pad mode.
 */
public class LightShow {

	/**
	 * Written by setInstrument, selectSoundByName and setLightMode; setPadMode reads its
	 * no-lights-in-pad-mode choice.
	 */
	public Settings settings;
	
	/**
	 * Set by resize; ShapeBall.update lays its grid of lights out over this width and height.
	 */
	RectF bounds;
	
	/**
	 * Light i is driven by audio band i; ParticleField also reads the smoothed levels of lights 0,
	 * 1 and 3.
	 */
	ShapeBall[] balls;

	// dynamic sizing factors
	float scale = 320.0f;
	/**
	 * Slow running average of the light radii, nudged 1/1000 of the way toward each radius on
	 * every ShapeBall.update; it feeds gain.
	 */
	float level = 0;
	
	private Context context;

	private SoundPad pad;
	/**
	 * Both flags are volatile because draw reads them without taking the object's lock.
	 */
	private volatile boolean padMode;
	private volatile boolean playing;	
	private int mode;

	private ParticleField background;

	private AudioInput tracker;

	private Activity activity;

	/**
	 * True while draw runs, so a draw call that starts during another one returns without drawing.
	 */
	private boolean drawing = false;

	private Paint textPaint;
	
	private RectF textBounds;

	/**
	 * Together with pausedTotal, gives getElapsedTime a clock in milliseconds.
	 */
	private long startTime;
	
	private volatile boolean paused = false;
	
	private long pausedAt;
	
	private long pausedTotal;

	/**
	 * Order matters: the lights must exist before the band count is set from balls.length, and the
	 * tracker must exist before setPlaying runs.
	 */
	public LightShow(Context context) {
		this.mode = 0;
		
		this.context = context;
		
		settings = new Settings(context);

		// Used only by setLightMode to give each light its own shape in mode 7.
		random = new Random(System.currentTimeMillis());
		labelPaint = new Paint();
		labelPaint.setColor(Color.WHITE);
		labelPaint.setTextSize(30);

		background = new ParticleField(this);

		balls = new ShapeBall[4];
		// Colors are ARGB with partial alpha, and the periods are milliseconds for x and y; light
		// 0 moves slowest, light 3 fastest.
		balls[0] = new ShapeBall(this, 0, 0xe0ff3050, 20000, 18000);
		balls[1] = new ShapeBall(this, 1, 0xb8f0c000, 16000, 14000);
		balls[2] = new ShapeBall(this, 2, 0xb030ff80, 12000, 10000);
		balls[3] = new ShapeBall(this, 3, 0xb8b050ff, 8000, 6000);

		bounds = new RectF();
		
		textBounds = new RectF();
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		startTime = System.currentTimeMillis();
		pausedTotal = 0;

		tracker = new AudioInput();

		tracker.setBandCount(balls.length);
		tracker.setBandGain(0, 150);
		tracker.setBandGain(3, 100);

		pad = new SoundPad(context);
		
		// playing starts false, so this call counts as a change and starts the tracker.
		setPlaying(true);
	}

	/**
	 * Adds the oval to a new path and rotates it by angle degrees about the oval's centre; the
	 * teddy bear's feet use this.
	 */
	public static Path rotatedOval(RectF rect, float angle, Direction direction) {
		Matrix transform = new Matrix();
		Path path = new Path();
		path.addOval(rect, direction);
		transform.setRotate(angle, (rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2);
		path.transform(transform);
		return path;
	}

	/**
	 * Writes into result rather than returning a new point; angle is in radians, so (5, 5), length
	 * 10, angle 0 gives (15, 5).
	 */
	final void polarPoint(float x, float y, float length, float angle, PointF result) {
		result.x = FloatMath.cos(angle) * length + x;
		result.y = FloatMath.sin(angle) * length + y;
	}

	private Random random;
	private Paint labelPaint;

	/**
	 * Values 0 to 7 are light modes in the same order as shapeNameIds; 7 is the mixed mode that
	 * setLightMode handles by choosing random shapes.
	 */
	public static int[] modeIds() {
		int[] ids = new int[] { 0, 1, 2, 3, 4, 5, 6, 7 };
		return ids;
	}

	/**
	 * Names listed in the same order as modeIds, so a list position maps to both.
	 */
	public static int[] shapeNameIds() {
		return new int[] { StringIds.light_shape_name_circle, StringIds.light_shape_name_square,
				StringIds.light_shape_name_star, StringIds.light_shape_name_heart,
				StringIds.light_shape_name_flower, StringIds.light_shape_name_ufo,
				StringIds.light_shape_name_teddy_bear, StringIds.light_shape_name_mixed };
	}

	public void setSensitivity(float sensitivity) {
		this.sensitivity = sensitivity;
	}

	/**
	 * Starts at 1 and is recomputed on every ShapeBall.update from scale and level.
	 */
	float gain = 1;

	/**
	 * Multiplies every light's radius; 0.5 until setSensitivity changes it.
	 */
	float sensitivity = 0.5f;

	/**
	 * Stores the name the pad reports for its current index, not the raw position passed in.
	 */
	public synchronized void setInstrument(int instrument) {
		pad.selectSound(instrument);
		settings.setSoundInstrumentName(pad.getSoundName(pad.getSoundIndex()));
	}

	/**
	 * scale uses integer arithmetic on the shorter side: 480 × 800 gives 480 × 3 / 4 = 360.
	 */
	public synchronized void resize(int width, int height) {
		bounds.left = 0;
		bounds.top = 0;
		bounds.right = width;
		bounds.bottom = height;
		scale = Math.min(width, height) * 3 / 4;
		if (background != null) {
			background.resize(width, height);
		}
		if (pad != null) {
			pad.setSize(width, height);
		}
		// The hint text sits in a band 20 pixels tall, inset 50 pixels from each side and 30
		// pixels from the top.
		textBounds.left = bounds.left + 50;
		textBounds.right = bounds.right - 50;
		textBounds.top = bounds.top + 30;
		textBounds.bottom = textBounds.top + 20;
	}

	/**
	 * Must be called before either picker is shown, because both dialogs are built from this
	 * activity.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * When not playing, the frame is cleared to opaque black, so no background or lights from
	 * earlier frames remain.
	 */
	public void draw(Canvas canvas) {
		if (!drawing) {
			drawing = true;
			try {
				if (playing) {
					background.draw(canvas);
					for (int i = 0; i < balls.length; i++) {
						balls[i].draw(canvas);
					}
				} else {
					canvas.drawColor(0xFF000000);
				}
				if (padMode) {
					pad.draw(canvas);
				}
				drawHint(canvas);
			} finally {
				drawing = false;
			}
		}
	}

	public synchronized void selectSoundByName(String name) {
		pad.selectSoundByName(name);
		settings.setSoundInstrumentName(pad.getSoundName(pad.getSoundIndex()));
	}

	/**
	 * Acts only on a change, so repeated calls do not start or stop the tracker twice.
	 */
	public void setPlaying(boolean playing) {
		if (this.playing != playing) {
			this.playing = playing;
			if (this.playing) {
				tracker.start();
			} else {
				tracker.stop();
			}
		}
	}
	
	public boolean isPlaying() {
		return this.playing;
	}

	/**
	 * Returns true when the event was consumed. In pad mode, a press inside the pad's bottom area
	 * opens the instrument picker and every other event goes to the pad; outside pad mode, a press
	 * enters pad mode and other actions are not consumed.
	 */
	public boolean onTouch(MotionEvent event) {
		boolean done = true;
		// Masking drops the pointer index bits so only the action code is compared.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (isPadMode()) {
			if ((action == MotionEvent.ACTION_DOWN) && pad.getBottomArea().contains(event.getX(), event.getY())) {
				showInstrumentPicker();
			} else {
				done = pad.onTouchEvent(event);
			}
		} else {
			if (action == MotionEvent.ACTION_DOWN) {
				setPadMode(true);
			} else {
				done = false;
			}
		}
		return done;
	}

	/**
	 * Returns the pad's description for the index, which the instrument picker shows as each row's
	 * label.
	 */
	public String getSoundName(int index) {
		return pad.getSoundDescription(index);
	}

	/**
	 * Drawn only outside pad mode, prompting a touch to open the sound pad.
	 */
	public void drawHint(Canvas canvas) {
		if (!padMode) {
			CanvasUtils.drawTextInRect(canvas, textPaint, textBounds, context.getString(StringIds.msg_touch_screen_for_sound_pad), 0xd0ffb0b0, Typeface.DEFAULT,
					Align.CENTER, 1, 0, 0);
		}
	}

	/**
	 * Entering pad mode stops the lights if the setting asks for it and starts the pad. Leaving
	 * it restarts the lights and stops the pad.
	 */
	public void setPadMode(boolean enabled) {
		// Only a change is acted on, so repeated calls neither restart nor stop the pad again.
		if (padMode != enabled) {
			padMode = enabled;
			if (padMode) {
				setPlaying(!settings.isNoLightsWhenSoundPad());
				pad.start();
			} else {
				setPlaying(true);
				pad.stop();
			}
		}
	}

	public boolean isPadMode() {
		return padMode;
	}

	public int getSoundCount() {
		return pad.getSoundCount();
	}

	public synchronized void setSecondaryEnabled(boolean enabled) {
		pad.setSecondaryEnabled(enabled);
	}

	public synchronized void setVoiceCount(int count) {
		pad.setVoiceCount(count);
	}

	/**
	 * Leaving pad mode first calls setPlaying(true), so the following setPlaying(false) is what
	 * finally stops the tracker.
	 */
	public synchronized void pause() {
		if (!paused) {
			setPadMode(false);
			setPlaying(false);
			this.paused = true;
			this.pausedAt = System.currentTimeMillis();
		}
	}

	public synchronized void setFirstNote(int note) {
		pad.setFirstNote(note);
	}

	public synchronized void setMirrorSecondary(boolean enabled) {
		pad.setMirrorSecondary(enabled);
	}

	/**
	 * Adds the length of the pause to the total: paused at 10000 ms and resumed at 13000 ms adds
	 * 3000. Pad mode is not restored.
	 */
	public synchronized void resume() {
		if (paused) {
			this.paused = false;
			this.pausedTotal += (System.currentTimeMillis() - pausedAt);
			setPlaying(true);
		}
	}

	public synchronized void setWhiteKeys(int count) {
		pad.setWhiteKeys(count);
	}

	/**
	 * Mode 7 gives each light its own random shape from 0 to 6, while other modes set every light
	 * to that mode's shape; each write holds that light's lock. The settings store the mode, not
	 * the shapes picked.
	 */
	public void setLightMode(int mode) {
		this.mode = mode;
		if (this.mode == 7) {
			for (int i = 0; i < balls.length; i++) {
				synchronized (balls[i]) {
					balls[i].shape = random.nextInt(7);
				}
			}
		} else {
			for (int i = 0; i < balls.length; i++) {
				synchronized (balls[i]) {
					balls[i].shape = mode;
				}
			}
		}
		settings.setLightShape(mode);
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * The current pause is only subtracted once resume adds it to pausedTotal.
	 */
	public long getElapsedTime() {
		return System.currentTimeMillis() - pausedTotal - startTime;
	}
	
	public void updateLevel() {
		// One level per light, because the constructor set the band count to balls.length.
		float[] levels = tracker.getLevels();
		for (int i = 0; i < balls.length; i++) {
			// This is exponential smoothing with weights 4:1 on the band level times the band's
			// gain. With prev 10 and a new scaled value of 20, the result is 12.
			balls[i].smoothedLevel = ((balls[i].prevLevel * 4) + levels[i] * tracker.getBandGain(i)) / 5;
			balls[i].prevLevel = balls[i].smoothedLevel;
		}
	}

	/**
	 * updateLevel runs before the lights update, because each light's radius is computed from the
	 * smoothedLevel set here. The pad keeps updating even while the lights are stopped.
	 */
	public synchronized void update() {
		if (isPlaying()) {
			updateLevel();
			background.update();
			for (int i = 0; i < balls.length; i++) {
				balls[i].update();
			}
		}
		
		if (isPadMode()) {
			pad.update();
		}
	}

	/**
	 * Adds the modes in modeIds order, so list positions match the array that ShapeClickListener
	 * uses to look up the mode.
	 */
	public void showShapePicker() {
		final Dialog dialog = new Dialog(this.activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialog.setCancelable(true);
		final View view = this.activity.getLayoutInflater().inflate(LayoutIds.light_shapes, null);
		dialog.setContentView(view);

		final int[] modeIds = modeIds();

		LightShapeAdapter adapter = new LightShapeAdapter(this.activity);
		for (int i = 0; i < modeIds.length; i++) {
			adapter.add(modeIds[i]);
		}
		ListView listView = (ListView) view.findViewById(ViewIds.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ShapeClickListener(this, modeIds, dialog));
		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Width is 95% of the screen capped at 480: a 400-pixel-wide screen gives 380.
		dialog.getWindow().getAttributes().width = Math.min(480, metrics.widthPixels * 95 / 100);
		dialog.show();
	}

	/**
	 * List position i is pad sound i, and InstrumentClickListener passes it straight to
	 * setInstrument.
	 */
	public void showInstrumentPicker() {
		// Use a custom layout file
		final Dialog dialog = new Dialog(this.activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialog.setCancelable(true);
		final View view = this.activity.getLayoutInflater().inflate(LayoutIds.sound_instruments, null);
		dialog.setContentView(view);

		InstrumentAdapter adapter = new InstrumentAdapter(this.activity);
		for (int i = 0, n = getSoundCount(); i < n; i++) {
			adapter.add(getSoundName(i));
		}
		ListView listView = (ListView) view.findViewById(ViewIds.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new InstrumentClickListener(this, dialog));
		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		dialog.getWindow().getAttributes().width = Math.min(480, metrics.widthPixels * 95 / 100);
		// Height is capped the same way, at 800.
		dialog.getWindow().getAttributes().height = Math.min(800, metrics.heightPixels * 95 / 100);
		dialog.show();
	}
}
