/*
 * Draws one of the show's four lights. update places the light in a grid cell of the show's bounds
 * with a sine wobble, sets its rotation from the clock and its radius from its smoothed level, and
 * feeds that radius into the show's shared level and gain. draw then renders the current shape at
 * that position, size and angle. Shape 0 is a circle, 3 a heart, 4 a flower, 5 a UFO and 6 a teddy
 * bear; any other value gives a pointed polygon. The scratch points, path, bounds and matrix are
 * reused by every draw.
 */
package com.solrilia.android.musiclights;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Path.FillType;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;

class ShapeBall extends Ball {
	/**
	 * Chooses the grid cell and, when odd, mirrors the motion and spin direction.
	 */
	public int index;
	public int shape;
	public float angle;
	/**
	 * Set only by update and read by draw.
	 */
	private float radius;
	private PointF point1;

	private PointF point2;

	private PointF point3;

	private Paint fillPaint;

	private Path path;

	private RectF bounds;

	private Matrix transform;

	/**
	 * Starts at (0, 0); update moves it into its grid cell.
	 */
	public ShapeBall(LightShow owner, int ballIndex, int color, long periodX, long periodY) {
		super(owner, new PointF(), color, periodX, periodY);
		this.index = ballIndex;
		this.shape = 0;
		this.angle = 0;
		fillPaint = new Paint();
		fillPaint.setStyle(Style.FILL);
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(this.color);
		fillPaint.setAlpha(Color.alpha(this.color));
		path = new Path();
		path.setFillType(FillType.WINDING);
		point1 = new PointF();
		point2 = new PointF();
		point3 = new PointF();
		bounds = new RectF();
		transform = new Matrix();
	}

	@SuppressLint("FloatMath")
	public void update() {
		// update x
		long now = this.owner.getElapsedTime();
		// With four lights, cols = 2 and rows = 2, so index 3 sits in column 2, row 2.
		int cols = (int) Math.sqrt(this.owner.balls.length);
		int rows = this.owner.balls.length / cols;
		int col = this.index % cols + 1;
		int row = this.index / cols + 1;
		// The phase is the time within the period: with periodX 20000 and now 5000 this is
		// sin(π/2) = 1.
		float x = FloatMath.sin((now % this.periodX) * (float) (Math.PI * 2) / this.periodX);
		if (this.index % 2 != 0) {
			x = -x;
		}
		// Cell centres sit at width × col / (cols + 1), and the wobble amplitude is half the gap
		// between them: for width 480 and cols 2, column 1 centres at 160 and swings from 80 to
		// 240.
		float left = this.owner.bounds.width() * col / (cols + 1);
		this.x = left + x * this.owner.bounds.width() / (2 * (cols + 1));

		float y = FloatMath.sin((now % this.periodY) * (float) (Math.PI * 2) / this.periodY);
		if (this.index % 2 != 0) {
			y = -y;
		}
		float top = this.owner.bounds.height() * row / (rows + 1);
		this.y = top + y * this.owner.bounds.height() / (2 * (rows + 1));

		// One full turn per periodX, with odd indexes spinning the other way from even ones.
		if (this.index % 2 != 0) {
			this.angle = (float) (2 * Math.PI * (now % this.periodX) / this.periodX);
		} else {
			this.angle = (float) (-2 * Math.PI * (now % this.periodX) / this.periodX);
		}
		float volume = this.smoothedLevel;
		// The radius grows with the log of volume, normalised by log 64. Volume 0 gives 0, and
		// volume 63 gives scale × sensitivity × 2 × gain.
		radius = this.owner.sensitivity * 2 * this.owner.gain
				* (float) (this.owner.scale * Math.log(1 + volume) / Math.log(64));
		// All four lights feed this one average, each moving it 1/1000 of the way toward its own
		// radius.
		this.owner.level = (this.owner.level * 999 + this.radius) / 1000;
		// Gain falls as the long-run level rises: at level 0 it is 2.3, and at level scale / 2 it
		// is 2.3 / 2 = 1.15.
		this.owner.gain = 2.3f * this.owner.scale / (this.owner.scale + 2 * this.owner.level);
	}

	public void draw(Canvas canvas) {
		if (this.shape == 0) {
			// Skips circles of radius 1 or less; the other shapes are drawn at any size.
			if (radius > 1) {
				canvas.drawCircle(this.x, this.y, radius, fillPaint);
			}
		} else if (this.shape == 3) {
			// heart
			owner.polarPoint(this.x, this.y, radius, this.angle, point1);
			path.reset();
			// point1 is the tip on the angle. Two cubic curves run from it to the centre, with
			// control points mirrored on either side of the angle, and the second moveTo starts
			// again at the tip.
			owner.polarPoint(this.x, this.y, radius * 1.5f, (float) (angle + Math.PI / 2), point2);
			owner.polarPoint(this.x, this.y, radius * 1.0f, (float) (angle + 4 * Math.PI / 5), point3);
			path.moveTo(point1.x, point1.y);
			path.cubicTo(point2.x, point2.y, point3.x, point3.y, this.x, this.y);
			owner.polarPoint(this.x, this.y, radius * 1.5f, (float) (angle - Math.PI / 2), point2);
			owner.polarPoint(this.x, this.y, radius * 1.0f, (float) (angle - 4 * Math.PI / 5), point3);
			path.moveTo(point1.x, point1.y);
			path.cubicTo(point2.x, point2.y, point3.x, point3.y, this.x, this.y);
			canvas.drawPath(path, fillPaint);
		} else if (this.shape == 4) {
			// flower
			float ovalWidth = radius * 1.2f;
			// Each petal is an oval 1.2 radii long and a third of that thick, starting at the
			// centre and running outward.
			float ovalHeight = ovalWidth / 3;
			bounds.left = 0;
			bounds.right = ovalWidth;
			bounds.top = ovalHeight / 2;
			bounds.bottom = -ovalHeight / 2;
			// Matrix rotations take degrees, so the radian angle is converted.
			float _angle = (float) (this.angle * 180 / Math.PI);
			// Eleven petals spaced 360 / 11 ≈ 32.7 degrees apart; rotating before translating
			// pivots each petal on the centre.
			for (int i = 0, n = 11; i < n; i++) {
				transform.reset();
				transform.setRotate(_angle);
				transform.postTranslate(this.x, this.y);
				path.reset();
				path.addOval(bounds, Direction.CW);
				path.transform(transform);
				canvas.drawPath(path, fillPaint);
				_angle += 360f / n;
			}
		} else if (this.shape == 5) {
			// UFO
			float _angle = (float) (this.angle * 180 / Math.PI);
			path.reset();
			// Built around the origin: a flat saucer 2r wide and r/3 tall, a dome r wide and 2r/3
			// tall raised by r/8, two antennae with round tips, and three legs. The whole path is
			// then rotated and moved onto the light.
			bounds.set(-radius, -radius / 6, radius, radius / 6);
			path.addOval(bounds, Direction.CW);
			bounds.set(-radius / 2, -radius / 3, radius / 2, radius / 3);
			bounds.offset(0, -radius / 8);
			path.addOval(bounds, Direction.CW);

			path.moveTo(0, 0);
			path.lineTo(-radius / 2 - radius / 20, -radius / 2);
			path.lineTo(-radius / 2 + radius / 20, -radius / 2);
			path.lineTo(0, 0);
			path.addCircle(-radius / 2, -radius / 2, radius / 15, Direction.CW);
			path.moveTo(0, 0);
			path.lineTo(radius / 2 - radius / 20, -radius / 2);
			path.lineTo(radius / 2 + radius / 20, -radius / 2);
			path.lineTo(0, 0);
			path.addCircle(radius / 2, -radius / 2, radius / 15, Direction.CW);

			path.moveTo(0, 0);
			path.lineTo(-radius / 2 + radius / 20, radius / 3);
			path.lineTo(-radius / 2 - radius / 20, radius / 3);
			path.lineTo(0, 0);
			path.moveTo(0, 0);
			path.lineTo(radius / 20, radius / 3);
			path.lineTo(-radius / 20, radius / 3);
			path.lineTo(0, 0);
			path.moveTo(0, 0);
			path.lineTo(radius / 2 + radius / 20, radius / 3);
			path.lineTo(radius / 2 - radius / 20, radius / 3);
			path.lineTo(0, 0);

			transform.reset();
			transform.setRotate(_angle);
			transform.postTranslate(this.x, this.y);
			path.transform(transform);
			canvas.drawPath(path, fillPaint);

			// The three windows are drawn black in a second pass, and the paint color is restored
			// afterward so later draws keep the light's color.
			path.reset();
			path.addCircle(-radius / 4, -radius / 5, radius / 15, Direction.CW);
			path.addCircle(0, -radius / 5, radius / 15, Direction.CW);
			path.addCircle(radius / 4, -radius / 5, radius / 15, Direction.CW);

			transform.reset();
			transform.setRotate(_angle);
			transform.postTranslate(this.x, this.y);
			path.transform(transform);

			int color = fillPaint.getColor();
			fillPaint.setColor(0xFF000000);
			canvas.drawPath(path, fillPaint);
			fillPaint.setColor(color);
		} else if (this.shape == 6) {
			// teddy bear
			float _angle = (float) (this.angle * 180 / Math.PI);
			// Built around the origin with the head at the centre and the body below it, then
			// rotated and moved onto the light like the UFO.
			path.reset();

			// head
			path.addCircle(0, 0, radius * 0.9f, Direction.CW);

			// ears
			path.addCircle(-radius * 0.6f, -radius * 0.6f, radius * 0.5f, Direction.CW);
			path.addCircle(radius * 0.6f, -radius * 0.6f, radius * 0.5f, Direction.CW);

			// body and paws
			path.addCircle(0, radius * 3 / 2, radius, Direction.CW);
			path.addCircle(-radius, radius * 1.1f, radius * 0.3f, Direction.CW);
			path.addCircle(radius, radius * 1.1f, radius * 0.3f, Direction.CW);

			// feet
			bounds.set(radius * 0.3f, radius * 1.8f, radius * 1.7f, radius * 2.6f);
			// Each foot oval is first tilted 30 degrees about its own centre, in opposite
			// directions, before the whole path turns.
			path.addPath(LightShow.rotatedOval(bounds, -30, Direction.CW));
			bounds.set(-radius * 1.7f, radius * 1.8f, -radius * 0.3f, radius * 2.6f);
			path.addPath(LightShow.rotatedOval(bounds, 30, Direction.CW));

			transform.reset();
			transform.setRotate(_angle);
			transform.postTranslate(this.x, this.y);
			path.transform(transform);
			canvas.drawPath(path, fillPaint);
		} else {
			// polygons
			path.reset();
			float _angle = this.angle;
			owner.polarPoint(this.x, this.y, radius, _angle, point1);
			path.moveTo(point1.x, point1.y);
			// Shape 2 gives 5 points and every other value 4. Points alternate between the full
			// radius and 0.7r every π/n, and after 2n steps the path is back at the start. For 4
			// points, 0.7 is close to cos 45° ≈ 0.707, so shape 1 comes out nearly square.
			int n = (this.shape == 2) ? 5 : 4;
			float r1 = radius * 0.7f;
			for (int i = 0; i < n; i++) {
				_angle += Math.PI / n;
				owner.polarPoint(this.x, this.y, r1, _angle, point1);
				path.lineTo(point1.x, point1.y);
				_angle += Math.PI / n;
				owner.polarPoint(this.x, this.y, radius, _angle, point1);
				path.lineTo(point1.x, point1.y);
			}
			canvas.drawPath(path, fillPaint);
		}
	}
}
