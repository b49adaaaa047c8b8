package com.solrilia.android.musiclights;

import android.graphics.PointF;

/**
 * A background dot. Its periodX and periodY hold a signed velocity in thousandths of a pixel per
 * update.
 */
class Particle extends Ball {
	final ParticleField owner3;

	public Particle(ParticleField owner, PointF point, int c, long qx, long qy) {
		super(owner.owner, point, c, qx, qy);
		this.owner3 = owner;
	}
}
