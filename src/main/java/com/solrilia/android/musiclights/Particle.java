/*
 * A light that belongs to a ParticleField, taking the field's owning show as its owner.
 */
package com.solrilia.android.musiclights;

import android.graphics.PointF;

class Particle extends Ball {
	final ParticleField field;

	public Particle(ParticleField owner, PointF point, int color, long periodX, long periodY) {
		super(owner.owner, point, color, periodX, periodY);
		this.field = owner;
	}
}
