/*
 * Holds two integer resource identifiers as compile-time constants.
 */
package com.solrilia.android.musiclights;

public final class ResourceIds {

    public static final int homeads = 2130968576;
    public static final int settins = 2130968577;

}
