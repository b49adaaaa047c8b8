/*
 * Handles a tap in the instrument list by entering pad mode on the owning show, passing the tapped
 * position on as the instrument index, and then dismissing the dialog.
 */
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

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		owner.setPadMode(true);
		owner.setInstrument(position);
		dialog.dismiss();
	}
}
