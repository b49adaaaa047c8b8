package com.solrilia.util.android;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Fills a BannerView with the banner texts of res/xml/homeads for the given locale's language,
 * or with all of them when none is in that language.
 */
public class HomeAd {
	private final BannerView view;
	private final Locale locale;
	// the app's files folder, kept for callers; the texts come from the resources
	private final String path;

	private HomeAd(BannerView view, Locale locale, String path) {
		this.view = view;
		this.locale = locale;
		this.path = path;
	}

	public static HomeAd create(BannerView view, Locale locale, String path) {
		return new HomeAd(view, locale, path);
	}

	public void show() {
		ArrayList<String> all = new ArrayList<String>();
		ArrayList<String> local = new ArrayList<String>();
		int id = view.getResources().getIdentifier("homeads", "xml", view.getContext().getPackageName());
		try (XmlResourceParser parser = view.getResources().getXml(id)) {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "banner".equals(parser.getName())) {
					String lang = parser.getAttributeValue(null, "lang");
					String text = parser.nextText();
					all.add(text);
					if (locale.getLanguage().equals(lang)) {
						local.add(text);
					}
				}
			}
		} catch (Exception ex) {
			com.solrilia.util.java.Log.warning("HomeAd", "show(): " + ex.getMessage());
		}
		ArrayList<String> texts = local.isEmpty() ? all : local;
		view.setBannerTexts(texts.toArray(new String[texts.size()]));
	}
}
