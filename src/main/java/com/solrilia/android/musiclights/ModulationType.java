/*
 * Modulation choices for a BandConfig stage; PM is the default there.
 */
package com.solrilia.android.musiclights;

public enum ModulationType
{
	PM,
	FM,
	AM;
};
