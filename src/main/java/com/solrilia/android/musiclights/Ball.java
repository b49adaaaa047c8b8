/*
 * Holds the state shared by moving lights: position, ARGB color, two per-axis timing values whose
 * meaning each subclass sets, and the previous and smoothed audio level, both starting at zero.
 */
package com.solrilia.android.musiclights;

import android.graphics.PointF;

class Ball {
	final LightShow owner;
	public float x;
	public float y;
	public int color;
	public long periodX;
	public long periodY;
	public float prevLevel;
	public float smoothedLevel;

	public Ball(LightShow owner, PointF point, int color, long periodX, long periodY) {
		this.owner = owner;
		x = point.x;
		y = point.y;
		this.color = color;
		this.periodX = periodX;
		this.periodY = periodY;
		smoothedLevel = 0;
		prevLevel = 0;
	}
}
