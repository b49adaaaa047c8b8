package com.solrilia.util.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.solrilia.util.android.google.ads.AdPanel;

/**
 * The home banner: draws one of its texts on a plain panel, as tall as its AdPanel's maximal
 * banner height, and takes no room until it has texts.
 */
public class BannerView extends View {
	private String[] texts;
	private int index;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public BannerView(Context context) {
		super(context);
		setClickable(true);
	}

	/**
	 * Any index is taken modulo the number of texts.
	 */
	public void setBannerIndex(int index) {
		this.index = index;
		invalidate();
	}

	public void setBannerTexts(String[] texts) {
		this.texts = texts;
		requestLayout();
		invalidate();
	}

	public String getBannerText() {
		return (texts == null || texts.length == 0) ? null : texts[index % texts.length];
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (getBannerText() != null && getParent() instanceof AdPanel) ? ((AdPanel) getParent()).getMaxBannerHeight() : 0;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = getBannerText();
		if (text != null) {
			canvas.drawColor(0xff203040);
			bounds.set(0, 0, getWidth(), getHeight());
			CanvasUtils.drawTextInRect(canvas, paint, CanvasUtils.inset(bounds, 8, 8), text, 0xffffffff,
					Typeface.DEFAULT, Paint.Align.CENTER, 0.6f, 0, 0);
		}
	}
}
