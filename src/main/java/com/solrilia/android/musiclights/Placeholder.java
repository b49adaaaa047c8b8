/*
 * Empty final class with no fields, methods or explicit constructors.
 */
package com.solrilia.android.musiclights;

public final class Placeholder {
}
