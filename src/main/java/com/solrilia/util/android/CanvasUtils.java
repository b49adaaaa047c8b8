package com.solrilia.util.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

public class CanvasUtils {

	/**
	 * Returns a new rect moved in by dx on the left and right and dy on the top and bottom.
	 */
	public static RectF inset(RectF rect, float dx, float dy) {
		RectF result = new RectF(rect);
		result.inset(dx, dy);
		return result;
	}

	public static void drawText(Canvas canvas, RectF rect, String text, int color, Typeface typeface,
			Paint.Align align, float scale, float dx, float dy) {
		drawTextInRect(canvas, new Paint(Paint.ANTI_ALIAS_FLAG), rect, text, color, typeface, align, scale, dx, dy);
	}

	/**
	 * Draws one line of text as tall as scale times the rect's height, narrowed to fit its width,
	 * centered vertically and placed by align, then moved by dx and dy.
	 */
	public static void drawTextInRect(Canvas canvas, Paint paint, RectF rect, String text, int color,
			Typeface typeface, Paint.Align align, float scale, float dx, float dy) {
		paint.setColor(color);
		paint.setTypeface(typeface);
		paint.setTextAlign(align);
		paint.setTextSize(Math.max(1, rect.height() * scale));
		float width = paint.measureText(text);
		if (width > rect.width() && rect.width() > 0) {
			paint.setTextSize(paint.getTextSize() * rect.width() / width);
		}
		float x = (align == Paint.Align.LEFT) ? rect.left : (align == Paint.Align.RIGHT) ? rect.right : rect.centerX();
		float y = rect.centerY() - (paint.ascent() + paint.descent()) / 2;
		canvas.drawText(text, x + dx, y + dy, paint);
	}
}
