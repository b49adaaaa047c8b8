package com.solrilia.android.musiclights;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class InstrumentClickListener implements OnItemClickListener {
	final LightShow owner;
	private final Dialog dialog;

	InstrumentClickListener(LightShow owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	/**
	 * The clicked position is used as the sound index. The adapter was filled in index order, so
	 * the two match.
	 */
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		owner.setPadMode(true);
		owner.setInstrument(arg2);
		dialog.dismiss();
	}
}
