/*
 * Draws 77 glowing dots onto an offscreen bitmap that is never cleared between frames but only
 * faded, which leaves trails. resize makes a new black bitmap and respawns the dots inside it.
 * update moves each dot, using its periodX and periodY as velocity, and sets its alpha from the
 * level of light 0, 1 or 3. draw paints the dots into the bitmap and copies it onto the target
 * canvas. The synchronized methods share the size, bitmap and particle list.
 */
package com.solrilia.android.musiclights;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

class ParticleField {
	final LightShow owner;
	private int width;
	private int height;
	private Bitmap buffer;
	private Canvas bufferCanvas;
	/**
	 * Particle i uses i mod 3 to pick both its glow color and the light whose level sets its
	 * alpha.
	 */
	private List particles;
	private Paint particlePaint;
	/**
	 * Each runs from opaque white at the centre to a fully transparent color at radius 4.
	 */
	private RadialGradient redGlow, yellowGlow, blueGlow;
	private Matrix shaderMatrix;

	public ParticleField(LightShow owner) {
		this.owner = owner;
		// Starts at a fixed size so the bitmap and particles exist before the view's real size
		// arrives.
		resize(480, 800);
		particlePaint = new Paint();
		particlePaint.setAntiAlias(true);
		redGlow = new RadialGradient(0, 0, 4, 0xffffffff, 0x00ff0000, Shader.TileMode.CLAMP);
		yellowGlow = new RadialGradient(0, 0, 4, 0xffffffff, 0x00ffff00, Shader.TileMode.CLAMP);
		blueGlow = new RadialGradient(0, 0, 4, 0xffffffff, 0x000000ff, Shader.TileMode.CLAMP);
		shaderMatrix = new Matrix();
	}

	/**
	 * Velocities are in thousandths of a pixel per update. nextInt(4000) - 2000 gives -2000 to
	 * 1999, and pushing it 1000 away from zero gives -3000 to -1001 or 1000 to 2999, so each dot
	 * moves between 1 and just under 3 pixels per update. nextInt fails on a zero width or height.
	 */
	private void spawnParticles() {
		Random rnd = new Random();
		particles = Collections.synchronizedList(new ArrayList());
		for (int i = 0; i < 77; i++) {
			PointF point = new PointF(rnd.nextInt(this.width), rnd.nextInt(this.height));
			int periodX = rnd.nextInt(4000) - 2000;
			if (periodX >= 0) {
				periodX += 1000;
			} else {
				periodX -= 1000;
			}
			int periodY = rnd.nextInt(4000) - 2000;
			if (periodY >= 0) {
				periodY += 1000;
			} else {
				periodY -= 1000;
			}
			Particle ball = new Particle(this, point, 0xff0090f0, periodX, periodY);
			this.particles.add(ball);
		}
	}

	/**
	 * When the next step would leave 0 to size, the velocity is flipped before moving: x 479.5
	 * with w 480 and vx 1.5 would reach 481, so vx becomes -1.5 and x moves to 478.
	 */
	private synchronized void updateParticles() {
		int w = this.width;
		int h = this.height;
		for (int i = 0; i < this.particles.size(); i++) {
			float newX = ((Particle) particles.get(i)).x + ((Particle) particles.get(i)).periodX / 1000.f;
			if ((newX < 0) || (newX >= w)) {
				((Particle) particles.get(i)).periodX *= -1;
			}
			float newY = ((Particle) particles.get(i)).y + ((Particle) particles.get(i)).periodY / 1000.f;
			if ((newY < 0) || (newY >= h)) {
				((Particle) particles.get(i)).periodY *= -1;
			}

			((Particle) particles.get(i)).x += ((Particle) particles.get(i)).periodX / 1000.f;
			((Particle) particles.get(i)).y += ((Particle) particles.get(i)).periodY / 1000.f;

			float alpha = 0;
			switch (i % 3) {
			case 0:
				alpha = this.owner.balls[0].smoothedLevel;
				break;
			case 1:
				alpha = this.owner.balls[1].smoothedLevel;
				break;
			case 2:
				alpha = this.owner.balls[3].smoothedLevel;
				break;
			default:
				alpha = 0;
			}
			// Scales the level by 100 and caps it at 255: 1.2 gives 120 and 3 gives 255. The
			// result is then smoothed 4:1 like the lights, so it stays within 0 to 255.
			alpha = Math.min(0xFF, alpha * 100);
			((Particle) particles.get(i)).smoothedLevel = (((Particle) particles.get(i)).prevLevel * 4 + alpha) / 5;
			((Particle) particles.get(i)).prevLevel = ((Particle) particles.get(i)).smoothedLevel;
		}
	}

	private synchronized void drawParticles() {
		// fade out the previous frame
		this.bufferCanvas.drawColor(0x02000000);

		// draw the particles
		for (int i = 0, n = this.particles.size(); i < n; i++) {
			Shader shader = null;
			switch (i % 3) {
			case 0:
				shader = redGlow;
				break;
			case 1:
				shader = yellowGlow;
				break;
			case 2:
				shader = blueGlow;
				break;
			default:
				shader = null;
			}
			// Moves the gradient's centre onto the particle. Beyond radius 4, CLAMP keeps the
			// transparent end color, so only the inner 4 pixels of the 10-pixel circle show.
			this.shaderMatrix.reset();
			this.shaderMatrix.setTranslate(((Particle) particles.get(i)).x, ((Particle) particles.get(i)).y);
			shader.setLocalMatrix(this.shaderMatrix);
			this.particlePaint.setShader(shader);
			// Paint alpha scales the shader's colors, so a particle whose level is 0 is invisible.
			this.particlePaint.setAlpha((int) ((Particle) particles.get(i)).smoothedLevel);
			bufferCanvas.drawCircle(((Particle) particles.get(i)).x, ((Particle) particles.get(i)).y, 10,
					this.particlePaint);
		}
	}

	public void update() {
		updateParticles();
	}

	/**
	 * Adds a fade and a particle pass on every call, even when update has not run.
	 */
	public void draw(Canvas canvas) {
		// draw to buffer
		drawParticles();

		// paint buffer onto target canvas
		canvas.drawBitmap(buffer, 0, 0, null);
	}

	/**
	 * Clears the new bitmap to opaque black and respawns the particles, so every position lies
	 * inside the new size.
	 */
	public synchronized void resize(int width, int height) {
		this.width = width;
		this.height = height;
		buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(buffer);
		bufferCanvas.drawColor(0xff000000);
		spawnParticles();
	}
}
