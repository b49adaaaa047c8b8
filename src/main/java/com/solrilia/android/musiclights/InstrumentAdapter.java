/*
 * List adapter that shows each instrument name string in a row inflated from
 * sound_instruments_item. It reuses the recycled row view when one is passed in.
 */
package com.solrilia.android.musiclights;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class InstrumentAdapter extends ArrayAdapter<String> {

	public InstrumentAdapter(Activity activity) {
		// Resource id 0 is never used, because getView inflates its own layout.
		super(activity, 0);
	}

	private Activity getActivity() {
		return (Activity) getContext();
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		
		View view = itemView;
		if (view == null) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			view = inflater.inflate(LayoutIds.sound_instruments_item, null);
		}
		TextView text = (TextView) view.findViewById(ViewIds.sound_instrument_name);
		text.setText(getItem(position));
		return view;
		
	}
	
}
