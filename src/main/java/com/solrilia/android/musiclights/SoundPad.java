/*
 * Turns multitouch input into notes on a small pool of synthesizer voices, and paints a two-part
 * on-screen keyboard. The constructor builds a list of preset instruments and five voices, then
 * selects the first preset. setSize and selectSound rebuild the key layouts and repaint every key
 * and the current preset's label into a private bitmap. onTouchEvent maps each pointer position to
 * a note through the layouts and binds the pointer id to a voice through that voice's pointerId,
 * freeing it on release. draw copies the bitmap and then overlays the keys of every voice that is
 * playing.
 */
package com.solrilia.android.musiclights;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.solrilia.android.synth.AudioPlayer;
import com.solrilia.android.synth.Notes;
import com.solrilia.util.android.CanvasUtils;

import java.util.ArrayList;

/**
 * A touch keyboard that turns multitouch pointers into notes on a fixed pool of voices and paints
 * its keys into an offscreen bitmap. setFirstNote, setWhiteKeys, setMirrorSecondary and
 * setSecondaryEnabled only store values. The strips and the bitmap pick them up on the next
 * rebuildStrips, which runs from setSize and selectSound. secondaryEnabled also gates hit testing
 * and highlighting at once.
 */
public class SoundPad {
	/**
	 * Held only so loadSounds can pass it to each SoundInstrument it creates.
	 */
	private Context context;
	/**
	 * One Paint shared by all key drawing; drawStrip sets style, stroke width, corner effect and
	 * color on every call before it draws, so nothing carries over between keys.
	 */
	private Paint paint;

    /**
     * Pool of voices used to play notes.
     */
    private AudioPlayer voicePool = new AudioPlayer();

    /**
     * Position in sounds of the preset given to every voice; selectSound keeps it within 0 to
     * sounds.size() - 1.
     */
    private int soundIndex;
    /**
     * Raw list that holds only SoundInstrument objects, filled by loadSounds; the order of adds
     * there is the index order used by selectSound, getSoundName and getSoundDescription.
     */
    private ArrayList sounds;

    /**
     * Pixel size used for the bitmap and for every layout area; 480 by 800 until setSize is
     * called.
     */
    private int viewWidth, viewHeight;

    /**
     * Covers leftArea starting at firstNote; replaced by a new object on every rebuildStrips, so
     * any reference held from before a rebuild no longer matches what is drawn.
     */
    private KeyboardLayout primaryStrip;
    /**
     * Covers rightArea and continues upward from the last primary note; also replaced on every
     * rebuild.
     */
    private KeyboardLayout secondaryStrip;
    
    /**
     * Offscreen image of all keys in their idle colors plus the preset label; each rebuild
     * allocates a new one at the current view size.
     */
    private Bitmap bitmap;
    /**
     * Draws into bitmap; drawStripOff and drawSoundName paint through it, while draw paints into
     * the caller's canvas instead.
     */
    private Canvas canvas;
    
	/**
	 * The four areas are allocated once in the constructor and overwritten in place by the layout
	 * methods, so the object returned by getBottomArea follows later layouts.
	 */
	private RectF leftArea;
	private RectF rightArea;
	private RectF centerArea;
	private RectF bottomArea;

	private boolean secondaryEnabled = false;    // secondary keyboard showing and tracking events
	/**
	 * Passed only as the mirror flag of the secondary KeyboardLayout.
	 */
	private boolean mirrorSecondary = false;
	
	/**
	 * Also fixes where the secondary keyboard starts, through lastNote in rebuildStrips.
	 */
	private int firstNote = 48;                   // first note shown on the primary keyboard
	/**
	 * Passed to both KeyboardLayouts as their whiteKeys argument.
	 */
	private int whiteKeys = 7;
	private float margin = 30;                   // keep bars off edge of screen
	/**
	 * Passed to both KeyboardLayouts as their inset argument.
	 */
	private float keyInset = 1;
	private float centerGap = 80;				// some space between left and right keyboards
	private float centerPadding = 10;			// leave some space around center gap

    /**
     * The order inside matters: loadSounds must fill sounds before setVoiceCount and selectSound
     * call sounds.get(soundIndex). The default 480 by 800 size must also be set before
     * selectSound, because its rebuildStrips builds the bitmap and layouts from viewWidth and
     * viewHeight.
     */
    public SoundPad(Context context) {
        super();
        this.context = context;
		
		leftArea = new RectF();
		rightArea = new RectF();
		centerArea = new RectF();
		bottomArea = new RectF();
		
        sounds = new ArrayList();
        loadSounds();

        voicePool = new AudioPlayer();
        // paint has to exist before selectSound below, because rebuildStrips draws every key with
        // it.
        paint = new Paint();
        
        viewWidth = 480;
        viewHeight = 800;
        // Five voices, so at most five notes can sound at once; a sixth touch only gets a voice
        // that is sounding but no longer reports playing.
        setVoiceCount(5);
        selectSound(0);

        paint.setAntiAlias(true);
    }

    public void start() {
    	// Starting and stopping are passed straight to the pool; this class keeps no running state
    	// of its own.
    	voicePool.start();
    }

    public void stop() {
    	voicePool.stop();
    }

    /**
     * Replaces the voice pool with the given number of voices using the current sound.
     * @param count number of voices
     */
    public void setVoiceCount(int count) {
    	// Voices are rebuilt from scratch: each new ChannelRunner gets a reference to this pad and
    	// the currently selected preset. A count of 0 leaves the pool empty, and then playNote
    	// finds no candidate and no touch makes a sound.
    	voicePool.clear();
    	SoundInstrument sound = (SoundInstrument) sounds.get(soundIndex);
    	for (int i = 0; i < count; i++) {
    		ChannelRunner runner = new ChannelRunner(this);
    		voicePool.add(runner);
    		runner.setSound(sound);
    	}
    }

    public void setSize(int width, int height) {
    	this.viewWidth = width;
    	this.viewHeight = height;
    	// Every call allocates a fresh bitmap and fresh layouts, even when the size is unchanged.
    	rebuildStrips();
    }

    /**
     * Selects the sound with the given name, or the first sound if none matches.
     * @param name the sound name
     */
    public void selectSoundByName(String name) {
    	// Linear search in list order, so the first preset whose getName equals the argument wins.
    	// A null name matches nothing, because String.equals(null) is false, and it falls back to
    	// index 0 like any other unknown name.
    	int size = sounds.size();
    	for (int i = 0; i < size; i++) {
    		if (((SoundInstrument) sounds.get(i)).getName().equals(name)) {
    			selectSound(i);
    			return;
    		}
    	}
    	selectSound(0);
    }

    public void setSecondaryEnabled(boolean secondaryEnabled) {
    	this.secondaryEnabled = secondaryEnabled;
    }

    public void setFirstNote(int firstNote) {
    	this.firstNote = firstNote;
    }

    public void setMirrorSecondary(boolean mirrorSecondary) {
    	this.mirrorSecondary = mirrorSecondary;
    }

    public void setWhiteKeys(int whiteKeys) {
    	this.whiteKeys = whiteKeys;
    }

    /**
     * Selects a sound, clamping the index to the available sounds, and
     * assigns it to all voices.
     * @param i index into the list of available sounds
     */
    public void selectSound(int i) {
    	// The requested index is clamped into the list. With the 19 presets from loadSounds,
    	// selectSound(25) picks 18 and selectSound(-3) picks 0.
    	soundIndex = Math.max(0, Math.min(sounds.size() - 1, i));
    	SoundInstrument sound = (SoundInstrument) sounds.get(soundIndex);
    	// Only the sound is reassigned; voices that are playing keep their pointerId and are not
    	// released here.
    	int n = voicePool.size();
    	for (int j = 0; j < n; j++) {
    		((ChannelRunner) voicePool.get(j)).setSound(sound);
    	}
    	// The bitmap label shows the preset description, so it is redrawn through a full rebuild.
    	rebuildStrips();
    }
    
    // --------------------------------------------------------------------------------------------
    // Input
    // --------------------------------------------------------------------------------------------

	/**
	 * Find the proper note for a given touch. Returns -1 if no match.
	 */
	private int indexAt(float x, float y) {
		// The primary strip is tested first, so where both strips claim a point the primary note
		// wins. The secondary is consulted only while secondaryEnabled is true, and -1 comes back
		// when neither strip matches.
		int match = primaryStrip.indexAt(x, y);
		if (secondaryEnabled && match < 0) {
			match = secondaryStrip.indexAt(x, y);
		}
		return match;
	}
	
	/**
	 * Find the voice assigned to a pointer handle.
	 * Returns null if no match.
	 */
	private ChannelRunner findNote(int handle) {
		// A voice's pointerId holds the id of the pointer that owns it, or -1 when the voice is free.
		int nSingers = voicePool.size();
		// Pool order decides which voice is returned if more than one carries the same handle.
		for (int i = 0; i < nSingers; i++) {
			ChannelRunner r = (ChannelRunner) voicePool.get(i);
			if (r.pointerId == handle) {
				return r;
			}
		}
		return null;
	}

	private void playNote(int handle, int note) {
		// A single pass both looks for this pointer's voice and records fallbacks. idle ends up as
		// the last free voice in pool order, and sounding as the last voice that reports sounding.
		ChannelRunner sounding = null;
		ChannelRunner idle = null;
		int n = voicePool.size();
		for (int i = 0; i < n; i++) {
			ChannelRunner r = (ChannelRunner) voicePool.get(i);
			if (r.pointerId == handle) {
				// A finger that slides to another key frees its voice first. The recursive call
				// then finds no voice with this handle, because pointerId is now -1, and picks one as
				// it would for a new touch, so it recurses only once. The same note goes to
				// startNote, which ignores a voice that is still playing, so resting on a key or
				// moving within it does not retrigger.
				if (r.getNote() != note) {
					// drop old note
					releaseNote(r);
					// start new note
					playNote(handle, note);
				} else {
					// just restart identical note
					startNote(r, handle, note);
				}
				// we're done
				return;
			}
			// A later free voice overwrites an earlier one, so among several free voices the one
			// furthest along the pool is chosen.
			if (r.pointerId == -1) {
				idle = r;
			}
			// This test is separate from the free test, so one voice can fill both slots.
			if (r.isSounding()) {
				sounding = r;
			}
		}
		// A free voice is preferred over a sounding one, which startNote skips if it still reports
		// playing. If there is neither candidate, the touch plays nothing.
		if (idle != null) {
			startNote(idle, handle, note);
		} else if (sounding != null) {
			startNote(sounding, handle, note);
		}
	}

	private void releaseAllNotes() {
		// Every voice goes through releaseNote, free ones included, which get stop and
		// setRunning(false) again.
		int n = voicePool.size();
		for (int i = 0; i < n; i++) {
			ChannelRunner r = (ChannelRunner) voicePool.get(i);
			releaseNote(r);
		}
	}
	
	/**
	 * Releases a single pointer. Finds the note matching handle, then stops it.
	 * @param handle the pointer id (the active channel)
	 */
	private void releasePointer(int handle) {
		// A pointer that never got a voice yields null here, and releaseNote ignores null.
		ChannelRunner singer = findNote(handle);
		releaseNote(singer);
	}
	
	/**
	 * Null is accepted, so releasing a pointer that never got a voice, such as one that went down
	 * off the keys, does nothing. Setting pointerId to -1 returns the voice to the free candidates in
	 * playNote.
	 */
	private void releaseNote(ChannelRunner singer) {
		if (singer != null) {
			// The voice is stopped before it is marked free, so playNote cannot pick it up while
			// it is still assigned.
			singer.stop();
			singer.pointerId = -1;
			singer.setRunning(false);
		}
	}

	/**
	 * This does nothing for null or for a voice that is still playing. The note number reaches the
	 * voice through setNote.
	 */
	private void startNote(ChannelRunner singer, int handle, int note) {
		if (singer != null && !singer.isPlaying()) {
			// pointerId is set before start so that later findNote and playNote calls see the
			// ownership at once.
			singer.pointerId = handle;
			singer.setNote(note);
			singer.start();
			singer.setRunning(true);
		}
	}
	
	// --------------------------------------------------------------------------------------------
	// View Listener
	// --------------------------------------------------------------------------------------------

	static final int ACTION_MASK = 255;   // MotionEvent.ACTION_MASK
	/**
	 * These mirror MotionEvent values as plain int constants, so the switch below can compare
	 * against them directly.
	 */
	static final int ACTION_POINTER_DOWN = 5; // MotionEvent.ACTION_POINTER_DOWN
	/**
	 * The mask keeps bits 8 to 15 of the action, where the index of the pointer that went up or
	 * down is stored.
	 */
	static final int ACTION_POINTER_INDEX_MASK = 65280; // MotionEvent.ACTION_POINTER_INDEX_MASK
	static final int ACTION_POINTER_INDEX_SHIFT = 8; // MotionEvent.ACTION_POINTER_INDEX_SHIFT
	static final int ACTION_POINTER_UP = 6;   // MotionEvent.ACTION_POINTER_UP

	
	/**
	 * Handle multitouch. Pointer ids are assigned to the voices that
	 * play their notes.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		// getAction packs the pointer index and the action kind into one int; both are taken apart
		// below.
		int eventCode = ev.getAction();
		// Worked example: when a second finger goes down, the action is 0x0105, so (0x0105 &
		// 0xFF00) >> 8 gives pointer index 1, and 0x0105 & 0xFF gives 5, ACTION_POINTER_DOWN.
		int eventIndex = (eventCode & ACTION_POINTER_INDEX_MASK)>>ACTION_POINTER_INDEX_SHIFT;
		if (ev.getPointerCount() <= 1) {
			// used to avoid calls to getX,getY(eventIndex)
			eventIndex = 0;
		}
		// The pointer id, not the index, is what voices store, because an index can shift between
		// events while the id of a finger stays the same.
		int handle = ev.getPointerId(eventIndex);
		
		switch (eventCode & ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
			case ACTION_POINTER_DOWN:
			{
				// A touch that lands off every key binds no voice; if the finger later moves onto
				// a key, ACTION_MOVE starts a note for it as if it were new.
				int note = indexAt(ev.getX(eventIndex), ev.getY(eventIndex));
				if (note >= 0) {
					playNote(handle, note);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			{
				// A cancelled gesture releases every voice, whatever pointer owns it.
				releaseAllNotes();
				break;
			}
			case ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			{
				// A lift releases only the voice bound to this pointer id; other fingers keep
				// sounding.
				releasePointer(handle);
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				// update finger handles
				int n = ev.getPointerCount();
				// Every pointer is rechecked on each move. A position off the keys is ignored, so
				// a finger that slides off the keyboard keeps its note until it is lifted.
				for (int i = 0; i < n; i++) {
					int h = ev.getPointerId(i);
					
					int note = indexAt(ev.getX(i), ev.getY(i));
					if (note >= 0) {
						// update player on new note
						playNote(h, note);
					}
				}
				break;
			}
		}
		// Returning true tells Android the event was consumed, so the rest of the gesture keeps
		// coming to this handler.
		return true;
	}

	// --------------------------------------------------------------------------------------------
	// Layout
	// --------------------------------------------------------------------------------------------

	private void layoutLeft(RectF area) {
		// Worked example with the default 480 by 800 view: w = (480 - 60 - 80) / 2 = 170 and h =
		// 800 - 60 = 740, so the left area spans x 30 to 200 and y 30 to 770.
		float w = (viewWidth - 2 * margin - centerGap) / 2;
		float h = viewHeight - 2 * margin;
		area.left = margin;
		area.top = margin;
		area.right = area.left + w;
		area.bottom = area.top + h;
	}

	private void layoutRight(RectF area) {
		float w = (viewWidth - 2 * margin - centerGap) / 2;
		float h = viewHeight - 2 * margin;
		// Anchored to the right margin: with the same defaults, left = 480 - 30 - 170 = 280 and
		// right = 450.
		area.left = viewWidth - margin - w;
		area.top = margin;
		area.right = viewWidth - margin;
		area.bottom = area.top + h;
	}

	/**
	 * Center of view.
	 */
	private void layoutCenter(RectF area) {
		float w = viewWidth;
		float h = viewHeight;
		// With a 480-wide view: left = (480 - 80) / 2 + 10 = 210, right = 210 + 80 - 10 = 280, and
		// y runs from 30 to 770.
		area.left = (w - centerGap)/2 + centerPadding;
		area.top = margin;
		area.right = area.left + centerGap - centerPadding;
		area.bottom = h - margin;
	}
	
	private void layoutBottom(RectF area) {
		layoutCenter(area);
		// Half the center height is cut from the bottom edge. With an 800-high view, 770 - 740 / 2
		// = 400, so the area spans y 30 to 400.
		area.bottom -= area.height() / 2;
	}

	// --------------------------------------------------------------------------------------------
	// Drawing
	// --------------------------------------------------------------------------------------------

	private void drawStripOff(KeyboardLayout strip) {
		// Keys are addressed by note number, from getFirstIndex through getFirstIndex +
		// getRectCount - 1, which is the range drawStrip accepts.
		int first = strip.getFirstIndex();
		int nKeys = strip.getRectCount();
		for (int i = 0; i < nKeys; i++) {
			drawStrip(canvas, strip, i + first, false);
		}
	}

/**
 * Rebuilds everything from the current fields in a fixed order. Areas come first because the
 * KeyboardLayouts are built from them, the new bitmap and canvas come before any drawing, and the
 * label is drawn last so it sits on top of the keys.
 */
private void rebuildStrips() {
	// lay out the screen areas
	layoutLeft(leftArea);
	layoutRight(rightArea);
	layoutCenter(centerArea);
	layoutBottom(bottomArea);
	
	// create new draw bitmap
	bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
	// All later drawing in this rebuild goes into this new bitmap; the previous bitmap is simply
	// replaced.
	canvas = new Canvas(bitmap);
	
	// setup first keyboard area
	primaryStrip = new KeyboardLayout(leftArea, viewHeight, firstNote, whiteKeys, 
			false, keyInset );
	int lastNote = firstNote + primaryStrip.getRectCount() - 1;
	// lastNote is the primary strip's highest note. The secondary starts at the next note when
	// lastNote is not a black key, and at lastNote itself when it is. For example, firstNote 48
	// with 24 rects gives 71, so the secondary starts at 72 if 71 is not a black key and at 71
	// otherwise.
	if (!Notes.isBlackKey(lastNote)) {
		lastNote++;
	}
	// next keyboard picks up where the first left off
	secondaryStrip = new KeyboardLayout(rightArea, viewHeight, lastNote, whiteKeys, 
			mirrorSecondary, keyInset );

	// draw left keyboard on canvas
	drawStripOff(primaryStrip);
	// Secondary outlines go into the bitmap only if the flag is set at rebuild time, while indexAt
	// and drawNote read the flag live.
	if (secondaryEnabled) {
		// draw right keyboard
		drawStripOff(secondaryStrip);
	}
	// The label is painted into the same bitmap, so draw needs no separate text step.
	updateLabel();
}

    public void draw(Canvas renderer) {
    	// The bitmap is painted first so the highlights for playing voices land on top of it.
    	if (bitmap != null) {
    		renderer.drawBitmap(bitmap, 0, 0, null);
    	}
    	
		// map over the voices and draw them
		int len = voicePool.size();
		// Only voices that report playing are highlighted. A note that has no key on a strip draws
		// nothing, because drawStrip checks containsIndex first.
		for (int i = 0; i < len; i++) {
			ChannelRunner r = (ChannelRunner)voicePool.get(i);
			int note = r.getNote();
			if (r.isPlaying()) {
				drawNote(renderer, note, true);
			}
		}
    }

	private void drawNote(Canvas g, int note, boolean enabled) {
		// One note can light up on both strips. When the primary's last note is a black key, the
		// secondary starts on that same note, so its key appears on both.
		drawStrip(g, primaryStrip, note, enabled);
		if (secondaryEnabled) {
			drawStrip(g, secondaryStrip, note, enabled);
		}
	}

	private void drawStrip(Canvas g, KeyboardLayout strip, int note, boolean enabled) {
		// The path index is the note minus the strip's first note; for example, note 50 on a strip
		// starting at 48 uses path 2.
		if (strip.containsIndex(note)) {
			Path r = strip.getPath(note - strip.getFirstIndex());
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setStrokeWidth(1f);
			// A new CornerPathEffect with radius 10 is built on every key drawn, and it rounds the
			// key corners.
			paint.setPathEffect(new CornerPathEffect(10));
			if (Notes.isBlackKey(note)) {
				// The colors are ARGB ints whose high byte 0x90 sets partial alpha, so the keys
				// stay translucent. enabled picks the pressed shade used by draw, and false picks
				// the idle shade baked into the bitmap.
				paint.setColor(enabled ? 0x90001020 : 0x900080F0);
			} else {
				paint.setColor(enabled ? 0x90202020 : 0x90FFFFFF);
			}
			g.drawPath(r, paint);
		}
	}

	public void update() {
	}

	public String getSoundName(int i) {
		// The index is not clamped; ArrayList.get throws IndexOutOfBoundsException outside 0 to
		// getSoundCount() - 1.
		SoundInstrument s = (SoundInstrument)sounds.get(i);
		return s.getName();
	}
	
	/**
	 * Gets the current active sound index
	 * @return the index into list of available sounds
	 */
	public int getSoundIndex() {
		// Always within the list, since selectSound is the only writer after construction.
		return soundIndex;
	}
	public String getSoundDescription(int i) {
		// Returns the display name, which drawSoundName paints as the label; it has the same index
		// range as getSoundName.
		SoundInstrument s = (SoundInstrument)sounds.get(i);
		return s.getDisplayName();
	}
	
	
	public int getSoundCount() {
		// 19 after construction, the number of presets loadSounds adds.
		return sounds.size();
	}
	
	
	private void updateLabel() {
		// The label is just the current preset's description drawn into the bitmap.
		drawSoundName();
	}
	
	public RectF getBottomArea() {
		// Returns the live object that the layout methods overwrite in place, so changes made by
		// the caller also move the label until the next rebuild.
		return bottomArea;
	}
	
    private void drawSoundName() {
    	// -20 is passed as the horizontal inset of bottomArea; the vertical inset is 0.
    	RectF drawArea = CanvasUtils.inset(bottomArea, -20, 0);
		Matrix m = new Matrix();
		// A 270 degree turn about the top-right corner followed by mapRect replaces drawArea with
		// the bounds of the turned rectangle, so its width and height swap and the text box runs
		// along the area's length.
		m.setRotate(270, drawArea.right, drawArea.top);
		m.mapRect(drawArea);
		Matrix mOld = new Matrix();
		// The current matrix is saved so the finally block can put it back.
		canvas.getMatrix(mOld);
		
		try {
			Matrix mNew = new Matrix();
			// A 90 degree turn about the new top-left corner brings the swapped box back over the
			// area, so text laid out horizontally in drawArea appears turned a quarter turn on
			// screen.
			mNew.setRotate(90, drawArea.left, drawArea.top);
			canvas.setMatrix(mNew);
	        CanvasUtils.drawText(canvas,
	        		drawArea,
	                getSoundDescription(getSoundIndex()), 
	                0xA0B0E0FF, 
	                Typeface.DEFAULT_BOLD, 
	                Paint.Align.LEFT, 1, 0, 0);
		} finally {
			// Restored in finally, so the canvas is left unrotated even if drawText throws.
			canvas.setMatrix(mOld);
		}
    }
    
    private void loadSounds() {
    	
        // Clearing first means a repeated call rebuilds the list instead of appending duplicates;
        // the add order below fixes indices 0 to 18.
        sounds.clear();

        int id = StringIds.snd_piano;
        String name = "snd_piano";
        // Each preset is made the same way: a SoundInstrument with the context, a name, a string
        // id and a count of configs, then fields set on the ChannelConfig from getConfig.
        SoundInstrument snd = new SoundInstrument(context, name, id, 1);
        ChannelConfig config = snd.getConfig(0);
        // Each config has three stages, topModulator, modulator and carrier, each with level,
        // waveform, ratio, fixedFrequency and attack, decay, sustain and release values; fields a
        // preset does not assign are left as getConfig returned them.
        config.topModulator.level = 0.1;
        config.topModulator.waveform = 0;
        config.topModulator.ratio = 2;
        config.topModulator.fixedFrequency = 0;
        config.topModulator.attack = 3;
        config.topModulator.decay = 2000;
        config.topModulator.sustain = 0;
        config.topModulator.release = 5000;
        config.modulator.level = 0.1;
        config.modulator.modulationType = ModulationType.PM;
        config.modulator.waveform = 0;
        config.modulator.ratio = 1;
        config.modulator.fixedFrequency = 0;
        config.modulator.attack = 3;
        config.modulator.decay = 0;
        config.modulator.sustain = 1;
        config.modulator.release = 5000;
        config.carrier.level = 1;
        config.carrier.modulationType = ModulationType.PM;
        config.carrier.waveform = 0;
        config.carrier.ratio = 1;
        config.carrier.fixedFrequency = 0;
        config.carrier.attack = 3;
        config.carrier.decay = 2600;
        config.carrier.sustain = 0;
        config.carrier.release = 700;

        // Index 0, the preset the constructor selects and the fallback used by selectSoundByName.
        sounds.add(snd);

        // -----------------------------------------
        // Organ
       
        id = StringIds.snd_organ;
        name = "snd_organ";
        snd = new SoundInstrument(context, name, id, 1);
        config = snd.getConfig(0);
        config.topModulator.level = 0;
        config.modulator.level = 0;
        config.carrier.level = 1;
        config.carrier.waveform = 100;
        // Seventeen harmonic weights for the organ carrier, used together with the waveform value
        // set just above.
        config.carrier.harmonics = new double[] {
        		.5, 1, 1, .7, .9, .4, .6, .1,
        		.5, 0, .2, 0, .5, 0, 0, 0,
        		.3, 
        };
        config.carrier.ratio = 1;
        config.carrier.attack = 30;
        config.carrier.decay = 1;
        config.carrier.sustain = 1;
        config.carrier.release = 500;


        // The organ explicitly switches the filter off.
        config.filter.enabled = false;

        sounds.add(snd);
        
        // -----------------------------------------
        // Harpsichord

        id = StringIds.snd_harpsichord;
        name = "snd_harpsichord";
        snd = new SoundInstrument(context, name, id, 1);
        config = snd.getConfig(0);
        config.topModulator.level = -1;
        config.modulator.level = 0.2;
        config.modulator.waveform = 0;
        config.modulator.ratio = 1;
        config.modulator.attack = 5;
        config.modulator.decay = 20;
        config.modulator.sustain = 0.7;
        config.modulator.release = 5000;
        config.carrier.level = 0.7;
        config.carrier.waveform = 1;
        config.carrier.ratio = 1;
        config.carrier.attack = 5;
        config.carrier.decay = 900;
        config.carrier.sustain = 0;
        config.carrier.release = 700;
        config.filter.enabled = false;
        
        // Harpsichord is index 2, using one config like most presets.
        sounds.add(snd);
        
        // -----------------------------------------
        // Flute
        
        id = StringIds.snd_flute;
        name = "snd_flute";
        snd = new SoundInstrument(context, name, id, 1);
        config = snd.getConfig(0);
        config.topModulator.level = 0;
        config.modulator.level = 0.1;
        config.modulator.ratio = 0;
        config.modulator.fixedFrequency = 4.4;
        config.modulator.attack = 1000;
        config.modulator.decay = 1000;
        config.carrier.sustain = 0;
        config.modulator.release = 200;
        config.carrier.level = 1;
        config.carrier.waveform = 2;
        config.carrier.modulationType = ModulationType.PM;
        config.carrier.ratio = 2;
        config.carrier.attack = 10;
        config.carrier.decay = 0;
        config.carrier.sustain = 1;
        config.carrier.release = 200;
        config.filter.enabled = false;

        // Flute is index 3.
        sounds.add(snd);

        // -----------------------------------------
        // Panflute

        id = StringIds.snd_panflute;
        name = "snd_panflute";
        snd = new SoundInstrument(context, name, id, 1);
        config = snd.getConfig(0);
        config.topModulator.level = 0.90;
        config.topModulator.waveform = 0;
        config.topModulator.ratio = 8;
        config.topModulator.attack = 100;
        config.topModulator.decay = 4000;
        config.topModulator.sustain = 0;
        config.topModulator.release = 4000;
        config.modulator.level = 0.15;
        config.modulator.modulationType = ModulationType.FM;
        config.modulator.waveform = 5;
        config.modulator.attack = 5;
        config.modulator.decay = 100;
        config.modulator.sustain = 0.1;
        config.modulator.release = 500;

        config.carrier.level = 1.0;
        config.carrier.modulationType = ModulationType.FM;
        config.carrier.waveform = 2;
        config.carrier.ratio = 2;
        config.carrier.attack = 50;
        config.carrier.decay = 0;
        config.carrier.sustain = 1;
        config.carrier.release = 100;
        config.filter.enabled = false;

        // Panflute is index 4; both its modulator and carrier use ModulationType.FM.
        sounds.add(snd);

        // ----------------------------------------------------------------------------------------
        // TRUMPET
        // ----------------------------------------------------------------------------------------

        id = StringIds.snd_trumpet;
        name = "snd_trumpet";
        snd = new SoundInstrument(context, name, id, 1);
        config = snd.getConfig(0);
        config.topModulator.level = 0;
        config.modulator.level = 0;
        config.modulator.waveform = 0;
        config.modulator.ratio = 0;
        config.modulator.fixedFrequency = 2.2;
        config.modulator.attack = 2000;
        config.modulator.decay = 100;
        config.modulator.sustain = 0;
        config.modulator.release = 100;
        config.carrier.level = 22;
        config.carrier.waveform = 3;
        config.carrier.ratio = 1;
        config.carrier.attack = 10;
        config.carrier.decay = 0;
        config.carrier.sustain = 1;
        config.carrier.release = 200;
        // Trumpet, index 5, is the only preset in this list that turns the filter on and gives it
        // cutoff, resonance and an envelope.
        config.filter.enabled = true;
        config.filter.cutoff = 5000;
        config.filter.resonance = 0.5;
        config.filter.envelopeAmount = -2;
        config.filter.attack = 50;
        config.filter.decay = 100;
        config.filter.sustain = 0;
        config.filter.release = 1000;
        
        sounds.add(snd);
       
        // ----------------------------------------------------------------------------------------
        // BELL
        // ----------------------------------------------------------------------------------------

        id = StringIds.snd_bells;
        name = "snd_bells";
        snd = new SoundInstrument(context, name, id, 1);
        config = snd.getConfig(0);
        config.topModulator.level = 0.3;
        config.topModulator.waveform = 0;
        config.topModulator.ratio = 1;
        config.topModulator.fixedFrequency = 0.5;
        config.topModulator.attack = 10;
        config.topModulator.decay = 5000;
        config.topModulator.sustain = 0;
        config.topModulator.release = 2000;
        config.modulator.level = 0.3;
        config.modulator.waveform = 0;
        config.modulator.ratio = 1;
        config.modulator.fixedFrequency = 0;
        config.modulator.attack = 10;
        config.modulator.decay = 5000;
        config.modulator.sustain = 0.2;
        config.modulator.release = 2000;
        config.carrier.level = 0.7;
        config.carrier.waveform = 0;
        config.carrier.ratio = 0.5;
        config.carrier.fixedFrequency = 0;
        config.carrier.attack = 10;
        config.carrier.decay = 5000;
        config.carrier.sustain = 0;
        config.carrier.release = 1600;

        // Bells is index 6.
        sounds.add(snd);
        
        // ----------------------------------------------------------------------------------------
        // XYLOPHONE
        // ----------------------------------------------------------------------------------------

        id = StringIds.snd_xylophone;
        name = "snd_xylophone";
        // Xylophone, index 7, is built with a count of 2, so it fills both getConfig(0) and
        // getConfig(1) below.
        snd = new SoundInstrument(context, name, id, 2);
        config = snd.getConfig(0);
        config.topModulator.level = 0;
        config.modulator.level = 0;
        config.carrier.level = 0.5;
        config.carrier.waveform = 1;
        config.carrier.ratio = 8;
    	config.carrier.fixedFrequency = 0;
        config.carrier.attack = 1;
        config.carrier.decay = 500;
        config.carrier.sustain = 0;
        config.carrier.release = 500;
        config.filter.enabled = false;
        // The second config of the xylophone, set up the same way as the first with its own ratio,
        // level and envelope.
        config = snd.getConfig(1);
        config.topModulator.level = 0;
        config.modulator.level = 0;
        config.carrier.level = 1.5;
        config.carrier.waveform = 1;
        config.carrier.ratio = 2;
    	config.carrier.fixedFrequency = 0;
        config.carrier.attack = 1;
        config.carrier.decay = 400;
        config.carrier.sustain = 0;
        config.carrier.release = 400;
        config.filter.enabled = false;

        sounds.add(snd);

        // ----------------------------------------------------------------------------------------
        // SITAR
        // ----------------------------------------------------------------------------------------

        id = StringIds.snd_sitar;
        name = "snd_sitar";
        snd = new SoundInstrument(context, name, id, 1);
        config = snd.getConfig(0);
        config.topModulator.level = 0.6;
        config.topModulator.waveform = 0;
        config.topModulator.ratio = 1;
        config.topModulator.fixedFrequency = 0;
        config.topModulator.attack = 3;
        config.topModulator.decay = 3000;
        config.topModulator.sustain = 0;
        config.topModulator.release = 2000;
        config.modulator.level = 0.4;
        config.modulator.waveform = 0;
        config.modulator.ratio = 1;
        config.modulator.attack = 5;
        config.modulator.decay = 3000;
        config.modulator.sustain = 0;
        config.modulator.release = 2000;
        config.carrier.level = 0.8;
        config.carrier.waveform = 0;
        config.carrier.ratio = 1;
        config.carrier.attack = 5;
        config.carrier.decay = 2000;
        config.carrier.sustain = 0;
        config.carrier.release = 900;
        config.filter.enabled = false;

        // Sitar is index 8.
        sounds.add(snd);

        // ----------------------------------------------------------------------------------------
        // VIOLIN
        // ----------------------------------------------------------------------------------------

        id = StringIds.snd_violin;
        name = "snd_violin";
        snd = new SoundInstrument(context, name, id, 1);
        config = snd.getConfig(0);
        config.topModulator.level = 0.03;
        config.topModulator.waveform = 0;
        config.topModulator.ratio = 0;
        config.topModulator.fixedFrequency = 4.4;
        config.topModulator.attack = 500;
        config.topModulator.decay = 500;
        config.topModulator.sustain = 0.1;
        config.topModulator.release = 500;
        config.modulator.level = 0.6;
        config.modulator.waveform = 0;
        config.modulator.modulationType = ModulationType.PM;
        config.modulator.ratio = 1;
        config.modulator.fixedFrequency = 0;
        config.modulator.attack = 100;
        config.modulator.decay = 2000;
        config.modulator.sustain = 0.8;
        config.modulator.release = 500;
        config.carrier.level = 1;
        config.carrier.waveform = 4;
        config.carrier.modulationType = ModulationType.PM;
        config.carrier.ratio = 1;
        config.carrier.fixedFrequency = 0;
        config.carrier.attack = 200;
        config.carrier.decay = 400;
        config.carrier.sustain = 0.8;
        config.carrier.release = 200;

        config.filter.enabled = false;
        // Violin is index 9.
        sounds.add(snd);
        
        // ----------------------------------------------------------------------------------------
        // WOW
        // ----------------------------------------------------------------------------------------

        id = StringIds.snd_wow;
        name = "snd_wow";
        snd = new SoundInstrument(context, name, id, 1);
        config = snd.getConfig(0);
        config.topModulator.level = 0.1;
        config.topModulator.waveform = 0;
        config.topModulator.ratio = 0;
        config.topModulator.fixedFrequency = 1;
        config.topModulator.attack = 300;
        config.topModulator.decay = 1000;
        config.topModulator.sustain = 0.8;
        config.topModulator.release = 500;
        config.modulator.level = 0.5;
        config.modulator.waveform = 0;
        config.modulator.ratio = 1;
        config.modulator.fixedFrequency = 0;
        config.modulator.attack = 300;
        config.modulator.decay = 1000;
        config.modulator.sustain = 0.8;
        config.modulator.release = 1000;
        config.carrier.level = 1;
        config.carrier.waveform = 0;
        config.carrier.ratio = 1;
        config.carrier.fixedFrequency = 0;
        config.carrier.attack = 10;
        config.carrier.decay = 0;
        config.carrier.sustain = 1;
        config.carrier.release = 500;
        config.filter.enabled = false;

        // Index 10.
        sounds.add(snd);

        // ----------------------------------------------------------------------------------------
        // CHURCH
        // ----------------------------------------------------------------------------------------

        id = StringIds.snd_church;
        name = "snd_church";
        snd = new SoundInstrument(context, name, id, 1);
        config = snd.getConfig(0);
        config.topModulator.level = 0.1;
        config.topModulator.waveform = 0;
        config.topModulator.ratio = 0.5;
        config.topModulator.fixedFrequency = 0.5;
        config.topModulator.attack = 10;
        config.topModulator.decay = 60;
        config.topModulator.sustain = 0;
        config.topModulator.release = 100;
        config.modulator.level = 0.2;
        config.modulator.waveform = 0;
        config.modulator.ratio = 1;
        config.modulator.attack = 50;
        config.modulator.decay = 10;
        config.modulator.sustain = 1;
        config.modulator.release = 1000;
        config.carrier.waveform = 2;
        config.carrier.ratio = 1;
        config.carrier.attack = 10;
        config.carrier.decay = 10;
        config.carrier.sustain = 1;
        config.carrier.release = 1000;
        config.filter.enabled = false;

        // Index 11.
        sounds.add(snd);

        // ----------------------------------------------------------------------------------------
        // SUPER MARIO
        // ----------------------------------------------------------------------------------------

        id = StringIds.snd_super_mario;
        name = "snd_super_mario";
        snd = new SoundInstrument(context, name, id, 1);
        config = snd.getConfig(0);
        config.topModulator.level = 0;
        config.topModulator.waveform = 0;
        config.topModulator.ratio = 2;
        config.topModulator.fixedFrequency = 0;
        config.topModulator.attack = 10;
        config.topModulator.decay = 0;
        config.topModulator.sustain = 1;
        config.topModulator.release = 100;
        config.modulator.level = 0.01;
        config.modulator.waveform = 0;
        config.modulator.ratio = 0.5;
        config.modulator.fixedFrequency = 0;
        config.modulator.attack = 10;
        config.modulator.decay = 0;
        config.carrier.sustain = 1;
        config.modulator.release = 100;
        config.carrier.level = 1;
        config.carrier.waveform = 1;
        config.carrier.ratio = 1;
        config.carrier.attack = 10;
        config.carrier.decay = 0;
        config.carrier.sustain = 1;
        config.carrier.release = 100;
        config.filter.enabled = false;

        // Index 12.
        sounds.add(snd);

        // ----------------------------------------------------------------------------------------
        // 4-4 FLOOR
        // ----------------------------------------------------------------------------------------
        
        id = StringIds.snd_44_floor;
        name = "snd_44_floor";
        // Index 13 is the other preset built with a count of 2; its second config is filled from
        // getConfig(1) further down.
        snd = new SoundInstrument(context, name, id, 2);
        config = snd.getConfig(0);
        config.topModulator.level = 0;
        config.topModulator.waveform = 0;
        config.topModulator.ratio = 1;
        config.topModulator.fixedFrequency = 0;
        config.topModulator.attack = 10;
        config.topModulator.decay = 0;
        config.topModulator.sustain = 1.0;
        config.topModulator.release = 2000;
        config.modulator.level = 0;
        config.modulator.waveform = 0;
        config.modulator.ratio = 2;
        config.modulator.fixedFrequency = 0;
        config.modulator.attack = 5;
        config.modulator.decay = 100;
        config.modulator.sustain = 0.2;
        config.modulator.release = 2000;
        config.carrier.level = 1;
        config.carrier.waveform = 1;
        config.carrier.ratio = 2;
        config.carrier.fixedFrequency = 0;
        config.carrier.attack = 5;
        config.carrier.decay = 500;
        config.carrier.sustain = 0;
        config.carrier.release = 500;
        config.filter.enabled = false;

        // Second config of the two-config preset at index 13.
        config = snd.getConfig(1);
        config.topModulator.level = 0;
        config.modulator.level = 0.1;
        config.modulator.waveform = 0;
        config.modulator.ratio = 0;
        config.modulator.fixedFrequency = 4.4;
        config.modulator.attack = 1000;
        config.modulator.decay = 1000;
        config.modulator.sustain = 0;
        config.modulator.release = 1000;
        config.carrier.level = 1;
        config.carrier.waveform = 1;
        config.carrier.ratio = 1;
        config.carrier.fixedFrequency = 0;
        config.carrier.attack = 5;
        config.carrier.decay = 0;
        config.carrier.sustain = 1;
        config.carrier.release = 2000;
        config.filter.enabled = false;

        sounds.add(snd);

        // ----------------------------------------------------------------------------------------
        // BLADE RUNNER
        // ----------------------------------------------------------------------------------------

        id = StringIds.snd_bladerunner;
        name = "snd_bladerunner";
        snd = new SoundInstrument(context, name, id, 1);
        config = snd.getConfig(0);
        config.topModulator.level = 0.05;
        config.topModulator.waveform = 0;
        config.topModulator.ratio = 0;
        config.topModulator.fixedFrequency = 2.2;
        config.topModulator.attack = 200;
        config.topModulator.decay = 4000;
        config.topModulator.sustain = 0;
        config.topModulator.release = 4000;
        config.modulator.level = 0.5;
        config.modulator.waveform = 0;
        config.modulator.ratio = 1;
        config.modulator.fixedFrequency = 0;
        config.modulator.attack = 700;
        config.modulator.decay = 500;
        config.modulator.sustain = 0.5;
        config.modulator.release = 4000;
        config.carrier.level = 1;
        config.carrier.waveform = 2;
        config.carrier.ratio = 1;
        config.carrier.fixedFrequency = 0;
        config.carrier.attack = 500;
        config.carrier.decay = 0;
        config.carrier.sustain = 1.0;
        config.carrier.release = 3000;

        // Index 14.
        sounds.add(snd);

        // ----------------------------------------------------------------------------------------
        // MOSQUITO
        // ----------------------------------------------------------------------------------------

        id = StringIds.snd_mosquito;
        name = "snd_mosquito";
        snd = new SoundInstrument(context, name, id, 1);
        config = snd.getConfig(0);
        config.topModulator.level = 0;
        config.modulator.level = 0.05;
        config.modulator.waveform = 0;
        config.modulator.ratio = 0;
        config.modulator.fixedFrequency = 8.8;
        config.modulator.attack = 1;
        config.modulator.decay = 1000;
        config.modulator.sustain = 0;
        config.modulator.release = 1000;
        config.carrier.level = 0.7;
        config.carrier.modulationType = ModulationType.FM;
        config.carrier.waveform = 3;
        config.carrier.ratio = 2;
        config.carrier.fixedFrequency = 0;
        config.carrier.attack = 30;
        config.carrier.decay = 0;
        config.carrier.sustain = 1;
        config.carrier.release = 500;

        // Index 15; its carrier uses ModulationType.FM.
        sounds.add(snd);
        
        // ----------------------------------------------------------------------------------------
        // EMERALD CITY
        // ----------------------------------------------------------------------------------------

        id = StringIds.snd_emerald;
        name = "snd_emerald";
        snd = new SoundInstrument(context, name, id, 1);
        config = snd.getConfig(0);
        config.topModulator.level = 0.1;
        config.topModulator.waveform = 0;
        config.topModulator.ratio = 1;
        config.topModulator.fixedFrequency = 0;
        config.topModulator.attack = 5;
        config.topModulator.decay = 0;
        config.topModulator.sustain = 1;
        config.topModulator.release = 3000;
        config.modulator.level = 0.5;
        config.modulator.modulationType = ModulationType.PM;
        config.modulator.waveform = 0;
        config.modulator.ratio = 1;
        config.modulator.fixedFrequency = 0;
        config.modulator.attack = 5;
        config.modulator.decay = 0;
        config.modulator.sustain = 1;
        config.modulator.release = 3000;
        config.carrier.level = 0.9;
        config.carrier.modulationType = ModulationType.PM;
        config.carrier.waveform = 0;
        config.carrier.ratio = 0;
        config.carrier.fixedFrequency = 1.1;
        config.carrier.attack = 30;
        config.carrier.decay = 4000;
        config.carrier.sustain = 0;
        config.carrier.release = 1600;

        // Index 16.
        sounds.add(snd);
        
        // ----------------------------------------------------------------------------------------
        // JBELLS
        // ----------------------------------------------------------------------------------------

        id = StringIds.snd_jbells;
        name = "snd_jbells";
        snd = new SoundInstrument(context, name, id, 1);
        config = snd.getConfig(0);
        config.topModulator.level = 0;
        config.modulator.level = 0.01;
        // This is the only preset here whose modulator uses ModulationType.AM.
        config.modulator.modulationType = ModulationType.AM;
        config.modulator.waveform = 0;
        config.modulator.ratio = 0;
        config.modulator.fixedFrequency = 2;
        config.modulator.attack = 1;
        config.modulator.decay = 1000;
        config.modulator.sustain = 0;
        config.modulator.release = 5000;
        config.carrier.level = 1;
        config.carrier.modulationType = ModulationType.FM;
        config.carrier.waveform = 2;
        config.carrier.ratio = 4;
        config.carrier.fixedFrequency = 0;
        config.carrier.attack = 1;
        config.carrier.decay = 1500;
        config.carrier.sustain = 1;
        config.carrier.release = 1500;

        // Index 17.
        sounds.add(snd);
        
        // ----------------------------------------------------------------------------------------
        // BOTTLES
        // ----------------------------------------------------------------------------------------

        id = StringIds.snd_bottles;
        name = "snd_bottles";
        snd = new SoundInstrument(context, name, id, 1);
        config = snd.getConfig(0);
        config.topModulator.level = 0.3;
        config.topModulator.waveform = 5;
        config.topModulator.attack = 0;
        config.topModulator.decay = 8;
        config.topModulator.sustain = 0;
        config.topModulator.release = 8;
        config.modulator.level = 0.1;
        config.modulator.modulationType = ModulationType.PM;
        config.modulator.waveform = 0;
        config.modulator.ratio = 4;
        config.modulator.fixedFrequency = 8;
        config.modulator.attack = 0;
        config.modulator.decay = 0;
        config.modulator.sustain = 1;
        config.modulator.release = 5000;
        config.carrier.level = 1;
        config.carrier.modulationType = ModulationType.PM;
        config.carrier.waveform = 2;
        config.carrier.ratio = 2;
        config.carrier.fixedFrequency = 0;
        config.carrier.attack = 0;
        config.carrier.decay = 300;
        config.carrier.sustain = 0;
        config.carrier.release = 300;

        // The last add, index 18, so getSoundCount returns 19 and selectSound clamps to 0 through
        // 18.
        sounds.add(snd);
    }
}
