/*
 * Lays out one strip of keys inside a rectangle and turns them into hit areas and drawable
 * outlines. The constructor computes one RectF per key: each white key fills a row, and each black
 * key straddles the boundary between rows on one side. It then builds a Path per rect, and rect
 * number i and path number i both belong to key firstIndex + i. indexAt maps a touch point to a
 * key, preferring the later key where two rects overlap, while containsIndex and getPath let
 * callers test and draw keys by that numbering.
 */
package com.solrilia.android.musiclights;

import android.graphics.Path;
import android.graphics.RectF;

import com.solrilia.android.synth.Notes;
import com.solrilia.util.android.AndroidUtils;

import java.util.ArrayList;

public class KeyboardLayout {

    private final RectF bounds;

    /**
     * Every key's bottom edge is cut to one pixel above this value, which trims keys that hang
     * below the bounds.
     */
    private final float maxBottom;

    private final int firstIndex;

    /**
     * Number of white-key rows; the loop stops at the first white key that would need row
     * rowCount.
     */
    private final int rowCount;

    /**
     * When true, row 0 is at the bottom and black keys sit on the left edge instead of the right.
     */
    private final boolean reversed;

    private final ArrayList rects;

    private float inset;

    private final ArrayList paths;

    /**
     * Scratch arrays for one white-key outline. 8 is the most points an outline can have; for
     * example, the non-reversed case with black keys on both sides uses the top-left corner plus 3
     * points for the top notch, 3 for the bottom notch, and the bottom-left corner.
     */
    private final float[] polyX = new float[8];

    private final float[] polyY = new float[8];

    public KeyboardLayout(RectF controlRect, float maxBottom, int firstIndex, int rowCount, boolean reversed, float inset) {
        this.bounds = controlRect;
        this.maxBottom = maxBottom;
        this.firstIndex = firstIndex;
        this.rowCount = rowCount;
        this.reversed = reversed;
        this.inset = inset;
        this.rects = new ArrayList();
        this.paths = new ArrayList();
        computeRects();
    }

    private void computeRects() {
        // Example: a 200 by 700 area with rowCount 7 gives rowHeight 100, and black keys 100 wide
        // and 60 high, both truncated to whole pixels.
        float rowHeight = bounds.height() / rowCount;
        float blackKeyWidth = 50 * bounds.width() / 100;
        blackKeyWidth = (int) blackKeyWidth;
        float blackKeyHeight = 60 * rowHeight / 100;
        blackKeyHeight = (int) blackKeyHeight;
        rects.clear();
        int rowNo = 0;
        int index = firstIndex;
        while (true) {
            float normKeyLeft = bounds.left;
            float normKeyRight = bounds.right;
            // rowNo counts the white keys placed so far, so y0 is the row of the next white key;
            // reversed layouts fill rows from the bottom up.
            float y0 = bounds.top + (reversed ? (rowCount - rowNo - 1) * rowHeight : rowNo * rowHeight);
            float y1 = y0 + rowHeight;
            if (Notes.isBlackKey(index)) {
                if (reversed) {
                    normKeyLeft = bounds.left;
                    normKeyRight = bounds.left + blackKeyWidth;
                    // Centres the black key on the bottom of the next white key's row, which is
                    // the top of the previous white key.
                    y0 = y0 + rowHeight - blackKeyHeight / 2;
                } else {
                    normKeyLeft = bounds.right - blackKeyWidth;
                    normKeyRight = bounds.right;
                    // Centres the black key on the top edge of the next white key's row, the
                    // boundary with the previous white key.
                    y0 -= blackKeyHeight / 2;
                }
                y1 = y0 + blackKeyHeight;
            } else if (rowNo < rowCount) {
                ++rowNo;
            } else {
                break;
            }
            // The top is clamped to 1 in absolute coordinates, not to bounds.top, and the bottom
            // to one pixel above maxBottom.
            if (y0 < 1) y0 = 1;
            if (y1 > maxBottom - 1) {
                y1 = maxBottom - 1;
            }
            rects.add(new RectF(normKeyLeft, y0, normKeyRight, y1));
            // index advances once per added rect, which keeps rect i on key firstIndex + i.
            ++index;
        }
        buildPaths();
    }

    private void buildPaths() {
        paths.clear();
        final int rectsCount = rects.size();
        for (int rectNo = 0; rectNo < rectsCount; rectNo++) {
            final int midiNoteNo = firstIndex + rectNo;
            if (Notes.isBlackKey(midiNoteNo)) {
                final Path blackKeyPath = new Path();
                // A copy is adjusted so that the stored rect, still used by indexAt, keeps its
                // size.
                RectF rect = new RectF((RectF) rects.get(rectNo));
                AndroidUtils.expandRect(rect, -inset, -inset);
                blackKeyPath.addRect(rect, Path.Direction.CW);
                paths.add(blackKeyPath);
            } else {
                final RectF prevRect;
                // A neighbour only counts when it is a black key and lies inside this layout; the
                // rectNo tests stop lookups before the first rect or after the last.
                if (Notes.isBlackKey(midiNoteNo - 1) && rectNo > 0) {
                    prevRect = (RectF) rects.get(rectNo - 1);
                } else {
                    prevRect = null;
                }
                final RectF nextRect;
                if (Notes.isBlackKey(midiNoteNo + 1) && rectNo < rectsCount - 1) {
                    nextRect = (RectF) rects.get(rectNo + 1);
                } else {
                    nextRect = null;
                }
                RectF rect = (RectF) rects.get(rectNo);
                int pointCount = 4;
                // Reversed: the outline starts on the left edge below the black key above, steps
                // around it to the top edge, and runs down the right edge. It then steps around
                // the black key below, with inset offsets leaving a gap beside each black key.
                if (reversed) {
                    int n = 0;
                    if (nextRect != null) {
                        polyX[0] = rect.left + inset;
                        polyY[0] = nextRect.bottom + inset;
                        polyX[1] = nextRect.right + inset;
                        polyY[1] = nextRect.bottom + inset;
                        polyX[2] = nextRect.right + inset;
                        polyY[2] = rect.top + inset;
                        n = 3;
                    } else {
                        polyX[0] = rect.left + inset;
                        polyY[0] = rect.top + inset;
                        n = 1;
                    }
                    polyX[n] = rect.right - inset;
                    polyY[n] = rect.top + inset;
                    n++;
                    polyX[n] = rect.right - inset;
                    polyY[n] = rect.bottom - inset;
                    n++;
                    if (prevRect != null) {
                        polyX[n] = prevRect.right + inset;
                        polyY[n] = rect.bottom - inset;
                        n++;
                        polyX[n] = prevRect.right + inset;
                        polyY[n] = prevRect.top - inset;
                        n++;
                        polyX[n] = rect.left + inset;
                        polyY[n] = prevRect.top - inset;
                        pointCount = n + 1;
                    } else {
                        polyX[n] = rect.left + inset;
                        polyY[n] = rect.bottom - inset;
                        pointCount = n + 1;
                    }
                } else // non-reversed layout
                {
                    // Non-reversed: from the top-left corner the outline steps around the black
                    // key straddling the top on the right, then around the one straddling the
                    // bottom. Inset offsets on the black-key side leave a gap between white and
                    // black outlines.
                    int n = 0;
                    polyX[0] = rect.left + inset;
                    polyY[0] = rect.top + inset;
                    if (prevRect != null) {
                        polyX[1] = prevRect.left - inset;
                        polyY[1] = rect.top + inset;
                        polyX[2] = prevRect.left - inset;
                        polyY[2] = prevRect.bottom + inset;
                        polyX[3] = prevRect.right - inset;
                        polyY[3] = prevRect.bottom + inset;
                        n = 4;
                    } else {
                        polyX[1] = rect.right - inset;
                        polyY[1] = rect.top + inset;
                        n = 2;
                    }
                    if (nextRect != null) {
                        polyX[n] = nextRect.right - inset;
                        polyY[n] = nextRect.top - inset;
                        n++;
                        polyX[n] = nextRect.left - inset;
                        polyY[n] = nextRect.top - inset;
                        n++;
                        polyX[n] = nextRect.left - inset;
                        polyY[n] = rect.bottom - inset;
                        n++;
                    } else {
                        polyX[n] = rect.right - inset;
                        polyY[n] = rect.bottom - inset;
                        n++;
                    }
                    polyX[n] = rect.left + inset;
                    polyY[n] = rect.bottom - inset;
                    pointCount = n + 1;
                }
                final Path path = new Path();
                path.moveTo(polyX[0], polyY[0]);
                for (int n = 1; n < pointCount; n++) {
                    path.lineTo(polyX[n], polyY[n]);
                }
                path.lineTo(polyX[0], polyY[0]); //close
                path.close();
                paths.add(path);
            }
        }
    }

    public int getRectCount() {
        return rects.size();
    }

    /**
     * Scans rects in key order and returns -1 when no rect contains the point. When a white rect
     * contains the point and the next rect does too, the next key wins. An overlap with the black
     * key before it is caught earlier because that rect comes first in the scan.
     */
    public int indexAt(float x, float y) {
        int size = rects.size();
        for (int i = 0; i < size; i++) {
            int index = firstIndex + i;
            if (((RectF) rects.get(i)).contains(x, y)) {
                if (!Notes.isBlackKey(index)) {
                    int i1 = i + 1;
                    if (i1 >= size) {
                        return index;
                    }
                    if (((RectF) rects.get(i1)).contains(x, y)) {
                        return index + 1;
                    }
                }
                return index;
            }
        }
        return -1;
    }

    /**
     * Paths are indexed like rects, so rectNo must lie in 0 to getRectCount() - 1, or ArrayList
     * throws.
     */
    public Path getPath(int rectNo) {
        return (Path) paths.get(rectNo);
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    /**
     * Half-open range: firstIndex is inside, and firstIndex + getRectCount() is not.
     */
    public boolean containsIndex(int keyIndex) {
        return !(keyIndex < firstIndex) && keyIndex < firstIndex + getRectCount();
    }
}
