package com.solrilia.android.musiclights;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ShapeClickListener implements OnItemClickListener {
	private final Dialog dialog;
	private final int[] modeIds;
	final LightShow owner;

	ShapeClickListener(LightShow owner, int[] modeIds, Dialog dialog) {
		super();
		this.owner = owner;
		this.modeIds = modeIds;
		this.dialog = dialog;
	}

	/**
	 * modeIds turns the clicked position into a mode, so the list order must match modeIds.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		owner.setLightMode(modeIds[position]);
		dialog.dismiss();
	}
}
